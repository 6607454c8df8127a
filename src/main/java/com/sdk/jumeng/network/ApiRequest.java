/*
 * Builds and sends the SDK's HTTP calls through HttpRequesterFactory. Each method takes the common
 * header map from HttpRequestHeadersUtil, fills a body or query from the JMConstant singleton and
 * the caller's arguments, and posts or gets a JSON request. Several response handlers write back
 * into JMConstant or YSky: the user and create time, ad watch totals, per-ad daily counts, the
 * blacklist flag and the project ECPM. Later requests and other SDK code read that state. The key
 * used by update_user_ad_watch's encrypted header is fetched by requestSecret only after
 * getUserAccount or jmGameUser_login succeeds, so that call depends on one of them having run
 * first.
 */
package com.sdk.jumeng.network;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.talrevo.base.YSky;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.callback.UpdateUserEcpmCallback;
import com.sdk.jumeng.cancelaccount.bean.LogoutJM;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.JMAdWatchData;
import com.sdk.jumeng.entity.JMUpdateUserEcpm;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.entity.LoginDataJM;
import com.sdk.jumeng.entity.MonitorEntity;
import com.sdk.jumeng.feedback.bean.FeedBackJM;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.notification.ben.ProtocolConfigDataJM;
import com.sdk.jumeng.notification.callback.ReqYSwitchCallBack;
import com.sdk.jumeng.payment.ben.MdJsonData;
import com.sdk.jumeng.payment.wx.ben.BindWxJM;
import com.sdk.jumeng.url.UrlAPI;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.DeviceUtil;
import com.sdk.jumeng.utils.MapConverter;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.SecretDataUtils;
import com.sdk.jumeng.utils.StringUtil;
import com.sdk.jumeng.utils.error.ErrorCode;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
    private static ApiRequest instance;

    /**
     * Lazy singleton with no synchronization, so two threads calling this together for the first
     * time can each create an instance. Besides the instance it only holds the key request's retry
     * count, so either copy behaves the same.
     */
    public static ApiRequest getInstance() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }


    /**
     * Posts the device identifiers held by JMConstant (package, sm id, fingerprint, MSA id) and
     * hands the raw response or error straight to the caller's callback; nothing is stored here.
     */
    public void loginById( RequestCallback<LoginDataJM> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("pkg", JMConstant.getInstance().getAppPackage());
        bodyParams.put("deviceId", JMConstant.getInstance().getSm_id());//设备号
        bodyParams.put("fingerprint", JMConstant.getInstance().getFingerprint());
        bodyParams.put("oaid",JMConstant.getInstance().getMsa_id());

        HttpRequesterFactory.post(UrlAPI.loginById.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    //=============基础api  start=====================================================================================================================


    public void getPrivacyAgreement(RequestCallback<List<ProtocolConfigDataJM>> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        // Channel and app source go into the header map here, not the body, which is sent as an
        // empty JSON object.
        paramsMap.put("channel", JMConstant.getInstance().getChannel());
        paramsMap.put("reqAppSource", SDKKey.app_Source.getParams());

        final Map<String, Object> bodyParams = new HashMap<>();
        HttpRequesterFactory.post(UrlAPI.app_v1_protocolConfig_list.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    public void setFeedback(String contact, String content, RequestCallback<ResponseModel<FeedBackJM>> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("channel", JMConstant.getInstance().getChannel());
        bodyParams.put("appSource", SDKKey.app_Source.getParams());
        // The version name is turned into a version code by StringUtil, the same conversion used
        // for every version field in this class.
        bodyParams.put("appVersion", StringUtil.getAppVersionCode(JMConstant.getInstance().getAppVersionName()));
        bodyParams.put("userId", JMConstant.getInstance().getUserId());
        bodyParams.put("deviceId", JMConstant.getInstance().getSm_id());
        // feedbackType is fixed at 1 and picture at an empty string, so only text content and a
        // contact string vary between calls.
        bodyParams.put("feedbackType", 1);
        bodyParams.put("content", content);
        bodyParams.put("contact", contact);
        bodyParams.put("picture", "");

        HttpRequesterFactory.post(UrlAPI.app_v1_feedback_submit.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    //注销
    public void logoutAccount(RequestCallback<ResponseModel<LogoutJM>> reqCallback) {
        // Carries only the common headers and an empty body; no account field is added here.
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        final Map<String, Object> bodyParams = new HashMap<>();

        HttpRequesterFactory.post(UrlAPI.v1_logOff.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    //绑定微信
    public void bindWx(String code, RequestCallback<ResponseModel<BindWxJM>> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        // code is put into the body as given, with no check for null or empty.
        bodyParams.put("code", code);

        HttpRequesterFactory.post(UrlAPI.v1_bindWx.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    //微信支付
    public void wxPay(Context context, int config_id, String business_type, RequestCallback<ResponseModel<BindWxJM>> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        // UserId is sent as a header string, unlike feedback, where the user id travels in the
        // body.
        paramsMap.put("UserId", String.valueOf(JMConstant.getInstance().getUserId()));

        final Map<String, Object> bodyParams = new HashMap<>();
        // Both address values are read from DeviceUtil at call time; context is used only for the
        // IPv4-style lookup.
        bodyParams.put("ipv6", DeviceUtil.validateV6());
        bodyParams.put("ip", DeviceUtil.getIpAddress(context));
        bodyParams.put("channel", JMConstant.getInstance().getChannel());
        bodyParams.put("finger_print", JMConstant.getInstance().getFingerprint());
        bodyParams.put("pkg", JMConstant.getInstance().getAppPackage());
        bodyParams.put("app_version", StringUtil.getAppVersionCode(JMConstant.getInstance().getAppVersionName()));
        bodyParams.put("business_type", business_type);
        bodyParams.put("config_id", config_id);
        // platform and adxId are taken from YSky rather than JMConstant.
        bodyParams.put("platform", YSky.getAdPlatformId());
        bodyParams.put("adxId", YSky.getAdXId());

        HttpRequesterFactory.post(UrlAPI.pay_v1_pay.getHttpUrl(), paramsMap, bodyParams,
                "application/json", reqCallback);

    }

    //获得账户信息
    public void getUserAccount(RequestCallback<Object> reqCallback) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();

        HttpRequesterFactory.post(UrlAPI.user_account_getUserAccount.getHttpUrl(), paramsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        JMLog.d("getUserAccount-->" + jsonString);

                        // The JMUser must be stored before setCreateTime reads it back. An account
                        // that can't be read is the caller's error, and the stored user stays.
                        JMUser user = GsonUtil.jsonToObj(jsonString, JMUser.class);
                        if (user == null) {
                            if (reqCallback != null) {
                                reqCallback.onError(ErrorCode.GSON_try.getCode(), ErrorCode.GSON_try.getDes());
                            }
                            return;
                        }
                        JMConstant.getInstance().setUser(user);
                        JMConstant.getInstance().setCreateTime(JMConstant.getInstance().getUser().getCreateTime());

                        if (reqCallback != null) {
                            reqCallback.onResponse(jsonString);
                        }
                        // The key request starts only after the caller has been told of success,
                        // so at that point the caller can't rely on the key being set yet.
                        requestSecret();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Network errors are passed on as they are and leave the stored user
                        // unchanged.
                        if (reqCallback != null) {
                            reqCallback.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * Limits re-requests of the key after failures. With the post-increment check, the request is
     * sent again at most three times (counter 0, 1, 2 pass; 3 stops), so there are at most four
     * attempts over the instance's life.
     */
    private static final int SECRET_RETRIES = 3;
    /**
     * Shared by every requestSecret chain, whether it started from getUserAccount or
     * jmGameUser_login. A success does not reset it, so failures in one chain use up retries for
     * later ones.
     */
    private int secretRetries;

    //获取加密配置（key/iv），失败时重试
    private void requestSecret() {
        // Skips the network once a key and iv are stored; the flag is set only in the success
        // branch below.
        if (JMConstant.getInstance().isBoSecret()) return;

        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        final Map<String, Object> reqParamsMap = new HashMap<>();
        // App source and version travel in the query string built by String.format, so
        // reqParamsMap stays empty.
        HttpRequesterFactory.get(String.format("%s?appSource=%s&version=%s",
                        UrlAPI.jmGameUser_user_k.getHttpUrl(), SDKKey.app_Source.getParams(),
                        StringUtil.getAppVersionCode(JMConstant.getInstance().getAppVersionName())),
                headerParamsMap, reqParamsMap, "application/json", new RequestCallback<Object>() {

                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            // Checked again because several requestSecret calls (from getUserAccount and
                            // jmGameUser_login) can be in flight, and only the first answer should
                            // set the key.
                            if (JMConstant.getInstance().isBoSecret()) return;

                            // A response without a key or iv field makes getString throw. The
                            // catch only prints it, the flag stays false, and no retry follows,
                            // because retries happen only in onError.
                            JSONObject jsonObject = new JSONObject(jsonString);

                            SecretDataUtils.setHinge(jsonObject.getString("key"));
                            SecretDataUtils.setDriftEs(jsonObject.getString("iv"));
                            // The flag is set after both values, so a caller that sees it true
                            // finds key and iv already stored.
                            JMConstant.getInstance().setBoSecret(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Retried a few times in all, not for as long as the failure lasts.
                        if (secretRetries++ < SECRET_RETRIES) requestSecret();
                    }
                });
    }

    /**
     * Sends a GET whose only data is the query string: channel, app source, version code, and
     * YSky's fingerprint as deviceId, not the sm id used elsewhere. The response body is passed
     * through YSky.decode before Gson parses it.
     */
    public void getZeroLuckLoad(ReqYSwitchCallBack reqYSwitchCallBack) {
        Map<String, Object> paramsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();
        final Map<String, Object> bodyParams = new HashMap<>();
        UrlBuilder builder = new UrlBuilder();
        String url = builder
                .url(UrlAPI.zero_luck_load.getHttpUrl())
                .addParameter("channel", JMConstant.getInstance().getChannel())
                .addParameter("appSource", SDKKey.app_Source.getParams())
                .addParameter("appVersion", StringUtil.getAppVersionCode(JMConstant.getInstance().getAppVersionName()))
                .addParameter("deviceId", YSky.getFingerprint())
                .build();
        JMLog.d("url=" + url);
        HttpRequesterFactory.get(url, paramsMap, bodyParams,
                new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        JMLog.d("getZeroLuckLoad--1-->" + jsonString);

                        // A decode or parse result of null is reported as onFail, the same as a
                        // network error, so the caller can't tell the two apart.
                        YLuckRelevantEntry zeroLuckLoadDataJM = GsonUtil.jsonToObj(YSky.decode(jsonString), YLuckRelevantEntry.class);
                        if (null != zeroLuckLoadDataJM) {
                            JMLog.d("getZeroLuckLoad--2-->" + GsonUtil.objToJson(zeroLuckLoadDataJM));

                            /*无忧游戏真实姓名*/
                            JMConstant.getInstance().setRealName(zeroLuckLoadDataJM.getChannelSwitchReview().getRealName());
                            /*无忧游戏协议*/
                            JMConstant.getInstance().setProtocolStatus(zeroLuckLoadDataJM.getChannelSwitchReview().getProtocolStatus());
                            /*无忧游戏授权类型*/
                            JMConstant.getInstance().setApplyAuth(zeroLuckLoadDataJM.getChannelSwitchReview().getApplyAuth());

                            // onSuccess is reached only after all three review switches have been
                            // copied into JMConstant.
                            if (null != reqYSwitchCallBack) {
                                reqYSwitchCallBack.onSuccess();
                            }
                        } else {
                            if (null != reqYSwitchCallBack) {
                                reqYSwitchCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (null != reqYSwitchCallBack) {
                            reqYSwitchCallBack.onFail();
                        }
                    }
                });
    }

    //用户广告要求块  ad_id ad_watch
    public void update_user_ad_watch(int ad_id, String ad_type) {
        // ad_type picks the flow. "0" to "3" each set one counter field to 1 and add adId and
        // adType. Any other non-empty value except "-1" adds only adId and adType, and a
        // non-numeric one makes parseInt throw to the caller. "-1" sends an empty body and reads
        // the totals back. An empty ad_type returns before any request is sent.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        // ad_type is compared with equals, so a null ad_type throws here before anything is sent.
        if (ad_type.equals("0"))
            bodyParams.put("openScreenValue", 1);
        if (ad_type.equals("1"))
            bodyParams.put("incentiveVideoValue", 1);
        if (ad_type.equals("2"))
            bodyParams.put("informationStreamValue", 1);
        if (ad_type.equals("3"))
            bodyParams.put("insertScreenValue", 1);
        if (!ad_type.equals("-1")) {
            // Example: ad_type "1" with ad_id 7 gives the body {incentiveVideoValue: 1, adId: 7,
            // adType: 1}.
            if (!TextUtils.isEmpty(ad_type)) {
                bodyParams.put("adId", ad_id);
                bodyParams.put("adType", Integer.parseInt(ad_type));
            } else {
                JMLog.d("update_user_ad_watch 同步广告次数-----> TextUtils.isEmpty(ad_type)");
                return;
            }
        }
        // The same body is also sent encrypted in the "Data" header, so it must be complete before
        // this line. Encryption depends on the key set by requestSecret.
        headerParamsMap.put("Data", SecretDataUtils.encryptV1(MapConverter.toJson(bodyParams)));

        HttpRequesterFactory.post(UrlAPI.update_user_ad_watch_v2.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        // Only the "-1" sync call reads the response; calls that report a single
                        // view ignore it.
                        if (ad_type.equals("-1")) {
                            JMLog.d("update_user_ad_watch 同步广告次数----->" + jsonString);

                            JMAdWatchData adWatchData = GsonUtil.jsonToObj(jsonString, JMAdWatchData.class);
                            if (null != adWatchData) {
                                JMConstant.getInstance().setAd_total(adWatchData.getAdWatch());/*广告观看总次数*/
                                JMConstant.getInstance().setSplash_total(adWatchData.getOpenScreenValue());
                                JMConstant.getInstance().setRewardedvideo_total(adWatchData.getIncentiveVideoValue());
                                JMConstant.getInstance().setNative_total(adWatchData.getInformationStreamValue());
                                JMConstant.getInstance().setInterstitial_total(adWatchData.getInsertScreenValue());
                            }

                            // ad_id -2 with ad_type "-1" also lowers each ad's daily count by the
                            // times in placementTimes, a JSON object keyed by ad id. A null
                            // adWatchData, or an ad id missing from that object (getInt throws),
                            // ends in the catch. Ads already handled in the loop keep their new
                            // value.
                            if (ad_id == -2) {
                                try {
                                    if (!TextUtils.isEmpty(adWatchData.getPlacementTimes())) {
                                        JSONObject joPlacementTimes = new JSONObject(adWatchData.getPlacementTimes());
                                        for (int i = 0; i < JMConstant.getInstance().getListAd().size(); i++) {
                                            JMAdItem item = JMConstant.getInstance().getListAd().get(i);
                                            // Example: daily_times 10 and placementTimes {"7": 3}
                                            // give ad 7 a daily_times of 7.
                                            item.setDaily_times(item.getDaily_times() - joPlacementTimes.getInt(String.valueOf(item.getAd_id())));
                                        }
                                    } else {
                                        JMLog.d("update_user_ad_watch 同步广告次数-----> 当前暂无广告观看累计值同步");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    JMLog.d("update_user_ad_watch 同步广告次数  3----->" + e.getMessage());
                                }
                            }
                        }
                    }

                    // Failures are dropped: no retry, and the stored totals and counts stay as
                    // they were.
                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    //用户广告要求块  get_user_ad_watch
    public void get_user_ad_watch(int ad_id, String ad_type) {
        // Handles the response the same way as update_user_ad_watch's "-1" branch, but as a GET
        // with no body and no encrypted header. ad_id and ad_type only decide what is done with
        // the answer, so with any ad_type other than "-1" the response is not used.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();

        HttpRequesterFactory.get(UrlAPI.get_user_ad_watch.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        if (ad_type.equals("-1")) {
                            JMLog.d("update_user_ad_watch 同步广告次数----->" + jsonString);

                            JMAdWatchData adWatchData = GsonUtil.jsonToObj(jsonString, JMAdWatchData.class);
                            if (null != adWatchData) {
                                JMConstant.getInstance().setAd_total(adWatchData.getAdWatch());/*广告观看总次数*/
                                JMConstant.getInstance().setSplash_total(adWatchData.getOpenScreenValue());
                                JMConstant.getInstance().setRewardedvideo_total(adWatchData.getIncentiveVideoValue());
                                JMConstant.getInstance().setNative_total(adWatchData.getInformationStreamValue());
                                JMConstant.getInstance().setInterstitial_total(adWatchData.getInsertScreenValue());
                            }

                            // A null adWatchData throws inside this try block, and the exception
                            // is only logged.
                            if (ad_id == -2) {
                                try {
                                    if (!TextUtils.isEmpty(adWatchData.getPlacementTimes())) {
                                        JSONObject joPlacementTimes = new JSONObject(adWatchData.getPlacementTimes());
                                        // Example: daily_times 10 for ads 7 and 8 with
                                        // placementTimes {"7": 3} leaves ad 7 at 7 and ad 8 at 10.
                                        for (int i = 0; i < JMConstant.getInstance().getListAd().size(); i++) {
                                            JMAdItem item = JMConstant.getInstance().getListAd().get(i);
                                            // An ad not watched today has no entry and keeps its
                                            // count; each run subtracts again from the current value.
                                            item.setDaily_times(item.getDaily_times() - joPlacementTimes.optInt(String.valueOf(item.getAd_id()), 0));
                                        }
                                    } else {
                                        JMLog.d("update_user_ad_watch 同步广告次数-----> 当前暂无广告观看累计值同步");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    JMLog.d("update_user_ad_watch 同步广告次数  3----->" + e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }


    //用户广告获取/验证风险-广告   get_user_ad_risk
    public void get_user_ad_risk() {
        // Posts the app and device identity. The only effect of the answer is YSky's blacklist
        // flag, and no result reaches a caller.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("appSource", SDKKey.app_Source.getParams());
        bodyParams.put("channel", JMConstant.getInstance().getChannel());
        bodyParams.put("fingerPrint", JMConstant.getInstance().getFingerprint());
        bodyParams.put("pkg", JMConstant.getInstance().getAppPackage());
        bodyParams.put("appVersion", StringUtil.getAppVersionCode(JMConstant.getInstance().getAppVersionName()));

        HttpRequesterFactory.post(UrlAPI.get_user_ad_risk.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        JMLog.e("get_user_ad_risk   onResponse----->" + jsonString);
                        // An answer without a refusal clears the flag.
                        YSky.setBlacklist(false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        JMLog.e("get_user_ad_risk   onError----->" + code);
                        // The envelope's code 5000 (risk refusal) marks the device as blacklisted;
                        // other errors keep the previous value.
                        if (code == ErrorCode.login_failed_error.getCode()) {
                            YSky.setBlacklist(true);
                        }
                    }
                });
    }



    /*聚盟-上报eCpm*/
    public void update_user_ecpm(double ecpm,UpdateUserEcpmCallback updateUserEcpmCallback) {
        // The callback must be non-null, because both paths call it without a check. An exception
        // thrown by onSuccess itself is caught and only printed.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("ecpm", ecpm);

        HttpRequesterFactory.post(UrlAPI.update_user_ecpm.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<JMUpdateUserEcpm>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            JMUpdateUserEcpm userEcpm = GsonUtil.jsonToObj(jsonString, JMUpdateUserEcpm.class);
                            // A body Gson can't map is reported with the GSON_try code, as
                            // getUserAccount does.
                            if(null != userEcpm)
                                updateUserEcpmCallback.onSuccess(userEcpm);
                            else
                                updateUserEcpmCallback.onFail(ErrorCode.GSON_try.getCode(), ErrorCode.GSON_try.getDes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        updateUserEcpmCallback.onFail(code, msg);
                    }
                });

    }

    /*风控审计：取得会话ID后延时上报*/
    public void smRiskAudit(Context context) {
        // Throttles calls: one within 1500 ms of the last accepted call returns at once. Example:
        // last accepted at 10000 ms, a call at 11400 gives 1400 and is skipped, while one at 11600
        // goes ahead.
        if (System.currentTimeMillis() - JMConstant.getInstance().getSmRiskAuditInterval_time() <= 1500) {
            JMLog.d("smRiskAudit 间隔时间未达标 1.5s");
            return;
        }

        // The time is stored before the event fires, so even a call whose session id comes back
        // empty blocks the next 1.5 s.
        JMConstant.getInstance().setSmRiskAuditInterval_time(System.currentTimeMillis());
        // The session id arrives through this lambda; an empty id ends the flow without a report.
        Main.onEvent(context, JMConstant.getInstance().channel, "message", 1, sessionId -> {
            if (TextUtils.isEmpty(sessionId)) {
                JMLog.d("smRiskAudit 认证失败");
                return;
            }

            // The wait of getSmRiskAuditInterval milliseconds runs on its own thread, so it
            // doesn't block the thread that delivers the session id.
            new Thread(() -> {
                long startTime = System.currentTimeMillis();
                try {
                    JMLog.d("smRiskAudit --- 调用审计等待中：" + System.currentTimeMillis());

                    Thread.sleep(JMConstant.getInstance().getSmRiskAuditInterval());

                    JMLog.d("smRiskAudit --- 调用等待结束执行上报：" + (System.currentTimeMillis() - startTime) + "ms");

                    // Headers are built after the wait, so they reflect the state at send time.
                    // The report's result is ignored either way.
                    Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

                    final Map<String, Object> bodyParams = new HashMap<>();
                    bodyParams.put("pkg", JMConstant.getInstance().getAppPackage());
                    bodyParams.put("sessionId", sessionId);
                    bodyParams.put("smFingerprint", JMConstant.getInstance().getSm_id());

                    HttpRequesterFactory.post(UrlAPI.zt_smRiskAudit.getHttpUrl(), headerParamsMap, bodyParams, "application/json", new RequestCallback<Object>() {
                        @Override
                        public void onResponse(String jsonString) {
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the thread with no report sent.
                    e.printStackTrace();
                }
            }).start();
        });
    }


    //=============基础api  end=====================================================================================================================


    //=============打包SDK  start=====================================================================================================================

    //聚盟_游戏联盟_用户登录
    public void jmGameUser_login(RequestCallback<Object> requestCallback) {
        // Reads the user stored by getUserAccount. getUser must be non-null here, since its fields
        // are read without a check, and the whole user is also sent serialized as userInfo.
        JMUser nowUser = JMConstant.getInstance().getUser();
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("registerId", nowUser.getRegisterId());
        bodyParams.put("channelCd", nowUser.getChannelCd());
        bodyParams.put("version", nowUser.getVersion());
        bodyParams.put("userInfo", GsonUtil.objToJson(nowUser));

        HttpRequesterFactory.post(UrlAPI.jmGameUser_login.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        // Starts the key request before notifying the caller, the reverse of
                        // getUserAccount's order. The key still arrives later, so the caller can't
                        // rely on it yet.
                        requestSecret();
                        if (null != requestCallback)
                            requestCallback.onResponse(jsonString);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (null != requestCallback)
                            requestCallback.onError(code, msg);
                    }
                });
    }

    //获取项目最高ecpm
    public void getProjectEcpm() {
        // Stores the returned ecpmMax in JMConstant. A missing or non-numeric field makes
        // getDouble throw and keeps the previous value, and errors are ignored.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("appSource", SDKKey.app_Source.getParams());

        HttpRequesterFactory.post(UrlAPI.jmGameUser_get_project_ecpm.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            double ecpmMax = json.getDouble("ecpmMax");

                            JMConstant.getInstance().setSDKECPM(ecpmMax);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    public void setJmCalculationProducerMonitor(MonitorEntity monitorEntity) {
        UrlManage.getInstance().getMode();
    }

    //=============打包SDK  end=====================================================================================================================

    public void iap_pay(MdJsonData mdJsonData, RequestCallback<Object> requestCallback) {
        // mdJsonData must be non-null. Its three fields form the body, and the raw response or
        // error is passed to an optional callback.
        Map<String, Object> headerParamsMap = HttpRequestHeadersUtil.getCommonHeaderParamsMap2();

        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("businessType", mdJsonData.getBusinessType());
        bodyParams.put("configId", mdJsonData.getConfigId());
        bodyParams.put("platformType", mdJsonData.getPlatformType());

        HttpRequesterFactory.post(UrlAPI.iap_pay.getHttpUrl(), headerParamsMap, bodyParams,
                "application/json", new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String jsonString) {
                        if (null != requestCallback)
                            requestCallback.onResponse(jsonString);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (null != requestCallback)
                            requestCallback.onError(code, msg);
                    }
                });
    }


}
