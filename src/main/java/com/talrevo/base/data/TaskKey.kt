/*
 * String constants for task codes and setting keys: ten task codes for red packets, ad watching
 * and phone tools, plus three key names for daily red packet limits.
 */
package com.talrevo.base.data

/**
 * The task codes run from 1200 to 1209; the last three values are camel-case key names, not
 * numeric codes.
 */
object TaskKey {

    //红包1
    const val RED_PACKAGE1 = "1200"

    //红包2
    const val RED_PACKAGE2 = "1201"

    //红包3
    const val RED_PACKAGE3 = "1202"

    //看广告
    const val WATCH_AD = "1203"

    /**
     * 手机清理
     */
    const val PHONE_CLEAN = "1204"

    /**
     * 充电降温
     */
    const val CHARGE_COOL_DOWN = "1205"

    /**
     * 手机加速
     */
    const val PHONE_SPEED = "1206"

    /**
     * 省电
     */
    const val PHONE_POWER_SAVING = "1207"

    /**
     * 手机杀毒
     */
    const val PHONE_VIRUS_KILLING = "1208"

    /**
     * 微信清理
     */
    const val CLEAN_WX = "1209"

    //红包每日获取的次数上限
    const val MAX_DAY_RED_COUNT = "maxDayRedCount"

    //红包推送间隔时间
    const val DAY_RED_SLEEP_TIME = "dayRedSleepTime"

    //用户每日看视频次数上限，超过发放悬浮红包
    const val MAX_DAY_AD_VIDEO_COUNT = "maxDayAdVideoCount"

}
