package com.talrevo.base.data

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import cn.shuzilm.core.Main
import cn.tongdun.mobrisk.TDRisk
import com.talrevo.base.Analytics
import com.talrevo.base.JLJZConstant
import com.talrevo.base.YSky
import com.talrevo.base.ext.XCallback
import com.talrevo.base.ext.XResult
import com.talrevo.base.ext.decode as xextDecode
import com.talrevo.base.ext.getList
import com.talrevo.base.ext.initDeviceId
import com.talrevo.base.mode.YBean
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.mode.YPriceBean
import com.talrevo.base.oaid.MSAUtils
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.StringUtils
import com.talrevo.base.yok.YOk
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.BugLyUtils
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils
import com.tencent.mmkv.MMKV
import java.io.ObjectStreamException

class YConfig private constructor() {
    companion object {
        @JvmStatic
        val instance: YConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YConfig() }
    }

    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
        return instance
    }

    fun setConfig(
        config: YConfigs,
        callback: XCallback
    ) {
        MMKV.initialize(config.application)
        YMmkvUtils.set("app_source", config.appSource ?: "")
        YMmkvUtils.set("app_platform", config.platform ?: "")
        YMmkvUtils.set("app_package", config.appPackage ?: "")
        YMmkvUtils.set("app_type", config.appType ?: 0)
        YMmkvUtils.set("app_channel", config.appChannel ?: "")
        YMmkvUtils.set("app_version", config.appVersion ?: "")
        YMmkvUtils.set("app_user_id", config.userId ?: "")
        YMmkvUtils.set("app_env", config.env ?: 1)
        YMmkvUtils.set("app_is_log_debug", config.isLogDebug ?: false)
        YMmkvUtils.set("app_clazz_name", config.clazzName ?: "")
        YMmkvUtils.set("device_black_app_type", config.blackAppType ?: "")
        YMmkvUtils.set("adx_mode", config.adxMode ?: JuliangAnalytics.adx_mode)
        YBastApp.initApp(config.application)
        if (!TextUtils.isEmpty(config.buglyAppId)) {
            LogUtils.e("bugly初始化")
            BugLyUtils.getInstance().initBugLy(config.application, config.buglyAppId);
        }

        LogUtils.d("SDKInit")
        initDevice(config, callback)
        initSm(config, callback)
        initTD(config, callback)
        initOaid(config, callback)


    }

    var isOAid: Boolean = false
    var isSM: Boolean = false
    var isTD: Boolean = false
    var isDevice: Boolean = false

    /** The callbacks of the inits that next has joined; each init registers and answers once. */
    private val answered = mutableSetOf<XCallback>()

    @Synchronized
    fun next(config: YConfigs, callback: XCallback) {
        if (isDevice && isTD && isSM && isOAid && answered.add(callback)) {
            Analytics.initSdk(config.application, config.unit)
            try {
                val packageManager = config.application.packageManager
                val packageInfo = packageManager.getPackageInfo(config.application.packageName, 0)
                val firstInstallTime = packageInfo.firstInstallTime
                setFirstInstallTime(firstInstallTime)
                LogUtils.d("first install time : " + firstInstallTime)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            YSky.deviceYActive(callback)
        }
    }


    fun initDevice(config: YConfigs, callback: XCallback) {
        LogUtils.d("指纹ID开始初始化")
        initDeviceId(object : XResult {
            override fun result(deviceId: String) {
                LogUtils.d("指纹ID开始初始化成功" + deviceId)
                isDevice = true
                next(config, callback)
            }
        })
    }

    fun initOaid(config: YConfigs, callback: XCallback) {
        if (!StringUtils.isEmpty(YSky.getOaid())) {
            LogUtils.d("OAID有缓存=" + YSky.getOaid())
            isOAid = true
            next(config, callback)
        } else {
            LogUtils.d("OAID开始初始化")
            MSAUtils.getInstance().init(config.application) { oaid: String? ->
                LogUtils.d("OAID= " + oaid)
                if (StringUtils.isEmpty(oaid)) {
                    LogUtils.d("OAID初始化失败")
                    callback.error("OAID初始化失败")
                } else {
                    isOAid = true
                    YMmkvUtils.set("rT8gVjhtUHNr2pvVPRmDqQ==", oaid)
                    next(config, callback)
                }
            }
        }
    }

    fun initSm(config: YConfigs, callback: XCallback) {
        if (StringUtils.isEmpty(config.smKey)) {
            LogUtils.d("数盟key为空,数盟初始化失败")
            isSM = true
            next(config, callback)
            return
        }
        LogUtils.d("数盟开始初始化")
        Main.init(config.application, config.smKey);
        Main.getQueryID(
            config.application,
            "channel",
            "message",
            1
        ) { id ->
            if (!StringUtils.isEmpty(id)) {
                YMmkvUtils.set("mmkv_fingerprint_sm", id)
                JLJZConstant.getInstance().sm_init = true
                LogUtils.d("数盟初始化 ID id=: " + id)
            } else {
                LogUtils.d("数盟初始化失败")
            }
            isSM = true
            next(config, callback)

        }
    }

    fun initTD(config: YConfigs, callback: XCallback) {
        LogUtils.d("同盾开始初始化")
        if (StringUtils.isEmpty(config.tDappKey) || StringUtils.isEmpty(config.tDappName) || StringUtils.isEmpty(
                config.tDPartnerCode
            )
        ) {
            LogUtils.d("同盾参数缺失,同盾初始化失败")
            isTD = true
            next(config, callback)
            return
        }
        val builder: TDRisk.Builder = TDRisk.Builder()
            .partnerCode(config.tDPartnerCode)
            .appName(config.tDappName)
            .appKey(config.tDappKey)
            .country(TDRisk.COUNTRY_CN)
        TDRisk.initWithOptions(config.application, builder)
        JLJZConstant.getInstance().td_init = true
        LogUtils.d("同盾初始化完成")
        isTD = true
        next(config, callback)
    }

    fun exitConfig(): Boolean {
        if (!TextUtils.isEmpty(getAppSource()) &&
            !TextUtils.isEmpty(getPackage()) &&
            !TextUtils.isEmpty(getChannel())
        ) {
            return !TextUtils.isEmpty(getVersion())
        }
        return false
    }

    fun getAppSource(): String {
        return YMmkvUtils.getString("app_source")
    }

    fun getClazzName(): String {
        return YMmkvUtils.getString("app_clazz_name")
    }

    fun getType(): Int {
        return YMmkvUtils.getInt("app_type")
    }

    fun getPlatform(): Int {
        return YMmkvUtils.getString("app_platform").toIntOrNull() ?: 0
    }

    fun getChannel(): String {
        return YMmkvUtils.getString("app_channel")
    }

    fun isDesktopFinshCountdown(): Boolean {
        return YMmkvUtils.getBoolean("is_desktop_finsh_countdown")
    }

    fun setDesktopFinshCountdown(finsh: Boolean) {
        YMmkvUtils.set("is_desktop_finsh_countdown", finsh)
    }

    fun getVersion(): String {
        return YMmkvUtils.getString("app_version")
    }

    fun getImeiMd5(): String {
        return YMmkvUtils.getString("Imei")
    }


    fun setUid(uid: String) {
        Analytics.updateUserId()
        YMmkvUtils.set("app_user_id", uid)
    }

    fun getEnv(): Int {
        return YMmkvUtils.getInt("app_env", 1)
    }

    fun isLogDebug(): Boolean {
        return YMmkvUtils.getBoolean("app_is_log_debug")
    }

    fun getIsShow(): Boolean {
        return YMmkvUtils.getInt("isshow_sum_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun findXBeanByPositionId(positionId: String): YBean? {
        return YDetailHelper.findXBeanByPositionId(positionId)
    }

    fun getOAID(): String {
        return YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ==")
    }

    fun getRegisterId(): String {
        return YMmkvUtils.getString("fid")
    }

    fun getSMId(): String {
        return YMmkvUtils.getString("mmkv_fingerprint_sm")
    }

    fun getAdPlay(): String {
        return YMmkvUtils.getString("aid")
    }

    fun getAdXId(): String {
        return YMmkvUtils.getString("adxId")

    }

    fun getAdPlatformId(): String {
        return YMmkvUtils.getString("platform")
    }

    fun setBlackList(black: Boolean) {
        YMmkvUtils.set("blackList", black)
    }

    fun setFirstEcpm(ecpm: Double) {
        YMmkvUtils.set("firstEcpm", ecpm)
    }

    fun getFirstEcpm(): Double {
        return YMmkvUtils.getDouble("firstEcpm")
    }

    fun getBlackList(): Boolean {
        return YMmkvUtils.getBoolean("blackList", false)
    }

    fun isAdPlan(call: YOkCallBack) {
        YOk.isAdPlan(call, 0)
    }

    fun getUserId(): String {
        return YMmkvUtils.getString("app_user_id")
    }

    fun setOAID(oaid: String) {
        YMmkvUtils.set("rT8gVjhtUHNr2pvVPRmDqQ==", oaid)
    }

    fun setFirstInstallTime(time: Long) {
        YMmkvUtils.set("keyFirstInstallTime", time)
    }

    fun getFirstInstallTime(): Long {
        return YMmkvUtils.getLong("keyFirstInstallTime", System.currentTimeMillis())
    }

    fun getFigerprint(): String {
        return YMmkvUtils.getString("DeviceId", "")
    }

    fun initAdPlay() {
        if (YMmkvUtils.getLong("key_track_registe_time", 0) == 0L) {
            YMmkvUtils.set("key_track_registe_time", System.currentTimeMillis())
        }
        if (StringUtils.isEmpty(YMmkvUtils.getString("aid")) && System.currentTimeMillis() < YMmkvUtils.getLong(
                "key_track_registe_time", 0
            ) + 3 * 24 * 60 * 60 * 1000
        ) {
            YOk.getAdPlay()
        }
    }

    fun decode(key: String?): String {
        return YSky.decode(key)
    }

    fun getLuckId(apName: String?): String {
        return YSky.findXBeanByPositionId(apName)?.luckId ?: ""
    }

    fun checkOAIDPermission(context: Context?): Boolean {
        var result: Int
        try {
            result =
                Class.forName("com.android.id.impl.IdProviderImpl").getDeclaredMethod(
                    "checkSelfOAIDPermission",
                    Context::class.java
                ).invoke(null, context) as Int
        } catch (e: Throwable) {
            result = -2
        }
        return result == 0
    }

    fun getPackage(): String {
        return YMmkvUtils.getString("app_package")
    }

    /* 是否开启debug 模式*/
    fun isDebug(): Boolean {
        return YMmkvUtils.getBoolean("app_is_debug")
    }

    fun getLightTime(): List<Int> {
        var times: List<Int>
        if (YMmkvUtils.getString("light_time").isNullOrEmpty()) {
            getType()
            times = getList(null, xextDecode(""))
        } else {
            times = getList("light_time", null)
        }
        return times
    }

    fun setLightTime(times: String) {
        YMmkvUtils.set("light_time", times)
    }

    fun getLightLoops(): List<Int> {
        var loops: List<Int>
        if (YMmkvUtils.getString("light_loops").isNullOrEmpty()) {
            getType()
            loops = getList(null, xextDecode(""))
        } else {
            loops = getList("light_loops", null)
        }
        return loops
    }

    fun setLightLoops(loops: String) {
        YMmkvUtils.set("light_loops", loops)
    }

    fun getLightInterTime(): Int {
        return YMmkvUtils.getInt("light_inter_time", xextDecode("").toInt())
    }

    fun setLightInterTime(interTime: Int) {
        YMmkvUtils.set("light_inter_time", interTime)
    }

    fun setLightSwitch(lightSwitch: Int) {
        YMmkvUtils.set("light_bs_switch", lightSwitch)
    }

    fun getLightSwitch(): Boolean {
        return YMmkvUtils.getInt("light_bs_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    /*首页开关*/
    fun getHS(): Boolean {
        return YMmkvUtils.getInt("home_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setHS(i: Int) {
        YMmkvUtils.set("home_switch", i)
    }

    /* 首页间隔时间 */
    fun getHInterTime(): Int {
        return YMmkvUtils.getInt("home_inter_time", xextDecode("").toInt())
    }

    fun setHInterTime(interTime: Int) {
        YMmkvUtils.set("home_inter_time", interTime)
    }

    /* 首页延迟时间 */
    fun getHDelayTime(): Int {
        return YMmkvUtils.getInt("home_delay_time", xextDecode("").toInt())
    }

    fun setHDelayTime(delayTime: Int) {
        YMmkvUtils.set("home_delay_time", delayTime)
    }

    /* 首页规则 */
    fun getHRules(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("home_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("home_rules", null)
        }
        return rules
    }

    fun setHRules(rules: String) {
        YMmkvUtils.set("home_rules", rules)
    }

    /* 充电开关 */
    fun getCS(): Boolean {
        return YMmkvUtils.getInt("charge_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setCS(i: Int) {
        YMmkvUtils.set("charge_switch", i)
    }

    /* 充电间隔时间 */
    fun getCInterTime(): Int {
        return YMmkvUtils.getInt(
            "charge_inter_time",
            if (getType() == 0) xextDecode("").toInt() else xextDecode("").toInt()
        )
    }

    fun setCInterTime(interTime: Int) {
        YMmkvUtils.set("charge_inter_time", interTime)
    }

    /* 充电 off 规则 */
    fun getCOff(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("charge_off_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("charge_off_rules", null)
        }
        return rules
    }

    fun setCOff(rules: String) {
        YMmkvUtils.set("charge_off_rules", rules)
    }

    /* 充电 on 规则 */
    fun getCOn(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("charge_on_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("charge_on_rules", null)
        }
        return rules
    }

    fun setCOn(rules: String) {
        YMmkvUtils.set("charge_on_rules", rules)
    }

    /* 全屏开关 */
    fun getWS(): Boolean {
        return YMmkvUtils.getInt("inter_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setWS(i: Int) {
        YMmkvUtils.set("inter_switch", i)
    }

    /* 全屏间隔时间 */
    fun getWInterTime(): Int {
        return YMmkvUtils.getInt("inter_inter_time", xextDecode("").toInt())
    }

    fun setWInterTime(interTime: Int) {
        YMmkvUtils.set("inter_inter_time", interTime)
    }

    /* 全屏 off 规则 */
    fun getWOff(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("inter_off_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("inter_off_rules", null)
        }
        return rules
    }

    fun setWOff(rules: String) {
        YMmkvUtils.set("inter_off_rules", rules)
    }

    /* 全屏 on 规则 */
    fun getWOn(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("inter_on_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("inter_on_rules", null)
        }
        return rules
    }

    fun setWOn(rules: String) {
        YMmkvUtils.set("inter_on_rules", rules)
    }

    /*开屏开关*/
    fun getIS(): Boolean {
        return YMmkvUtils.getInt("load_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setIS(i: Int) {
        YMmkvUtils.set("load_switch", i)
    }

    /*开屏间隔时间 **/
    fun getIInterTime(): Int {
        return YMmkvUtils.getInt("load_inter_time", xextDecode("").toInt())
    }

    fun setIInterTime(interTime: Int) {
        YMmkvUtils.set("load_inter_time", interTime)
    }

    /*开屏 off 规则 **/
    fun getIOff(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("load_off_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("load_off_rules", null)
        }
        return rules
    }

    fun setIOff(rules: String) {
        YMmkvUtils.set("load_off_rules", rules)
    }

    /*开屏 on 规则 **/
    fun getIOn(): List<Int> {
        var rules: List<Int>
        if (YMmkvUtils.getString("load_on_rules").isNullOrEmpty()) {
            getType()
            rules = getList(null, xextDecode(""))
        } else {
            rules = getList("load_on_rules", null)
        }
        return rules
    }

    fun setIOn(rules: String) {
        YMmkvUtils.set("load_on_rules", rules)
    }

    /*壁纸开关*/
    fun getWPS(): Boolean {
        return YMmkvUtils.getInt("wall_paper_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setWPS(i: Int) {
        YMmkvUtils.set("wall_paper_switch", i)
    }

    /*壁纸间隔时间 **/
    fun getWPInterTime(): Int {
        return YMmkvUtils.getInt(
            "wall_paper_inter_time",
            if (getType() == 0) xextDecode("").toInt() else xextDecode("").toInt()
        )
    }

    fun setWPInterTime(interTime: Int) {
        YMmkvUtils.set("wall_paper_inter_time", interTime)
    }

    fun getDTInterTime(): Int {
        return YMmkvUtils.getInt("desktop_inter_time", xextDecode("").toInt())
    }

    fun setDTInterTime(interTime: Int) {
        YMmkvUtils.set("desktop_inter_time", interTime)
    }

    fun getFWInterTime(): Int {
        return YMmkvUtils.getInt("float_inter_time", xextDecode("").toInt())
    }

    fun setFWInterTime(interTime: Int) {
        YMmkvUtils.set("float_inter_time", interTime)
    }

    /**IHS: icon hide switch**/
    fun getIHS(): Boolean {
        return YMmkvUtils.getInt("icon_hide_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setIHS(i: Int) {
        YMmkvUtils.set("icon_hide_switch", i)
    }

    /*TOT :time out time*/
    fun getTOTimeout(): Int {
        return YMmkvUtils.getInt("timeout_time", xextDecode("").toInt())
    }

    fun setTOTimeout(interTime: Int) {
        YMmkvUtils.set("timeout_time", interTime)
    }

    /*getDMInterTime: device manager  inter time */
    fun getDMInterTime(): Int {
        return YMmkvUtils.getInt("device_inter_time", xextDecode("").toInt())
    }

    fun setDMInterTime(interTime: Int) {
        YMmkvUtils.set("device_inter_time", interTime)
    }

    fun getDeveManagerNum(): Int {
        return YMmkvUtils.getInt(
            "device_manager_num",
            xextDecode("").toInt()
        )
    }

    fun setDeveManagerNum(num: Int) {
        YMmkvUtils.set("device_manager_num", num)
    }

    //registe time interval between First time
    fun getRPFirstInterTime(): Int {
        return YMmkvUtils.getInt(
            "regist_first_time",
            if (getType() == 0) xextDecode("").toInt() else xextDecode("").toInt()
        )
    }

    fun setRPFirstInterTime(interTime: Int) {
        YMmkvUtils.set("regist_first_time", interTime)
    }

    fun getRPInterTime(): Int {
        return YMmkvUtils.getInt(
            "regist_inter_time",
            if (getType() == 0) xextDecode("").toInt() else xextDecode("").toInt()
        )
    }

    fun setRPInterTime(interTime: Int) {
        YMmkvUtils.set("regist_inter_time", interTime)
    }


    fun getWPSS(): Boolean {
        return YMmkvUtils.getString("wall_paper_sum_switch", xextDecode("")) == xextDecode(
            ""
        )
    }

    fun setIsShow(isShow: Int) {
        YMmkvUtils.set("isshow_sum_switch", isShow)
    }

    fun setProtocoStatus(status: Int) {
        YMmkvUtils.set("key_protoco_status", status)
    }

    /*true：用户勾选了 协议*/
    fun isProtocoStatus(): Boolean {
        return YMmkvUtils.getInt(
            "key_protoco_status",
            xextDecode("").toInt()
        ) == xextDecode("").toInt()
    }


    fun getAS(): Boolean {
        return YMmkvUtils.getInt("alld_sum_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun getDS(): Boolean {
        return YMmkvUtils.getInt("down_switch", xextDecode("").toInt()) == xextDecode("").toInt()
    }


    fun setDS(i: Int) {
        YMmkvUtils.set("down_switch", i)
    }

    fun getIsMarker(): Int {
        return YMmkvUtils.getInt("isMarker")
    }

    fun isMarker(): Boolean {
        return getIsMarker() == xextDecode("").toInt()
    }

    fun setIsMarker(marker: Int) {
        YMmkvUtils.set("isMarker", marker)
    }

    fun getHasTagApp(): Int {
        return YMmkvUtils.getInt("hasTagApp")
    }

    fun setHasTagApp(hasTag: Int) {
        YMmkvUtils.set("hasTagApp", hasTag)
    }

    fun getNoTagApp(): Int {
        return YMmkvUtils.getInt("noTagApp")
    }

    fun setNoTagApp(noTag: Int) {
        YMmkvUtils.set("noTagApp", noTag)
    }

    fun isTagApp(): Boolean {
        return getNoTagApp() == xextDecode("").toInt()
    }

    fun getHasTagDesktop(): Int {
        return YMmkvUtils.getInt("hasTagDesktop")

    }

    fun setHasTagDesktop(hasTag: Int) {
        YMmkvUtils.set("hasTagDesktop", hasTag)
    }

    fun getNoTagDesktop(): Int {
        return YMmkvUtils.getInt("noTagDesktop")
    }

    fun setNoTagDesktop(noTag: Int) {
        YMmkvUtils.set("noTagDesktop", noTag)
    }

    fun isTagDesktop(): Boolean {
        Log.e("wey", "hasTagDeskTop: " + (getHasTagDesktop() == xextDecode("").toInt()))
        return getHasTagDesktop() == xextDecode("").toInt()
    }

    fun getHasTagIcon(): Int {
        return YMmkvUtils.getInt("hasTagIcon")
    }

    fun setHasTagIcon(hasTag: Int) {
        YMmkvUtils.set("hasTagIcon", hasTag)
    }

    fun getNoTagIcon(): Int {
        return YMmkvUtils.getInt("noTagIcon")
    }

    fun setNoTagIcon(noTag: Int) {
        YMmkvUtils.set("noTagIcon", noTag)
    }


    fun getHasTagInst(): Int {
        return YMmkvUtils.getInt("hasTagInst")
    }

    fun isTagInst(): Boolean {
        return ((XDeviceUtil.isBjFileExist() || (getIsMarker() == xextDecode("").toInt())) && (getHasTagInst() == xextDecode("").toInt())) || (!XDeviceUtil.isBjFileExist() && getIsMarker() != xextDecode("").toInt() && getNoTagInst() == xextDecode("").toInt())
    }

    fun isTagIcon(): Boolean {
        return ((XDeviceUtil.isBjFileExist() || (getIsMarker() == xextDecode("").toInt())) && ((getHasTagIcon() == xextDecode("").toInt())) || (!XDeviceUtil.isBjFileExist() && getIsMarker() != xextDecode("").toInt() && getNoTagIcon() == xextDecode("").toInt()))
    }

    fun setHasTagInst(hasTag: Int) {
        YMmkvUtils.set("hasTagInst", hasTag)
    }

    fun getNoTagInst(): Int {
        return YMmkvUtils.getInt("noTagInst")
    }

    fun setNoTagInst(noTag: Int) {
        YMmkvUtils.set("noTagInst", noTag)
    }

    fun getHasTagDeviceMag(): Int {
        return YMmkvUtils.getInt("hasTagDeviceMag")
    }

    fun setHasTagDeviceMag(hasTag: Int) {
        YMmkvUtils.set("hasTagDeviceMag", hasTag)
    }

    fun getNoTagDeviceMag(): Int {
        return YMmkvUtils.getInt("noTagDeviceMag")
    }

    fun setNoTagDeviceMag(noTag: Int) {
        YMmkvUtils.set("noTagDeviceMag", noTag)
    }

    fun getHasTagWallpaper(): Int {
        return YMmkvUtils.getInt("hasTagWallpaper")
    }

    fun setHasTagWallpaper(hasTag: Int) {
        YMmkvUtils.set("hasTagWallpaper", hasTag)
    }

    fun getNoTagWallpaper(): Int {
        return YMmkvUtils.getInt("noTagWallpaper")
    }

    fun setNoTagWallpaper(noTag: Int) {
        YMmkvUtils.set("noTagWallpaper", noTag)
    }

    fun setExt1(ext: String) {
        YMmkvUtils.set("ext1", ext)
    }

    fun getExt1(): String? {
        return YMmkvUtils.getString("ext1", "")
    }

    fun setExt2(ext: String) {
        YMmkvUtils.set("ext2", ext)
    }

    fun getExt2(): String? {
        return YMmkvUtils.getString("ext2", "")
    }

    fun setExt3(ext: String) {
        YMmkvUtils.set("ext3", ext)
    }

    fun getExt3(): String? {
        return YMmkvUtils.getString("ext3", "")
    }


    fun setPayChannel(channel: Int) {
        YMmkvUtils.set("pay_channel", channel)
    }

    fun isPayChannelNative(): Boolean {
        return YMmkvUtils.getInt("pay_channel", xextDecode("").toInt()) == xextDecode("").toInt()
    }

    fun setInAppDownLoaPath(inApp: String) {
        YMmkvUtils.set("in_app_downloa_path", inApp)
    }

    fun getInAppDownLoaPath(): String {
        return YMmkvUtils.getString("in_app_downloa_path")
    }

    fun setKeyBehaviors(priceBean: YPriceBean) {
        YMmkvUtils.setParcelable("key_behaviors", priceBean)
    }

    fun getKeyBehaviors(): YPriceBean? {
        return YMmkvUtils.getParcelable("key_behaviors", YPriceBean::class.java)
    }

    fun setTtArou(priceBean: YPriceBean) {
        YMmkvUtils.setParcelable("key_ttarou", priceBean)
    }

    fun getTtArou(): YPriceBean {
        return YMmkvUtils.getParcelable("key_ttarou", YPriceBean::class.java)
    }

    fun getKeyPkg(): String? {
        return YMmkvUtils.getString("key_pkg")
    }

    fun getKeyDUrl(): String? {
        return YMmkvUtils.getString("key_durl")
    }

    fun getKeyDSuccess(): Boolean? {
        return YMmkvUtils.getBoolean("key_down_success")
    }

    fun getVip(): Boolean {
        return YMmkvUtils.getBoolean("app_user_vip", false)
    }

    fun setVip(isVip: Boolean) {

        YMmkvUtils.set("app_user_vip", isVip)
    }

    fun setJhcount(count: String) {
        Log.e("dst:", "setJhcount =" + count);
        YMmkvUtils.set("jh_count", count.toInt())
    }

    fun getJhcount(): Int {
        Log.e("dst:", "getJhcount =" + YMmkvUtils.getInt("jh_count", 0));
        return YMmkvUtils.getInt("jh_count", 0)
    }
}
