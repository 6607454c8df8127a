/*
 * Wraps one analytics SDK handle in a singleton that attaches shared user and device properties
 * and records ad, user, payment and page events. One of the two sharedInstance overloads must run
 * first. Each stores the SDK handle and pushes super properties built from YMmkvUtils storage;
 * until then every SDK call here is skipped, and only startApp retries. The partial setters resend
 * a few of those keys after they change in storage, and some also refresh cached fields. Every
 * tracking method passes its own fields through getBaseJson, adds a type group and numeric event
 * code, then calls track with an event name.
 */
package com.talrevo.base.ybase

import android.content.Context
import android.util.Log

import cn.juliangdata.android.TDConfig
import cn.juliangdata.android.ThinkingAnalyticsSDK

import com.talrevo.base.JLJZConstant
import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YRecharge
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

object JuliangAnalytics {
    /**
     * Null until a sharedInstance overload runs. The setter is private, so only those two
     * overloads replace it, and each replacement is followed by a full super-property push.
     */
    var sharedInstance: ThinkingAnalyticsSDK? = null
        private set

    /**
     * Initializes from a caller-built config, then pushes all super properties, so the returned
     * handle already carries them.
     */
    fun sharedInstance(tdConfig: TDConfig): ThinkingAnalyticsSDK? {
        sharedInstance = ThinkingAnalyticsSDK.sharedInstance(tdConfig)
        setSuperProperties()
        return sharedInstance
    }

    /**
     * Same as the config overload, but builds the TDConfig here from the context and a fixed app
     * id and server address.
     */
    fun sharedInstance(context: Context): ThinkingAnalyticsSDK? {
        sharedInstance = ThinkingAnalyticsSDK.sharedInstance(
            TDConfig.getInstance(
                context,
                "YOUR_APP_ID",
                "https://applog.analytics.example"
            )
        )
        setSuperProperties()
        return sharedInstance
    }


    //设置公用属性
    fun setSuperProperties() {
        // Rebuilds every key from storage on each call, so one call after storage changes
        // refreshes all super properties at once. Before initialization it does nothing.
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(getSuperProperties())
    }

    /**
     * Passes the caller's properties straight through; no storage values are added.
     */
    fun setSuperProperties(properties: JSONObject) {
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(properties)
    }

    /**
     * Reads each value from YMmkvUtils at call time. A JSONException stops the remaining puts, but
     * the keys already added are still returned and pushed.
     */
    private fun getSuperProperties(): JSONObject {
        val superProperties = JSONObject()
        try {
            superProperties.put("user_id", YMmkvUtils.getString("app_user_id"))
            superProperties.put("fingerprint", XDeviceUtil.getDeviceId())
            superProperties.put("oaid", YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ=="))
            superProperties.put("channel", YMmkvUtils.getString("app_channel"))
            superProperties.put("app_source", YMmkvUtils.getString("app_source"))
            superProperties.put(
                "fid",
                YMmkvUtils.getString("fid", "")
            )
            superProperties.put(
                "aid",
                YMmkvUtils.getString("aid", "")
            )
            superProperties.put(
                "adx_id",
                YMmkvUtils.getString("adxId", "")
            )
            // When storage has no adx_mode entry, the in-memory adx_mode field is used. That field
            // is "self" unless other code reassigns it.
            superProperties.put(
                "adx_mode",
                YMmkvUtils.getString(
                    "adx_mode",
                    adx_mode
                )
            )
            // Falls back to "default" when no platform is stored; getBaseJson uses the same
            // fallback.
            superProperties.put("platform", YMmkvUtils.getString("platform", "default"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return superProperties
    }

    /**
     * Declared to throw JSONException because the put is not wrapped in a try. It sends only the
     * fid key.
     */
    @Throws(JSONException::class)
    fun setFid() {
        val superProperties = JSONObject()
        superProperties.put("fid", YMmkvUtils.getString("fid", ""))
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(superProperties)
    }


    /**
     * Caches the value in the oaid field before the SDK check, so later events built by
     * getBaseJson carry the new oaid even if the SDK is not ready yet.
     */
    fun updateOaid(oaid: String) {
        val superProperties = JSONObject()
        superProperties.put("oaid", oaid)
        this.oaid = oaid
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(superProperties)
    }

    /**
     * Reads app_user_id from storage twice: once for the super property and once for the cached
     * user_id field that getBaseJson attaches to events.
     */
    fun updateUserId() {
        val superProperties = JSONObject()
        superProperties.put("user_id", YMmkvUtils.getString("app_user_id"))
        this.user_id = YMmkvUtils.getString("app_user_id")
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(superProperties)
    }

    fun setFingerprint() {

        // Reads the DeviceId storage key, while getSuperProperties takes fingerprint from
        // XDeviceUtil.getDeviceId(). The field set here is what getBaseJson copies into events.
        fingerprint = YMmkvUtils.getString("DeviceId", "")
        val superProperties = JSONObject()

        superProperties.put("fingerprint", fingerprint)

        if (sharedInstance != null) sharedInstance!!.setSuperProperties(superProperties)
    }

    /**
     * Resends fid, aid, adx_id and platform with the same defaults as getSuperProperties; adx_mode
     * is not included.
     */
    @Throws(JSONException::class)
    fun setMeta() {

        val superProperties = JSONObject()

        superProperties.put("fid", YMmkvUtils.getString("fid", ""))
        superProperties.put("aid", YMmkvUtils.getString("aid", ""))
        superProperties.put("adx_id", YMmkvUtils.getString("adxId", ""))
        superProperties.put("platform", YMmkvUtils.getString("platform", "default"))
        if (sharedInstance != null) sharedInstance!!.setSuperProperties(superProperties)
    }

    /**
     * Cached identifiers that getBaseJson copies into every event. Within this object only
     * fingerprint, oaid and user_id are assigned, by setFingerprint, updateOaid and updateUserId.
     * The others start empty and change only if other code sets them.
     */
    var fingerprint: String? = ""
    var oaid: String? = ""
    var sn: String? = ""
    var imei: String? = ""
    var mac: String? = ""
    var idfa: String? = ""
    var ua: String? = ""
    var user_id: String? = ""
    var app_source: String? = ""
    var channel: String? = ""
    var platform: String? = ""
    /**
     * Fallback for the adx_mode super property when storage has no entry.
     */
    var adx_mode: String = "self"

    var count = 0

    /**
     * Ad events share one shape: base properties from getBaseJson, type "iaa" and a 4001xx event
     * code. Any exception, including one from track, is caught and printed, so it does not reach
     * the ad callback.
     */
    fun ad_filled_success(jsonObject: JSONObject) {

        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400107")
            // Logs the full payload under tag hh before tracking; only some of the ad and view
            // methods do this.
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("ad_filled_success", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_onLoad(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400101")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("ad_load", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_show_success(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400102")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("ad_show_success", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_play_end(jsonObject: JSONObject) {
        // getBaseJson is called outside the try here, but it catches its own exceptions, so the
        // outcome matches the other ad methods.
        val prop = getBaseJson(jsonObject)
        try {
            prop.put("type", "iaa")
            prop.put("event_cd", "400105")
            if (sharedInstance != null) sharedInstance!!.track("ad_play_end", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_show_failed(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400103")
            if (sharedInstance != null) sharedInstance!!.track("ad_show_failed", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_click(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400104")
            if (sharedInstance != null) sharedInstance!!.track("ad_click", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_start(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400100")
            if (sharedInstance != null) sharedInstance!!.track("ad_start", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 预加载
     */
    fun ad_preload(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            prop.put("event_cd", "400106")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("ad_preload", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ad_complete(jsonObject: JSONObject) {
        try {
            val prop = getBaseJson(jsonObject)
            prop.put("type", "iaa")
            // Shares event code 400105 with ad_play_end; only the event name tells them apart.
            prop.put("event_cd", "400105")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("ad_complete", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main dispatcher and records app_start only while JLJZConstant's
     * initAppStartOnceTrack flag is false. If the SDK is not ready, the coroutine waits 2000 ms
     * and calls startApp again. That call launches a fresh coroutine, and this repeats until a
     * sharedInstance overload has run.
     */
    fun startApp() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                if (sharedInstance != null) {
                    val properties = JSONObject()
                    val prop = getBaseJson(properties)
                    prop.put("type", "ubh")
                    prop.put("event_cd", "100000")
                    if (!JLJZConstant.getInstance().initAppStartOnceTrack) {
                        if (sharedInstance != null) sharedInstance!!.track("app_start", prop)
                        // The flag is set only inside the non-null branch, so a start that
                        // happened before initialization is still recorded once the SDK exists.
                        JLJZConstant.getInstance().initAppStartOnceTrack = true
                    }
                } else {
                    // SDK 尚未初始化，稍后重试
                    delay(2000)
                    startApp()
                }
            } catch (_: JSONException) {
            }
        }
    }

    /**
     * 用户绑定微信
     */
    fun bindWechat(openId: String, unionid: String) {
        try {
            val properties = JSONObject()
            // putOpt adds a key only when the value is non-null. bind_time is the current epoch
            // time in milliseconds, stored as a string.
            properties.putOpt("open_id", openId)
            properties.putOpt("unionid", unionid)
            properties.putOpt("bind_time", System.currentTimeMillis().toString())
            val prop = getBaseJson(properties)
            prop.put("type", "ubh")
            prop.put("event_cd", "100102")
            if (sharedInstance != null) sharedInstance!!.track("user_bind_wechat", prop)
        } catch (_: JSONException) {
        }
    }

    /**
     * 用户登录
     */
    fun login(register_time: String, phone: String, email: String?) {
        try {
            val properties = JSONObject()
            properties.putOpt("register_time", register_time)
            properties.putOpt("phone", phone)
            // email is nullable, and putOpt leaves the key out when it is null, so such a login
            // event has no email field.
            properties.putOpt("email", email)
            properties.putOpt("login_time", System.currentTimeMillis().toString())
            val prop = getBaseJson(properties)
            prop.put("type", "ubh")
            prop.put("event_cd", "100101")
            if (sharedInstance != null) sharedInstance!!.track("user_login", prop)
        } catch (_: JSONException) {
        }
    }

    /**
     * 游戏过关
     */
    fun gamePass(gamePass: GamePass) {
        try {
            val properties = JSONObject()
            // The game, cash-out, recharge and consumption events copy model fields under fixed
            // keys. A JSONException from any put cancels the whole event; it is printed and
            // nothing is tracked.
            properties.put("game_level", gamePass.gameLevel)
            properties.put("is_pass", gamePass.isPass)
            properties.put("stay_time", gamePass.stayTime)
            val prop = getBaseJson(properties)
            prop.put("type", "ubh")
            prop.put("event_cd", "100108")
            if (sharedInstance != null) sharedInstance!!.track("game_pass", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 提现
     */
    fun userCashOut(userCashOut: UserCashOut) {
        try {
            val properties = JSONObject()
            properties.put("amount", userCashOut.amount)
            properties.put("act_cd", userCashOut.actCd)
            properties.put("fin_cnt", userCashOut.finCnt)
            properties.put("desc", userCashOut.desc)
            properties.put("biz_id", userCashOut.bizId)

            val prop = getBaseJson(properties)
            // Cash-out, recharge and consumption all use type "iap", with codes 100107, 100104 and
            // 100105.
            prop.put("type", "iap")
            prop.put("event_cd", "100107")

            if (sharedInstance != null) sharedInstance!!.track("user_cash_out", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 充值
     */
    fun trackRecharge(yRecharge: YRecharge) {
        try {
            val properties = JSONObject()
            properties.put("amount", yRecharge.amount)
            properties.put("act_cd", yRecharge.act_cd)
            properties.put("pay_channel", yRecharge.pay_channel)
            properties.put("desc", yRecharge.desc)
            properties.put("launch_link_id", yRecharge.launch_link_id)
            properties.put("launch_plan_id", yRecharge.launch_plan_id)
            properties.put("product_id", yRecharge.product_id)
            properties.put("product_name", yRecharge.product_name)
            properties.put("product_value", yRecharge.product_value)
            properties.put("biz_id", yRecharge.biz_id)


            val prop = getBaseJson(properties)
            prop.put("type", "iap")
            prop.put("event_cd", "100104")

            if (sharedInstance != null) sharedInstance!!.track("recharge", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 消费
     */
    fun tracConsumption(yConsumption: YConsumption) {
        try {
            val properties = JSONObject()
            // Same field set as trackRecharge minus pay_channel and launch_link_id.
            properties.put("amount", yConsumption.amount)
            properties.put("act_cd", yConsumption.act_cd)
            properties.put("desc", yConsumption.desc)
            properties.put("launch_plan_id", yConsumption.launch_plan_id)
            properties.put("product_id", yConsumption.product_id)
            properties.put("product_name", yConsumption.product_name)
            properties.put("product_value", yConsumption.product_value)
            properties.put("biz_id", yConsumption.biz_id)


            val prop = getBaseJson(properties)
            prop.put("type", "iap")
            prop.put("event_cd", "100105")

            if (sharedInstance != null) sharedInstance!!.track("consume", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the common event envelope: cached identifier fields, plus fid, aid, adx_id and
     * platform read fresh from storage, with the caller's fields nested under the key prop.
     * Example: tracPageShow("home") yields top-level fingerprint, oaid and the other identifiers.
     * Its prop holds the result of JsonHelper.combineJson on an object with ad_page and ad_sdk 0
     * and the object with page "home". Any exception is printed and the partly filled object is
     * returned, so callers still track an event.
     */
    private fun getBaseJson(jsonObject: JSONObject?): JSONObject {
        val properties = JSONObject()
        val prop = JSONObject()
        try {
            prop.put("fingerprint", fingerprint)
            prop.put("oaid", oaid)
            prop.put("sn", sn)
            prop.put("imei", imei)
            prop.put("mac", mac)
            prop.put("idfa", idfa)
            prop.put("ua", ua)
            prop.put("user_id", user_id)
            prop.put("app_source", app_source)
            prop.put("channel", channel)
            prop.put("platform", platform)

            // These four keys are read from storage on every event rather than from cached fields.
            // The platform put below replaces the cached platform written above.
            prop.put("fid", YMmkvUtils.getString("fid", ""))
            prop.put("aid", YMmkvUtils.getString("aid", ""))
            prop.put("adx_id", YMmkvUtils.getString("adxId", ""))
            //平台
            prop.put("platform", YMmkvUtils.getString("platform", "default"))


            // ad_page is the canonical class name of this object itself, not of the calling
            // screen, and ad_sdk is always 0.
            properties.put("ad_page", javaClass.canonicalName)
            properties.put("ad_sdk", 0)
            // With a null argument the prop key is left out entirely; every caller here passes a
            // non-null object.
            if (jsonObject != null) prop.put("prop", JsonHelper.combineJson(properties, jsonObject))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return prop
    }

    /**
     * Page and view events use type "view" or "click" with 900xxx codes. A JSONException drops the
     * event after it is printed.
     */
    fun tracPageShow(page: String) {
        try {
            val properties = JSONObject()
            properties.putOpt("page", page)
            val prop = getBaseJson(properties)
            prop.put("type", "view")
            prop.put("event_cd", "900201")
            if (sharedInstance != null) sharedInstance!!.track("page_show", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun tracPageViewShow(page: String, view: String) {
        try {
            val properties = JSONObject()
            properties.putOpt("page", page)
            properties.putOpt("view", view)
            val prop = getBaseJson(properties)
            prop.put("type", "view")
            prop.put("event_cd", "900301")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("view_show", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun tracPageViewClick(page: String, view: String, subView: String) {
        try {
            val properties = JSONObject()
            properties.putOpt("page", page)
            properties.putOpt("view", view)
            // sub_view is added alongside page and view, and the payload is logged under tag hh
            // before tracking.
            properties.putOpt("sub_view", subView)
            val prop = getBaseJson(properties)
            prop.put("type", "click")
            prop.put("event_cd", "900302")
            Log.i("hh", prop.toString())
            if (sharedInstance != null) sharedInstance!!.track("view_click", prop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
