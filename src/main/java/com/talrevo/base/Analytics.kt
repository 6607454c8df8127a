/*
 * Wraps one analytics session and forwards app, user, ad and business events to JuliangAnalytics.
 * initSdk first copies stored preferences and device identifiers into JuliangAnalytics' shared
 * fields. It then builds a TDConfig and keeps the ThinkingAnalyticsSDK instance that
 * JuliangAnalytics returns. Each ad method flattens a YAdInfos into a JSONObject of properties,
 * hands it to the matching JuliangAnalytics event and ignores any exception raised along the way.
 * appEnd works through the stored instance, so it has an effect only after initSdk has run.
 */
package com.talrevo.base

import android.content.Context

import cn.juliangdata.android.TDConfig
import cn.juliangdata.android.ThinkingAnalyticsSDK

import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.UnitType
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YAdInfos
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YRecharge
import com.talrevo.base.yapi.XApiConstants
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils

import org.json.JSONObject

/**
 * As a Kotlin object there is one instance per process, so every caller shares sharedInstance.
 */
object Analytics {

    /**
     * Null until initSdk assigns it; the safe call in appEnd makes appEnd do nothing before then.
     */
    private var sharedInstance: ThinkingAnalyticsSDK? = null

    /**
     * The identity fields are set on JuliangAnalytics before sharedInstance(config) is called, so
     * the instance it creates is built after they are in place. Calling this again replaces
     * sharedInstance with whatever the new call returns.
     */
    fun initSdk(context: Context) {
        LogUtils.d("数据埋点开始初始化")
        JuliangAnalytics.app_source = YMmkvUtils.getString("app_source")
        JuliangAnalytics.user_id = YMmkvUtils.getString("app_user_id")
        JuliangAnalytics.oaid = YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ==")
        JuliangAnalytics.fingerprint = XDeviceUtil.getDeviceId()
        JuliangAnalytics.mac = XDeviceUtil.getMac()
        JuliangAnalytics.imei = XDeviceUtil.getAzem()
        JuliangAnalytics.channel = YMmkvUtils.getString("app_channel")
        val config = TDConfig.getInstance(context, "1234", XApiConstants.getHost(7))
        // Track logging follows the stored app_is_log_debug flag, which reads as false when it was
        // never written.
        ThinkingAnalyticsSDK.enableTrackLog(YMmkvUtils.getBoolean("app_is_log_debug", false))
        sharedInstance = JuliangAnalytics.sharedInstance(config)
        LogUtils.d("数据埋点初始化成功 ${XApiConstants.getHost(7)}")
    }

    /**
     * Writes analytice_unit before delegating, storing 0 when unit is null, so the key always
     * holds a value after this call. For example, a null unit stores 0 and then runs the same
     * setup as initSdk(context).
     */
    fun initSdk(context: Context, unit: UnitType?) {
        if(unit!= null){
            YMmkvUtils.set("analytice_unit",unit.unit)
        }else{
            YMmkvUtils.set("analytice_unit",0)
        }
        initSdk(context)
    }

    /**
     * These account and lifecycle methods pass their arguments straight to JuliangAnalytics with
     * no extra handling.
     */
    fun user_bind_wechat(open_id: String, unionid: String) {
        JuliangAnalytics.bindWechat(open_id, unionid)
    }

    fun login(register_time: String, phone: String, email: String?) {
        JuliangAnalytics.login(register_time, phone, email)
    }

    fun updateOaid(oaid: String) {
        JuliangAnalytics.updateOaid(oaid)
    }

    fun updateUserId() {
        JuliangAnalytics.updateUserId()
    }

    fun startApp() {
        JuliangAnalytics.startApp()
    }

    /**
     * adComplete, adShowSuccess and adShowFailed build this same property set field for field, and
     * only the JuliangAnalytics event differs. Any exception, including one from putOpt, is
     * swallowed, so a failed analytics call does not reach the ad flow.
     */
    fun adClick(adConfig: YAdInfos) {
        try {
            val properties = JSONObject()
            properties.putOpt("ad_platform", adConfig.networkFirmId)
            properties.putOpt("ad_id", adConfig.networkPlacementId)
            properties.putOpt("ad_type", adConfig.luckTypeId.id)
            properties.putOpt("ad_page", adConfig.javaClass)
            properties.putOpt("ad_placement_name", adConfig.ad_placement_name)
            properties.putOpt("ad_placement_id", adConfig.luckId)
            properties.putOpt("ad_ecpm", adConfig.ecpm)
            properties.putOpt("complete", adConfig.complete)
            properties.putOpt("duration", adConfig.duration)
            properties.putOpt("ad_app_name", adConfig.networkFirmId)
            JuliangAnalytics.ad_click(properties)
        } catch (e: Exception) {
        }
    }

    fun adComplete(adConfig: YAdInfos) {
        try {
            val properties = JSONObject()
            properties.putOpt("ad_platform", adConfig.networkFirmId)
            properties.putOpt("ad_id", adConfig.networkPlacementId)
            properties.putOpt("ad_type", adConfig.luckTypeId.id)
            properties.putOpt("ad_page", adConfig.javaClass)
            properties.putOpt("ad_placement_name", adConfig.ad_placement_name)
            properties.putOpt("ad_placement_id", adConfig.luckId)
            properties.putOpt("ad_ecpm", adConfig.ecpm)
            properties.putOpt("complete", adConfig.complete)
            properties.putOpt("duration", adConfig.duration)
            properties.putOpt("ad_app_name", adConfig.networkFirmId)
            JuliangAnalytics.ad_play_end(properties)
        } catch (e: Exception) {
        }

    }

    fun adShowSuccess(adConfig: YAdInfos) {
        try {
            val properties = JSONObject()
            properties.putOpt("ad_platform", adConfig.networkFirmId)
            properties.putOpt("ad_id", adConfig.networkPlacementId)
            properties.putOpt("ad_type", adConfig.luckTypeId.id)
            properties.putOpt("ad_page", adConfig.javaClass)
            properties.putOpt("ad_placement_name", adConfig.ad_placement_name)
            properties.putOpt("ad_placement_id", adConfig.luckId)
            properties.putOpt("ad_ecpm", adConfig.ecpm)
            properties.putOpt("complete", adConfig.complete)
            properties.putOpt("duration", adConfig.duration)
            properties.putOpt("ad_app_name", adConfig.networkFirmId)
            JuliangAnalytics.ad_show_success(properties)
        } catch (e: Exception) {

        }
    }

    /**
     * Unlike the other ad events, this one sends a fixed ad_platform and an ad_ecpm of 0 instead
     * of values from adConfig. It also leaves out complete, duration and ad_app_name.
     */
    fun adLoaded(adConfig: YAdInfos) {
        try {
            val properties = JSONObject()
            properties.putOpt("ad_platform", "")
            properties.putOpt("ad_id", adConfig.networkPlacementId)
            properties.putOpt("ad_type", adConfig.luckTypeId.id)
            properties.putOpt("ad_page", adConfig.javaClass)
            properties.putOpt("ad_placement_name", adConfig.ad_placement_name)
            properties.putOpt("ad_placement_id", adConfig.luckId)
            properties.putOpt("ad_ecpm", 0)
            JuliangAnalytics.ad_filled_success(properties)
        } catch (e: Exception) {
        }
    }

    fun adShowFailed(adConfig: YAdInfos) {
        try {
            val properties = JSONObject()
            properties.putOpt("ad_platform", adConfig.networkFirmId)
            properties.putOpt("ad_id", adConfig.networkPlacementId)
            properties.putOpt("ad_type", adConfig.luckTypeId.id)
            properties.putOpt("ad_page", adConfig.javaClass)
            properties.putOpt("ad_placement_name", adConfig.ad_placement_name)
            properties.putOpt("ad_placement_id", adConfig.luckId)
            properties.putOpt("ad_ecpm", adConfig.ecpm)
            properties.putOpt("complete", adConfig.complete)
            properties.putOpt("duration", adConfig.duration)
            properties.putOpt("ad_app_name", adConfig.networkFirmId)
            // Only the failure event carries error_info, and it is stored under the key
            // ad_show_failed.
            properties.putOpt("ad_show_failed", adConfig.error_info)
            JuliangAnalytics.ad_show_failed(properties)
        } catch (e: Exception) {

        }
    }

    /**
     * Turns on auto-tracking for APP_END on the stored instance rather than sending an event
     * directly; the list holds just that one type.
     */
    fun appEnd() {
        val eventTypeList = ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>()
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END)
        sharedInstance?.enableAutoTrack(eventTypeList)
    }

    /**
     * From here on, calls are forwarded without a try/catch, so an exception thrown inside
     * JuliangAnalytics propagates to the caller.
     */
    fun gamePass(gamePass: GamePass) {
        JuliangAnalytics.gamePass(gamePass)
    }

    fun userCashOut(userCashOut: UserCashOut) {
        JuliangAnalytics.userCashOut(userCashOut)
    }

    fun trackRecharge(yRecharge: YRecharge) {
        JuliangAnalytics.trackRecharge(yRecharge)
    }

    fun tracConsumption(yConsumption: YConsumption) {
        JuliangAnalytics.tracConsumption(yConsumption)
    }

    fun tracPageShow(page:String){
        JuliangAnalytics.tracPageShow(page)
    }

    fun tracPageViewShow(page:String, view:String){
        JuliangAnalytics.tracPageViewShow(page,view)
    }

    fun tracPageViewClick(page:String, view:String, subView:String){
        JuliangAnalytics.tracPageViewClick(page,view,subView)
    }

}
