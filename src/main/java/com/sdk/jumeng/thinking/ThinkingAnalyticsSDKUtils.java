/*
 * Wraps one ThinkingAnalyticsSDK instance so the rest of the SDK can report events and user
 * properties as JSON strings. initThinkingDataSDK must run first: it creates the instance, turns
 * on auto-tracked lifecycle events, logs the user in and records the device brand. Until then
 * every reporting method logs an error and drops the call. Each event goes through setTrack or
 * setTrackTDUpdatableEvent, which first rebuild the super properties in setSP from JMConstant's
 * counters and a per-event first-time flag kept in SPUtils, then send the event. The ad lifecycle
 * methods build placement, network and eCPM fields from JMAdItem and YATAdInfo with small mapping
 * helpers, while the user-property helpers feed user_set, user_setOnce and user_add.
 */
package com.sdk.jumeng.thinking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDUpdatableEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JuMengSDKAPP;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.UserConfigDB;
import com.sdk.jumeng.topon.NetworkFirmIDTable;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.SPUtils;
import com.sdk.jumeng.utils.TimeUtils;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.json.JSONObjectUtils;
import com.sdk.jumeng.utils.log.JMLog;
import com.sdk.jumeng.yl.GravityEngineSDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDKUtils {
    public static final String TAG = "ThinkingAnalyticsSDKUtils";
    /**
     * Holds the lazily created shared instance; the helper methods below reach it through
     * getInstance, so they all act on the same SDK handle as outside callers.
     */
    private static ThinkingAnalyticsSDKUtils thinkingAnalyticsSDKUtils = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ThinkingAnalyticsSDKUtils getInstance() {
        if (thinkingAnalyticsSDKUtils == null) {
            thinkingAnalyticsSDKUtils = new ThinkingAnalyticsSDKUtils();
        }
        return thinkingAnalyticsSDKUtils;
    }

    /**
     * Set to true once initThinkingDataSDK has passed its argument checks, just before the SDK
     * instance is created; nothing resets it, so any later initialisation is refused even with
     * other arguments.
     */
    public boolean boInit = false;
    /**
     * Null until initThinkingDataSDK succeeds; each reporting method checks it first and, while it
     * is null, logs an error and returns without sending anything.
     */
    private ThinkingAnalyticsSDK SSInstance = null;

    /**
     * 初始化
     */
    public void initThinkingDataSDK(Context context, String appid, String url) {
        // A null context or an already created instance ends the call here, before the argument
        // and flag checks.
        if (this.SSInstance != null || context == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils 请勿重复初始化 数数");
            return;
        }
        // Both appid and url are needed to build the TDConfig; an empty value for either leaves
        // SSInstance null and boInit false, so a later call with complete values can still
        // initialise.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(url)) {
            JMLog.e("ThinkingAnalyticsSDKUtils 初始化 数数 失败参数不全");
            return;
        }

        // Refuses the call whenever the flag is already set, even if SSInstance was never
        // assigned.
        if (boInit) {
            JMLog.e("ThinkingAnalyticsSDKUtils 请勿重复初始化 数数");
            return;
        }
        // The flag is raised before the SDK instance is created, so it is already true for the
        // rest of this method.
        boInit = true;
        // The instance built from TDConfig is kept in SSInstance and used by all later reporting
        // calls.
        this.SSInstance = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(context, appid, url));
        // Lifecycle events the analytics SDK then records by itself: install, start, end, screen
        // view, click and crash.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        // Auto tracking is enabled on the instance looked up by context and appid, the same pair
        // used to build the config above.
        ThinkingAnalyticsSDK.sharedInstance(context, appid).enableAutoTrack(eventTypeList);
        // Login and the once-only brand property come after SSInstance is assigned, because both
        // return early while it is null.
        setLogin(JMConstant.getInstance().getSm_id());
        setUser_Brand();
        JMLog.e("ThinkingAnalyticsSDKUtils  数数初始化完成");
    }

    /**
     * 数数ID绑定
     */
    public void setLogin(String main_id) {
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        // The account id is main_id followed directly by the app source parameter with no
        // separator, e.g. main_id "123" and source "ab" give "123ab"; setUser and setSP build
        // account_id the same way, so the ids line up.
        this.SSInstance.login(String.format("%s%s", main_id, SDKKey.app_Source.getParams()));
    }

    /**
     * 设置公共参数
     */
    public void setSuperProperties(String parma) {
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        // The string is parsed before anything is sent; a string that doesn't parse yields null
        // and the call is dropped with an error log.
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(parma);
        if (json_parma == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/setSuperProperties 转化失败  JSONObjectUtils.objectToJsonObject(json)");
            return;
        }
        JMLog.d("设置公共参数 setTrack ----> " + json_parma.toString());
        // The analytics SDK attaches super properties to events tracked after this call; setSP
        // rebuilds them and passes them here before each event.
        this.SSInstance.setSuperProperties(json_parma);
    }

    /**
     * 更新用户属性
     */
    public void setUserSet(String parma) {
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(parma);
        if (json_parma == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/setUserSet 转化失败  JSONObjectUtils.objectToJsonObject(json)");
            return;
        }
        JMLog.d("设置用户属性 setUserSet ----> " + json_parma.toString());
        // user_set overwrites the listed user properties with these values.
        this.SSInstance.user_set(json_parma);
    }

    /**
     * 可累计用户属性
     */
    public void setUserAdd(String parma) {
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils-setUserAdd/暂未实例化 数数");
            return;
        }
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(parma);
        if (json_parma == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils-setUserAdd/setUserSet 转化失败  JSONObjectUtils.objectToJsonObject(json)");
            return;
        }
        JMLog.d("设置用户属性 setUserAdd ----> " + json_parma.toString());
        // user_add adds the numeric values to the user's current totals instead of replacing them,
        // which is why setAdNum sends 1 and setECPMAddUp sends the eCPM itself.
        this.SSInstance.user_add(json_parma);
    }

    /**
     * 只更新一次的用户属性,
     */
    public void setUserOnce(String parma) {
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(parma);
        if (json_parma == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/setUserSet 转化失败  JSONObjectUtils.objectToJsonObject(json)");
            return;
        }
        JMLog.d("设置用户属性 setUserOnce ----> " + json_parma.toString());
        // user_setOnce keeps any value the user already has, so only the first report of each
        // property takes effect.
        this.SSInstance.user_setOnce(json_parma);
    }

    public void setTrack(String event, String properties) {
        // Parses properties, refreshes super properties for this event name, then tracks.
        // Unparseable properties drop the event before setSP runs, so the first-time flag for that
        // event name is not used up.
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(properties);
        if (json_parma == null) {
            JMLog.d("ThinkingAnalyticsSDKUtils/setTrack 转化失败  JSONObjectUtils.objectToJsonObject(json)" + properties);
            return;
        }
        // setSP must run before track so the event carries the current counters and this event
        // name's is_first_time flag.
        setSP(event);
        JMLog.d(event + "* setTrack ----> " + json_parma.toString());
        this.SSInstance.track(event, json_parma);
    }

    /**
     * 支持更新事件属性，event_id 相同才能修改
     */
    public void setTrackTDUpdatableEvent(String event, String properties, String eventid) {
        // Same parse, setSP and track order as setTrack; withdrawal_result routes here when it has
        // an event id, so a later report with that id updates the stored event.
        if (this.SSInstance == null) {
            JMLog.e("ThinkingAnalyticsSDKUtils/暂未实例化 数数");
            return;
        }
        JSONObject json_parma = JSONObjectUtils.jsonToJsonObject(properties);
        if (json_parma == null) {
            JMLog.d("ThinkingAnalyticsSDKUtils/setTrack 转化失败  JSONObjectUtils.objectToJsonObject(json)" + properties);
            return;
        }
        setSP(event);
        JMLog.d(event + "* setTrackTDUpdatableEvent ----> " + json_parma.toString());
        this.SSInstance.track(new TDUpdatableEvent(event, json_parma, eventid));
    }

    public void setUser() {
        // Builds the profile properties for user_set, so each call overwrites the previous values;
        // the identity fields match setSP but without counters or timestamps.
        JSONObject properties = new JSONObject();
        try {
            // account_id is built with the same concatenation as the login id in setLogin.
            properties.put("account_id", String.format("%s%s", JMConstant.getInstance().sm_id, SDKKey.app_Source.getParams()));
            properties.put("jm_user_id", String.valueOf(JMConstant.getInstance().getUserId()));//账号ID
            properties.put("applications_id", SDKKey.app_Source.getParams());//应用ID
            properties.put("app_name", JMConstant.getInstance().getAppName());
            properties.put("product_name", SDKKey.app_product_name.getParams());//产品名称
            properties.put("applications_name", JMConstant.getInstance().getAppPackage());
            // jm_register_time is added only when a creation time is known; otherwise the key is
            // absent.
            if (!TextUtils.isEmpty(JMConstant.getInstance().getCreateTime())) {
                properties.put("jm_register_time", TimeUtils.get_SS_Date(JMConstant.getInstance().getCreateTime()));//注册时间
            }
            properties.put("abtest_id", JMConstant.getInstance().abtest_id);//AB测试
            properties.put("abtest_id2", JMConstant.getInstance().abtest_id2);//AB测试
            properties.put("queryID", JMConstant.getInstance().getSm_id());
            properties.put("msaid", JMConstant.getInstance().getMsa_id());//MSA
            properties.put("zt_id", JMConstant.getInstance().getZt_id());
            // Contact and device fields are written as empty strings on every call, replacing any
            // earlier values through user_set.
            properties.put("phone_number", "");
            properties.put("register_ip", "");
            properties.put("wechat_id", "");
            properties.put("imei", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes through setUserSet, so nothing is sent before initialisation.
        ThinkingAnalyticsSDKUtils.getInstance().setUserSet(properties.toString());
    }

    public void setSP(String eventid) {
        // Rebuilds the whole super-property set from JMConstant's current values; eventid is used
        // only as the key for the first-time flag.
        JSONObject properties = new JSONObject();
        try {
            properties.put("account_id", String.format("%s%s", JMConstant.getInstance().sm_id, SDKKey.app_Source.getParams()));
            properties.put("jm_user_id", String.valueOf(JMConstant.getInstance().getUserId()));//账号ID
            properties.put("applications_id", SDKKey.app_Source.getParams());//应用ID
            properties.put("app_name", JMConstant.getInstance().getAppName());
            properties.put("product_name", SDKKey.app_product_name.getParams());//产品名称
            properties.put("applications_name", JMConstant.getInstance().getAppPackage());
            if (!TextUtils.isEmpty(JMConstant.getInstance().getCreateTime())) {
                properties.put("jm_register_time", TimeUtils.get_SS_Date(JMConstant.getInstance().getCreateTime()));//注册时间
            }
            // active_day and active_hour both come from the creation time via
            // TimeUtils.getUserDay, differing only in the mode argument 1 or 2.
            properties.put("active_day", TimeUtils.getUserDay(TimeUtils.dateToStamp(JMConstant.getInstance().getCreateTime()), 1));// 注册第几天
            properties.put("active_hour", TimeUtils.getUserDay(TimeUtils.dateToStamp(JMConstant.getInstance().getCreateTime()), 2));
            properties.put("abtest_id", JMConstant.getInstance().abtest_id);//AB测试
            properties.put("abtest_id2", JMConstant.getInstance().abtest_id2);//AB测试
            properties.put("version_name", JMConstant.getInstance().getAppVersionName());//版本号
            properties.put("channel_id", JMConstant.getInstance().getChannel());
            properties.put("is_first_day", JMConstant.getInstance().isIs_first_day());
            // event_time is the wall-clock time in milliseconds when this set is rebuilt, i.e.
            // just before the event is tracked.
            properties.put("event_time", System.currentTimeMillis());

            // Counters and average eCPMs are read from JMConstant here, not from the analytics
            // user totals that setAdNum and setECPMAddUp update.
            properties.put("ad_total", JMConstant.getInstance().ad_total);
            properties.put("splash_total", JMConstant.getInstance().splash_total);
            properties.put("rewardedvideo_total", JMConstant.getInstance().rewardedvideo_total);
            properties.put("interstitial_total", JMConstant.getInstance().interstitial_total);
            properties.put("native_total", JMConstant.getInstance().native_total);
            properties.put("avg_ecpm", JMConstant.getInstance().getAvg_ecpm());
            properties.put("avg_RewardVideo_ecpm", JMConstant.getInstance().getAvg_RewardVideo_ecpm());
            properties.put("avg_Native_ecpm", JMConstant.getInstance().getAvg_Native_ecpm());
            properties.put("avg_Splash_ecpm", JMConstant.getInstance().getAvg_Splash_ecpm());
            properties.put("avg_Interstitial_ecpm", JMConstant.getInstance().getAvg_Interstitial_ecpm());
            // Both reporting fields are taken from TimeUtils at rebuild time, one from get_SS_Date
            // and one from get_SS_Date_str.
            properties.put("reporting_time", TimeUtils.get_SS_Date());  //行为上报时间
            properties.put("reporting_time_str", TimeUtils.get_SS_Date_str());  //行为上报时间
            // modejm and jm_sdk attach the current URL mode and SDK version to each event.
            properties.put("modejm", UrlManage.getInstance().getMode());
            properties.put("jm_sdk", SDKKey.SDKVersion.getParams());

            // Without an app context the first-time check is skipped and is_first_time and
            // first_time are left out of the properties.
            if (JuMengSDKAPP.getContext() != null) {
                // SPUtils keeps 1 under the event name once that event has been seen, and the
                // first sighting time under the name plus "time". Example: the first "app_launch"
                // reads 0, stores 1 and the time, and reports is_first_time true; each later
                // "app_launch" reads 1 and reports false with the stored first time.
                int is_first = (int) SPUtils.get(eventid, 0);
                if (is_first == 0) {
                    SPUtils.put(eventid, 1);
                    SPUtils.put(eventid + "time", TimeUtils.get_SS_Date());
                }
                properties.put("is_first_time", (is_first == 0));
                properties.put("first_time", SPUtils.get(eventid + "time", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the super properties on the SDK; setSuperProperties drops the call while the
        // SDK is uninitialised.
        ThinkingAnalyticsSDKUtils.getInstance().setSuperProperties(properties.toString());
    }

    public void setRealName() {
        try {
            JSONObject json = new JSONObject();
            // Overwrites real_name with the current authentication view status on each call.
            json.put("real_name", JMConstant.getInstance().getAuthenticationViewStatus());
            ThinkingAnalyticsSDKUtils.getInstance().setUserSet(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLastAd() {
        try {
            JSONObject json = new JSONObject();
            // Overwrites last_ad with JMConstant's current value on each call.
            json.put("last_ad", JMConstant.getInstance().last_ad);
            ThinkingAnalyticsSDKUtils.getInstance().setUserSet(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUser_Brand() {
        try {
            JSONObject properties = new JSONObject();
            // Sent with setUserOnce, so the brand recorded at the first initialisation stays even
            // if a later call reports another.
            properties.put("brand", android.os.Build.BRAND);
            ThinkingAnalyticsSDKUtils.getInstance().setUserOnce(properties.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setFirstEcpm(double ecpm) {
        // Records first_ecpm through user_setOnce, so later values do not replace the first.
        try {
            JSONObject json = new JSONObject();
            json.put("first_ecpm", ecpm);
            ThinkingAnalyticsSDKUtils.getInstance().setUserOnce(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setECPMAddUp(String type, double value) {
        // Adds value to one per-format eCPM total and to jm_total_ecpm; the format is given by
        // name or digit, e.g. type "1" with value 12.5 sends
        // {"jm_total_RewardVideo_ecpm":12.5,"jm_total_ecpm":12.5}.
        if (TextUtils.isEmpty(type)) {
            JMLog.d("setECPMAddUp null==type");
            return;
        }
        try {
            JSONObject json = new JSONObject();

            // Any other type, "Banner" and "4" included, matches no case and leaves json empty.
            switch (type) {
                case "0":
                case "Splash":
                    json.put("jm_total_Splash_ecpm", value);
                    break;
                case "1":
                case "RewardedVideo":
                    json.put("jm_total_RewardVideo_ecpm", value);
                    break;
                case "2":
                case "Native":
                    json.put("jm_total_Native_ecpm", value);
                    break;
                case "3":
                case "Interstitial":
                    json.put("jm_total_Interstitial_ecpm", value);
                    break;
            }

            // An empty object means no format matched, so neither total changes.
            if (json.length() == 0) {
                JMLog.d("setECPMAddUp 匹配失效");
                return;
            }
            // jm_total_ecpm grows by the same value as the per-type total.
            json.put("jm_total_ecpm", value);
            ThinkingAnalyticsSDKUtils.getInstance().setUserAdd(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void first_ad(long first_ad) {
        // first_ad is stored once per user through user_setOnce.
        JSONObject properties = new JSONObject();
        try {
            properties.put("first_ad", first_ad);
            ThinkingAnalyticsSDKUtils.getInstance().setUserOnce(properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFirstECPM(String type, double value) {
        // Records the first eCPM of each format as a once-only user property, with the same
        // name-or-digit format keys as setECPMAddUp.
        if (TextUtils.isEmpty(type)) {
            JMLog.d("setAdNum null==type");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            switch (type) {
                case "0":
                case "Splash":
                    json.put("first_splash_ecpm", value);
                    break;
                case "1":
                case "RewardedVideo":
                    json.put("first_rewardVideo_ecpm", value);
                    break;
                case "2":
                case "Native":
                    json.put("first_native_ecpm", value);
                    break;
                case "3":
                case "Interstitial":
                    json.put("first_Interstitial_ecpm", value);
                    break;
            }

            if (TextUtils.isEmpty(json.toString())) {
                JMLog.d("setAdNum 匹配失效");
                return;
            }
            ThinkingAnalyticsSDKUtils.getInstance().setUserOnce(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加法 对应 ad_total ，splash_total rewardedvideo_total interstitial_total native_total
    public void setAdNum(String type) {
        // Each matched format sends 1 for its own counter and 1 for ad_total in the same user_add
        // call; e.g. type "2" adds 1 to native_total and 1 to ad_total.
        if (TextUtils.isEmpty(type)) {
            JMLog.d("setAdNum null==type");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            switch (type) {
                case "0":
                case "Splash":
                    json.put("splash_total", 1);
                    break;
                case "1":
                case "RewardedVideo":
                    json.put("rewardedvideo_total", 1);
                    break;
                case "2":
                case "Native":
                    json.put("native_total", 1);
                    break;
                case "3":
                case "Interstitial":
                    json.put("interstitial_total", 1);
                    break;
                // "Banner" and "4" are recognised but have no per-format counter.
                case "Banner":
                case "4":
                    break;
            }
            if (TextUtils.isEmpty(json.toString())) {
                JMLog.d("setAdNum 匹配失效");
                return;
            }
            json.put("ad_total", 1);
            ThinkingAnalyticsSDKUtils.getInstance().setUserAdd(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTotalDurationTime(long time) {
        // Accumulates online time in total_duration_time; zero or negative values are logged and
        // ignored.
        if (time <= 0) {
            JMLog.d("上报在线时长可累计:上报秒数少于=" + time);
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("total_duration_time", time);
            ThinkingAnalyticsSDKUtils.getInstance().setUserAdd(properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void app_launch() {
        // Tracks app_launch with the device brand, model and OS release, then passes 1 for the
        // app_launch key to JMSQLiteUtils.addUserConfig; the event is sent before the local
        // update.
        JSONObject properties = new JSONObject();
        try {
            properties.put("equipment_brand", android.os.Build.BRAND);
            properties.put("device_model", android.os.Build.MODEL);
            properties.put("system_version", android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("app_launch", properties.toString());
        JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.app_launch.getKey(), 1);
    }

    public void register_success(int succeed) {
        // The JSON is built with String.format, so register_succeed is sent as a string, e.g.
        // succeed 1 gives {"register_succeed":"1"}.
        setTrack("register_success", String.format("{\"register_succeed\":\"%s\"}", succeed));
    }

    public void app_logout(int status) {
        JSONObject properties = new JSONObject();
        try {
            // status is sent as the caller's integer, unchanged.
            properties.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("app_logout", properties.toString());
    }

    public void verified() {
        JSONObject properties = new JSONObject();
        try {
            // actiontime is System.currentTimeMillis at the call, in epoch milliseconds, as in the
            // other action events below.
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("verified", properties.toString());
    }

    public void submit_verified(int status) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("status", status);
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("submit_verified", properties.toString());
    }

    public void anti_addiction() {
        JSONObject properties = new JSONObject();
        try {
            // anti_addiction_time is the call time in epoch milliseconds.
            properties.put("anti_addiction_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("anti_addiction", properties.toString());
    }

    public void get_permission() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("get_permission", properties.toString());
    }

    //用户隐私协议
    public void privacy_agreement() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("privacy_agreement", properties.toString());
    }

    //用户是否同意隐私协议
    public void isagree_privacy(int statu) {
        JSONObject properties = new JSONObject();
        try {
            // privacy_statu carries the caller's agreement status as given.
            properties.put("privacy_statu", statu);
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("isagree_privacy", properties.toString());
    }

    public void feedback() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("feedback", properties.toString());
    }

    public void submit_feedback(int status) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("status", status);
            properties.put("actiontime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("submit_feedback", properties.toString());
    }


    public void Mustang_ad_unit_request(AdError error, long startTime, JMAdItem jmAdItem, String jmTyp) {
        // Reports the outcome of a placement-level request; jmAdItem must be non-null because it
        // is read before any check and only JSONException is caught.
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());
            properties.put("adpos_name", jmAdItem.getAdpos_name());
            properties.put("ad_type", jmTyp);
            // stg_id is left empty and preload_type fixed at 2 here, while the per-source events
            // take stg_id from YATAdInfo.
            properties.put("stg_id", "");
            // take is the milliseconds elapsed since startTime, e.g. a startTime 850 ms before
            // this line gives 850.
            properties.put("take", System.currentTimeMillis() - startTime);
            properties.put("fill_count", jmAdItem.getJm_fill_count());
            properties.put("preload_type", 2);
            properties.put("req_session_id", jmAdItem.getReq_session_id());
            // ad_req_session_id is copied straight from the item; this event does not consult
            // YATAdInfo through setAdReqSessionId.
            properties.put("ad_req_session_id", jmAdItem.getReq_session_id());
            // A null error means success and gives result_code "200" with no error_code; otherwise
            // the mediation code and the platform code and message are sent.
            if (error == null) {
                properties.put("result_code", "200");
            } else {
                properties.put("error_code", error.getCode());
                properties.put("result_code", error.getPlatformCode());
                properties.put("result_info", error.getPlatformMSG());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_unit_request", properties.toString());
    }

    public void Mustang_ad_source_request(YATAdInfo yatAdInfo, YAdError yAdError, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // A null ad info returns before anything is tracked or forwarded to GravityEngineSDKUtil.
        if (yatAdInfo == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());
            properties.put("adpos_name", jmAdItem.getAdpos_name());

            properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId());
            properties.put("v_adpos_name", "");
            properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
            properties.put("placement_id", yatAdInfo.getNetworkPlacementId());
            properties.put("mediation", "topon");
            properties.put("stg_id", yatAdInfo.getWfId());
            properties.put("crowd_pack_id", yatAdInfo.getSegmentId());
            properties.put("take", System.currentTimeMillis() - startTime);
            // getEcpm replaces a price above the SDK limit with 0 before it is reported.
            properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));
            properties.put("ad_type", jmTyp);
            properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());
            properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));
            properties.put("priority", yatAdInfo.getAdsourceIndex());
            properties.put("weight", yatAdInfo.getEcpmLevel());

            properties.put("req_session_id", jmAdItem.getReq_session_id());
            // ad_req_session_id prefers the value in the ad info's local extras over the item's
            // session id.
            setAdReqSessionId(yatAdInfo,jmAdItem,properties);
            // The load is also forwarded to GravityEngineSDKUtil, for failures as well as
            // successes, before the result codes are added.
            GravityEngineSDKUtil.getInstance().trackAdLoadEvent(jmAdItem.getmPlacementId(), yatAdInfo.getAdsourceId(), yatAdInfo.getTopOnAdFormat(), yatAdInfo.getAdNetworkType());
            // Success writes "200" to both error_code and result_code.
            if (yAdError == null) {
                properties.put("error_code", "200");
                properties.put("result_code", "200");
            } else {
                properties.put("error_code", yAdError.getCode());
                properties.put("result_code", yAdError.getPlatformCode());
                properties.put("result_info", yAdError.getPlatformMSG());
            }
            properties.put("load_code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_source_request", properties.toString());
    }

    public void Mustang_ad_impression_success(YATAdInfo yatAdInfo, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // Impression event; yatAdInfo and jmAdItem are read without null checks, so both must be
        // present, and error_code and result_code are always "200".
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());
            properties.put("adpos_name", jmAdItem.getAdpos_name());

            properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId());
            properties.put("v_adpos_name", "");
            properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
            properties.put("placement_id", yatAdInfo.getNetworkPlacementId());
            properties.put("mediation", "topon");
            properties.put("stg_id", yatAdInfo.getWfId());
            properties.put("crowd_pack_id", yatAdInfo.getSegmentId());
            properties.put("jm_fill_type", getFilledSource(jmAdItem.getApExtraInfo()));
            properties.put("take", System.currentTimeMillis() - startTime);
            properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));
            properties.put("ad_type", jmTyp);
            properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());
            properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));
            // many_times is JMConstant.getManyTimes for this jmTyp.
            properties.put("many_times", JMConstant.getInstance().getManyTimes(jmTyp));
            properties.put("priority", yatAdInfo.getAdsourceIndex());
            properties.put("weight", yatAdInfo.getEcpmLevel());

            properties.put("req_session_id", jmAdItem.getReq_session_id());

            properties.put("error_code", "200");
            properties.put("result_code", "200");
            setAdReqSessionId(yatAdInfo,jmAdItem,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_impression_success", properties.toString());

    }

    public void Mustang_ad_impression_fail(YATAdInfo yatAdInfo, YAdError yAdError, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // Failure event: yatAdInfo may be null, in which case only placement, timing and error
        // fields are sent; yAdError must be non-null because its fields are read unconditionally.
        JMLog.d("Mustang_ad_impression_fail --->" + GsonUtil.objToJson(yAdError) + "/");
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());//广告位ID
            properties.put("adpos_name", jmAdItem.getAdpos_name());//广告位名称
            properties.put("mediation", "topon");
            // stg_id falls back to "" without ad info, so the key is always present.
            properties.put("stg_id", yatAdInfo != null ? yatAdInfo.getWfId() : "");//工作流id
            properties.put("v_adpos_name", "");//adpos_id对应的虚拟名称
            properties.put("ad_type", jmTyp);
            properties.put("take", System.currentTimeMillis() - startTime);//加载时长
            properties.put("many_times", JMConstant.getInstance().getManyTimes(jmTyp));//今日第几次
            properties.put("req_session_id", jmAdItem.getReq_session_id());

            properties.put("error_code", yAdError.getCode());//三方请求错误码
            properties.put("result_code", yAdError.getPlatformCode());//三方返回码
            properties.put("result_info", yAdError.getPlatformMSG());//三方返回信息

            // Network, price and format fields and ad_req_session_id are added only when the ad
            // info is known; without it the event carries no ad_req_session_id.
            if (yatAdInfo != null) {
                properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId()); //广告代码位对应虚拟id
                properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
                properties.put("placement_id", yatAdInfo.getNetworkPlacementId());
                properties.put("crowd_pack_id", yatAdInfo.getSegmentId());//人群包id
                properties.put("jm_fill_type", getFilledSource(jmAdItem.getApExtraInfo()));//广告填充渠道（1 高价池、2 物理广告位）
                properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));//广告价格
                properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());//广告类型
                properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));
                properties.put("priority", yatAdInfo.getAdsourceIndex());
                properties.put("weight", yatAdInfo.getEcpmLevel());
                setAdReqSessionId(yatAdInfo,jmAdItem,properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_impression_fail", properties.toString());
    }

    public void Mustang_ad_click(YATAdInfo yatAdInfo, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // Logs the whole ad info serialised by GsonUtil before building the properties. The click
        // event has the same fields as the impression event except many_times and the result
        // codes.
        JMLog.d("Mustang_ad_click --->" + GsonUtil.objToJson(yatAdInfo) + "/");
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());//广告位ID
            properties.put("adpos_name", jmAdItem.getAdpos_name());//广告位名称
            properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId()); //广告代码位对应虚拟id
            properties.put("v_adpos_name", "");

            properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
            properties.put("placement_id", yatAdInfo.getNetworkPlacementId());

            properties.put("mediation", "topon");
            properties.put("stg_id", yatAdInfo.getWfId());//工作流id

            properties.put("crowd_pack_id", yatAdInfo.getSegmentId());//人群包id
            properties.put("jm_fill_type", getFilledSource(jmAdItem.getApExtraInfo()));//广告填充渠道（1 高价池、2 物理广告位）
            properties.put("take", System.currentTimeMillis() - startTime);//加载时长
            properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));//广告价格
            properties.put("ad_type", jmTyp);
            properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());//广告类型
            properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));

            properties.put("priority", yatAdInfo.getAdsourceIndex());
            properties.put("weight", yatAdInfo.getEcpmLevel());
            properties.put("req_session_id", jmAdItem.getReq_session_id());
            setAdReqSessionId(yatAdInfo,jmAdItem,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_click", properties.toString());
    }


    public void Mustang_ad_rewarded(YATAdInfo yatAdInfo, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // Reward event with the same properties as Mustang_ad_click; take is measured from the
        // startTime the caller supplies.
        JMLog.d("Mustang_ad_rewarded --->" + GsonUtil.objToJson(yatAdInfo) + "/");
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());//广告位ID
            properties.put("adpos_name", jmAdItem.getAdpos_name());//广告位名称
            properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId()); //广告代码位对应虚拟id
            properties.put("v_adpos_name", "");

            properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
            properties.put("placement_id", yatAdInfo.getNetworkPlacementId());

            properties.put("mediation", "topon");
            properties.put("stg_id", yatAdInfo.getWfId());//工作流id

            properties.put("crowd_pack_id", yatAdInfo.getSegmentId());//人群包id
            properties.put("jm_fill_type", getFilledSource(jmAdItem.getApExtraInfo()));//广告填充渠道（1 高价池、2 物理广告位）
            properties.put("take", System.currentTimeMillis() - startTime);//加载时长
            properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));//广告价格
            properties.put("ad_type", jmTyp);
            properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());//广告类型
            properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));

            properties.put("priority", yatAdInfo.getAdsourceIndex());
            properties.put("weight", yatAdInfo.getEcpmLevel());
            properties.put("req_session_id", jmAdItem.getReq_session_id());
            setAdReqSessionId(yatAdInfo,jmAdItem,properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_rewarded", properties.toString());
    }

    public void Mustang_ad_close(YATAdInfo yatAdInfo, JMAdItem jmAdItem, long startTime, String jmTyp) {
        // Close event with the same properties as Mustang_ad_click.
        JMLog.d("Mustang_ad_close --->" + GsonUtil.objToJson(yatAdInfo) + "/");
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", jmAdItem.getmPlacementId());//广告位ID
            properties.put("adpos_name", jmAdItem.getAdpos_name());//广告位名称
            properties.put("v_adpos_id", yatAdInfo.getTopOnPlacementId()); //广告代码位对应虚拟id
            properties.put("v_adpos_name", "");

            properties.put("jm_source_name", NetworkFirmIDTable.get(yatAdInfo.getNetworkFirmId()));    //广告平台
            properties.put("placement_id", yatAdInfo.getNetworkPlacementId());

            properties.put("mediation", "topon");
            properties.put("stg_id", yatAdInfo.getWfId());//工作流id

            properties.put("crowd_pack_id", yatAdInfo.getSegmentId());//人群包id
            properties.put("jm_fill_type", getFilledSource(jmAdItem.getApExtraInfo()));//广告填充渠道（1 高价池、2 物理广告位）
            properties.put("take", System.currentTimeMillis() - startTime);//加载时长
            properties.put("ad_ecpm_number", getEcpm(yatAdInfo.getEcpm()));//广告价格
            properties.put("ad_type", jmTyp);
            properties.put("ad_pos_type", yatAdInfo.getTopOnAdFormat());//广告类型
            properties.put("ad_pos_type_name", getAdTypeName(yatAdInfo.getTopOnAdFormat()));


            properties.put("priority", yatAdInfo.getAdsourceIndex());
            properties.put("weight", yatAdInfo.getEcpmLevel());
            properties.put("req_session_id", jmAdItem.getReq_session_id());
            setAdReqSessionId(yatAdInfo,jmAdItem,properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTrack("Mustang_ad_close", properties.toString());
    }

    public void withdrawal_result(String eventid, String result) {
        // A non-empty eventid sends an updatable event so later results with that id update it;
        // without one it is a plain event. result must be a JSON object string in either case, or
        // setTrack drops it.
        if (!TextUtils.isEmpty(eventid)) {
            setTrackTDUpdatableEvent("withdrawal_result", result, eventid);
        } else {
            setTrack("withdrawal_result", result);
        }
    }

    private String getAdTypeName(String type) {
        // Maps a format name or its digit code to a display label; both spellings give the same
        // label, e.g. "1" and "RewardedVideo" both give "激励视频".
        if (TextUtils.isEmpty(type)) {
            return "类型为空";
        }
        switch (type) {
            case "Splash":
            case "0":
                return "开屏";
            case "RewardedVideo":
            case "1":
                return "激励视频";
            case "Native":
            case "2":
                return "信息流";
            case "Interstitial":
            case "3":
                return "插屏";
            case "Banner":
            case "4":
                return "banner";
            default:
                return "未知";
        }
    }

    //广告填充渠道（1 高价池、2 正常物理广告位）
    public String getFilledSource(APExtraInfo extraInfo) {
        // Null extra info gives "未知 null"; fill sources 1, 2 and 0 get labels, and any other value
        // is returned as its number, e.g. 5 gives "5".
        if (extraInfo == null) {
            return "未知 null";
        } else if (extraInfo.getFilledSource() == 1) {
            return "高价池";
        } else if (extraInfo.getFilledSource() == 2) {
            return "正常物理广告位";
        } else if (extraInfo.getFilledSource() == 0) {
            return "未知";
        } else {
            return String.valueOf(extraInfo.getFilledSource());
        }
    }

    //如果 yatAdInfo 里面有 则取yatAdInfo的，
    private void setAdReqSessionId(YATAdInfo yatAdInfo,JMAdItem jmAdItem,JSONObject properties){
        try {
            // On the normal path exactly one ad_req_session_id is written: the local-extra value
            // when it is a non-empty string, else the item's req_session_id.
            boolean is_use_item=true;
            if(yatAdInfo!=null&&yatAdInfo.getLocalExtra()!=null){
                String ad_req_session_id=(String)yatAdInfo.getLocalExtra().get("ad_req_session_id");
                if(!TextUtils.isEmpty(ad_req_session_id)){
                    is_use_item=false;
                    properties.put("ad_req_session_id", ad_req_session_id);

                }
            }
            if(is_use_item){
                properties.put("ad_req_session_id", jmAdItem.getReq_session_id());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //ecpm 超过 SDK 上限时算异常
    public double getEcpm(double ecpm) {
        // Prices strictly above JMConstant.getSDKECPM are replaced by 0 and logged as abnormal;
        // e.g. with a limit of 3000, 3500 reports 0 and 3000 passes unchanged.
        if (ecpm > JMConstant.getInstance().getSDKECPM()) {
            JMLog.d("ecpm 异常 ---> 用户异常 " + ecpm);
            ecpm = 0;
        }
        return ecpm;
    }

    public void ad_preload_start() {
        setTrack("ad_preload_start", "");
    }

    public void ad_preload_end(double ecpm) {
        // Reports the eCPM reached when preloading ends.
        JSONObject properties = new JSONObject();
        try {
            properties.put("ecpm", ecpm);
        } catch (JSONException e) {
            // Unlike the other builders, a JSONException here is rethrown as a RuntimeException
            // instead of being printed.
            throw new RuntimeException(e);
        }
        setTrack("ad_preload_end", properties.toString());
    }

    public void purchase_result(JSONObject params){
        // params must be non-null; it is logged and then sent as the purchase_result properties
        // through setTrack.
        JMLog.d("payRunnable 发起内购后，有结果时上报:"+params.toString());
        setTrack("purchase_result", params.toString());
    }

}
