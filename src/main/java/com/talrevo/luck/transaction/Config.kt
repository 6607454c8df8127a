/*
 * Builds a fixed TTAdConfig for the ad SDK from an app id and name, and turns ad format labels
 * into one shared set of integer codes. getType reads a format name and getType2 reads a numeric
 * format string. Both map onto the same codes, so "Splash" and "4" each give 1, and any other
 * input gives -1.
 */
package com.talrevo.luck.transaction

import android.content.Context

class Config {
    companion object {
        /**
         * 构建穿山甲配置
         */
        fun buildConfig(context: Context?, appId: String?, appName: String?): com.bytedance.sdk.openadsdk.TTAdConfig {
            //穿山甲配置
            return com.bytedance.sdk.openadsdk.TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(
                    4,
                    5
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .asyncInit(true)
                .build()
        }
        /**
         * 根据广告类型获取广告类型
         */
        fun getType(type: String): Int {
            // Matching is exact and case-sensitive, so "splash" or a name with extra spaces falls
            // through to -1.
            return if ("Splash" == type) {
                1
            } else if ("Native" == type) {
                3
            } else if ("Interstitial" == type) {
                4
            } else if ("RewardedVideo" == type) {
                5
            } else if ("Banner" == type) {
                6
            } else {
                -1
            }
        }
        /**
         * 根据广告格式编号获取广告类型
         */
        fun getType2(type: String): Int {
            // The string codes are not in the same order as the results: "0" gives 3, "1" gives 5,
            // "2" gives 6, "3" gives 4 and "4" gives 1.
            return if ("4" == type) {
                1
            } else if ("0" == type) {
                3
            } else if ("3" == type) {
                4
            } else if ("1" == type) {
                5
            } else if ("2" == type) {
                6
            } else {
                -1
            }
        }
    }
}
