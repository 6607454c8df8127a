package com.talrevo.base

import android.content.Context
import cn.tongdun.mobrisk.TDRisk
import com.talrevo.base.data.YConfig
import com.talrevo.base.data.YDetailHelper
import com.talrevo.base.ext.XCallback
import com.talrevo.base.ext.XResult
import com.talrevo.base.ext.decode as xextDecode
import com.talrevo.base.ext.initDeviceId as initFingerprint
import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YBean
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YRecharge
import com.talrevo.base.oaid.MSAUtils
import com.talrevo.base.yapi.XApiConstants
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.yok.YOk
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils

/** The base layer as the app calls it. */
object YSky {
    /** Starts the base layer; [callback] gets the registration answer or why it failed. */
    @JvmStatic
    fun init(config: YConfigs, callback: XCallback) = YConfig.instance.setConfig(config, callback)

    /** Registers this device with the backend, stores its register id (fid) and starts what follows it. */
    @JvmStatic
    fun deviceYActive(callback: XCallback) {
        // The fid is stored before setFid, startApp and initAdPlay run, and the callback comes
        // last; a missing fid is stored as "" because optString gives "" for it.
        YOk.call(XApiConstants.DEVICE_ACTIVE, XDeviceUtil.getDeviceTrackRegiste(), { data ->
            YMmkvUtils.set("fid", data.optString("fid"))
            JuliangAnalytics.setFid()
            Analytics.startApp()
            YConfig.instance.initAdPlay()
            callback.successful(data)
        }, { callback.error(it) })
    }

    @JvmStatic
    fun isAdPlan(call: YOkCallBack) = YConfig.instance.isAdPlan(call)

    @JvmStatic
    fun setUserId(uid: String) = YConfig.instance.setUid(uid)

    @JvmStatic
    fun getSMId(): String = YConfig.instance.getSMId()

    @JvmStatic
    fun getOaid(): String = YConfig.instance.getOAID()

    @JvmStatic
    fun getAdPlan(): String = YConfig.instance.getAdPlay()

    @JvmStatic
    fun getCnl(): String = YConfig.instance.getChannel()

    @JvmStatic
    fun getAppSource(): String = YConfig.instance.getAppSource()

    @JvmStatic
    fun getFingerprint(): String = YConfig.instance.getFigerprint()

    @JvmStatic
    fun getRegisterId(): String = YConfig.instance.getRegisterId()

    /** The Tongdun device token; empty until Tongdun is set up. */
    @JvmStatic
    fun getTdId(): String = TDRisk.getBlackbox()

    @JvmStatic
    fun getVersion(): String = YConfig.instance.getVersion()

    /**
     * Reads the base layer's own string resource, not the host app's version.
     */
    @JvmStatic
    fun getSDK_Version(context: Context): String = context.getString(R.string.base_sdk_version)

    @JvmStatic
    fun getUserId(): String = YConfig.instance.getUserId()

    @JvmStatic
    fun getPkg(): String = YConfig.instance.getPackage()

    @JvmStatic
    fun getAdPlatformId(): String = YConfig.instance.getAdPlatformId()

    @JvmStatic
    fun getAdXId(): String = YConfig.instance.getAdXId()

    @JvmStatic
    fun getFirstEcpm(): Double = YConfig.instance.getFirstEcpm()

    @JvmStatic
    fun setFirstEcpm(ecpm: Double) = YConfig.instance.setFirstEcpm(ecpm)

    @JvmStatic
    fun isBlacklist(): Boolean = YConfig.instance.getBlackList()

    @JvmStatic
    fun setBlacklist(black: Boolean) = YConfig.instance.setBlackList(black)

    @JvmStatic
    fun isLogDebug(): Boolean = YConfig.instance.isLogDebug()

    /** Opens text sealed with the protocol codec (XAESEncrypt). */
    @JvmStatic
    fun decode(text: String?): String = xextDecode(text ?: "")

    @JvmStatic
    fun findXBeanByPositionId(positionId: String?): YBean? = YDetailHelper.findXBeanByPositionId(positionId ?: "")

    /** The device fingerprint and the OAID (stored one, else the device's OAID service; null where there is none). */
    @JvmStatic
    fun initDeviceId(context: Context, result: XResult) {
        initFingerprint(object : XResult {
            override fun result(deviceId: String) {
                // A stored OAID is used as it is; only without one is the device's OAID service
                // asked, which may answer null.
                if (getOaid().isNotEmpty()) result.deviceId(deviceId, getOaid())
                else MSAUtils.getInstance().init(context) { result.deviceId(deviceId, it) }
            }
        })
    }

    @JvmStatic
    fun trackRecharge(recharge: YRecharge) = Analytics.trackRecharge(recharge)

    @JvmStatic
    fun tracConsumption(consumption: YConsumption) = Analytics.tracConsumption(consumption)

    @JvmStatic
    fun trackUserCashOut(cashOut: UserCashOut) = Analytics.userCashOut(cashOut)

    @JvmStatic
    fun trackGamePass(gamePass: GamePass) = Analytics.gamePass(gamePass)

    /** Reports the time spent in the app (the analytics' app-end event carries it). */
    @JvmStatic
    fun trackUsageDuration() = Analytics.appEnd()

    @JvmStatic
    fun tracPageShow(page: String) = Analytics.tracPageShow(page)

    @JvmStatic
    fun tracPageViewShow(page: String, view: String) = Analytics.tracPageViewShow(page, view)

    @JvmStatic
    fun tracPageViewClick(page: String, view: String, subView: String) = Analytics.tracPageViewClick(page, view, subView)
}
