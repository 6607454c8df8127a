/*
 * Runs one ad request through a LuckSource builder and reports its life cycle. A constructor takes
 * the ad item through a JSON round trip, maps the ad type string to a LuckTypeId and calls init(),
 * which builds the source, attaches the listener for that format and a result callback. load()
 * later builds and loads the source on the UI thread, first attaching a container for splash and
 * native ads. Listener events go through showAD, clickAD, closeAD and showFailAD, which notify the
 * JMADCallBack with the ad id and send analytics. Teardown goes through setCallEmpty, and boLoad
 * plus the one-shot TimerTask allow a single load per instance.
 */
package com.sdk.jumeng.topon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.luck.ads.LuckSource;
import com.talrevo.luck.listener.OnInterstitialAdCallBack;
import com.talrevo.luck.listener.OnNativeAdCallBack;
import com.talrevo.luck.listener.OnRewordAdCallBack;
import com.talrevo.luck.listener.OnSplashAdCallBack;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.mode.YATAdInfoFactory;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.MonitorEntity;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.topon.callback.JMADCallBack;
import com.sdk.jumeng.topon.entity.JMATAdInfo;
import com.sdk.jumeng.utils.BigDecimalUtils;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.ToastUtils;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;
import com.sdk.jumeng.yl.GravityEngineSDKUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ToponPay {

    /**
     * Format code: "0" splash, "1" reward, "2" native, "3" insert. It picks the LuckTypeId,
     * decides whether load() needs a container, and picks the per-type counters and eCPM fields.
     */
    String ad_type = "";
    Activity activity;
    /**
     * Container for splash and native ads, either passed in by the caller or built by load() when
     * ToponPay_type is 1.
     */
    ViewGroup viewGroup = null;
    /**
     * Builder made by init(); it stays null if init() failed, and destory() sets it back to null,
     * so load() treats null as unusable.
     */
    LuckSource.Builder luckSource;
    /** The source that load() built and loaded, the one destory() recycles. */
    LuckSource loadedSource;
    /**
     * Set by the first accepted load() and never reset, so a second load() on the same instance,
     * even after a failure, returns without doing anything.
     */
    boolean boLoad = false;
    JMADCallBack jmadCallBack;
    JMAdItem jmAdItem;
    /**
     * 1 only when the coordinate constructor ran. That means this class builds the container
     * itself, so teardown must also remove it from the content root.
     */
    int ToponPay_type = 0;
    LuckTypeId luckTypeId;
    String ad_req_session_id = "";
    /**
     * x, y, w and h are passed to getFrameLayout for a self-built native container: w and h are
     * its layout size, and x and y shift it.
     */
    int x;
    int y;
    int w;
    int h;
    /**
     * Wall-clock start of the request, set by load() and passed to every analytics call. It stays
     * 0 if load() never gets past its guards.
     */
    long time = 0;
    /**
     * Set when showAD records an impression; closeAD subtracts it from the close time to get the
     * play duration.
     */
    long payStartTime = 0;
    YBaseParams yBaseParams;

    /**
     * ToponPay_type is set before init() so that an init failure already takes the
     * container-removal teardown path. Because init() runs here, a bad ad_type reaches the
     * caller's onFailed during construction.
     */
    public ToponPay(Activity activity, JMAdItem jmAdItem, String ad_type, int x, int y, int w, int h, JMADCallBack jmadCallBack) {
        ToponPay_type = 1;
        this.jmAdItem = GsonUtil.jsonToObj(GsonUtil.objToJson(jmAdItem), JMAdItem.class);
        this.activity = activity;
        this.jmadCallBack = jmadCallBack;
        this.ad_type = ad_type;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        luckTypeId = getLuckTypeId(ad_type);
        init();
    }

    /**
     * Uses the caller's container. ToponPay_type stays 0, so every teardown goes straight to
     * destory() and the container is never removed from its parent here.
     */
    public ToponPay(Activity activity, JMAdItem jmAdItem, String ad_type, ViewGroup viewGroup,
                    JMADCallBack jmadCallBack) {
        this.activity = activity;
        this.jmAdItem = GsonUtil.jsonToObj(GsonUtil.objToJson(jmAdItem), JMAdItem.class);
        this.viewGroup = viewGroup;
        this.jmadCallBack = jmadCallBack;
        this.ad_type = ad_type;
        luckTypeId = getLuckTypeId(ad_type);
        init();
    }

    /**
     * Created only for a splash whose item has openSpread equal to 1.
     */
    Timer timer = null;

    /**
     * Synchronized because the Timer thread (the timeout task) and the ad callback thread (splash
     * onAdShow) can both call it. Calling it again when no timer is left only sets the field to
     * null.
     */
    public synchronized void stopTime() {
        if (null != timer) {
            JMLog.d("ADPayUtils add ：加载定时器 关闭-----------");
            timer.cancel();
        }
        timer = null;
    }

    /**
     * This runs on the Timer thread, not the UI thread. It reports failure for the ad id and then
     * tears down the container or the source on the UI thread, where they are used. A TimerTask
     * can be scheduled only once, so each instance supports a single timeout.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                JMLog.d("ADPayUtils add ：加载定时器 执行定时器-----------");
                // Cancels the Timer so its thread ends. A task that is already running keeps going
                // to the end.
                stopTime();
                if (jmadCallBack != null) {
                    jmadCallBack.onFailed(jmAdItem.getAd_id());
                }
                // Read into a local because destory(), running on the UI thread, can set the field
                // to null between the check and the call.
                final Activity host = activity;
                if (host != null) {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCallEmpty();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any other string gives null, which init() treats as a failure. A null ad_type throws
     * NullPointerException on the first equals call.
     */
    private LuckTypeId getLuckTypeId(String ad_type) {
        LuckTypeId luckTypeId = null;
        if (ad_type.equals("0")) {
            luckTypeId = LuckTypeId.SPLASH;
        } else if (ad_type.equals("1")) {
            luckTypeId = LuckTypeId.REWARD;
        } else if (ad_type.equals("2")) {
            luckTypeId = LuckTypeId.NATIVE;
        } else if (ad_type.equals("3")) {
            luckTypeId = LuckTypeId.INSERT;
        }
        return luckTypeId;
    }

    /**
     * Notifies the caller first, then tears down. For ToponPay_type 1 the teardown is posted to
     * the UI thread, so destory() runs later. If activity is already null there, destory() is not
     * reached.
     */
    public void setJmadCallBackFailed() {
        if (jmadCallBack != null) {
            jmadCallBack.onFailed(jmAdItem.getAd_id());
        }
        setCallEmpty();
    }

    /**
     * Picks the teardown for who owns the container: a self-built one is removed from the root
     * before destory(), while a caller-supplied one is left in place.
     */
    public void setCallEmpty() {
        if (ToponPay_type == 1) {
            removeViewFromRootView();
        } else {
            destory();
        }
    }

    private void init() {
        // A null type means ad_type was not one of "0" to "3".
        if (luckTypeId == null || activity == null) {
            JMLog.d("初始化异常  不存在该播放类型");
            setJmadCallBackFailed();
            return;
        }
        if (luckSource != null) {
            JMLog.d("初始化异常  重复初始化了");
            setJmadCallBackFailed();
            return;
        }
        // Each instance gets a fresh random session id. The same value is put into the custom
        // settings below, so the request carries the id stored on the item.
        jmAdItem.setReq_session_id(UUID.randomUUID().toString());
        YBean yBean = new YBean(luckTypeId, jmAdItem.getmPlacementId());
        luckSource = new LuckSource.Builder(activity, yBean);
        HashMap<String, Object> customSetting = new HashMap<String, Object>();
        customSetting.put("ad_req_session_id", jmAdItem.getReq_session_id());
        customSetting.put("channel", JMConstant.getInstance().getChannel());
        customSetting.put("user_number", JMConstant.getInstance().abtest_id2);
        luckSource.setCustomSetting(customSetting);
        luckSource.setFromPage(activity.getClass().getName());
        switch (luckTypeId) {
            case SPLASH:
                // The delay is in seconds, so request_timeout 5 fires the task after 5000 ms. 0
                // fires it at once, and a negative value makes Timer.schedule throw
                // IllegalArgumentException. The 1000L keeps the product in long arithmetic.
                if (jmAdItem.getOpenSpread() == 1) {
                    timer = new Timer();
                    JMLog.d("ADPayUtils add ：加载定时器中-----------");
                    timer.schedule(task, 1000L * jmAdItem.getRequest_timeout());
                }
                luckSource.setAPSplashEventListener(new OnSplashAdCallBack() {
                    @Override
                    public void onAdClick(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        clickAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onAdShow(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        // Stopping the timer first keeps a splash that did show from being
                        // reported as failed when the timeout fires later.
                        stopTime();
                        showAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onAdDismiss(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        closeAD(placementId, atAdInfo, apExtraInfo);
                    }

                });
                break;
            case NATIVE:
                // Only impression, click and close are forwarded. The video progress events are
                // left empty.
                luckSource.setAPNativeEventListener(new OnNativeAdCallBack() {
                    @Override
                    public void onAdImpressed(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        showAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onAdClicked(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        clickAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onAdVideoStart(String placementId) {
                    }

                    @Override
                    public void onAdVideoProgress(String placementId, int progress) {
                    }

                    @Override
                    public void onAdVideoEnd(String placementId) {
                    }

                    @Override
                    public void onAdClose(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        closeAD(placementId, atAdInfo, apExtraInfo);
                    }
                });
                break;
            case REWARD:
                luckSource.setAPRewordEventListener(new OnRewordAdCallBack() {
                    @Override
                    public void onRewardedVideoAdPlayEnd(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {

                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(String placementId, AdError adError, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        showFailAD(placementId, adError, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onRewardedVideoAdClosed(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        closeAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        showAD(placementId, atAdInfo, apExtraInfo);
                        // A toast is shown on the activity only when the item's ad_tips flag is 1.
                        if (jmAdItem != null && jmAdItem.getAd_tips() == 1) {
                            ToastUtils.showIV(activity);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        clickAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onReward(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        JMLog.d("onReward luckSource------------------->");
                        if (jmadCallBack != null) {
                            // onComplete reaches the caller even when placementId is empty; only
                            // the rewarded analytics event needs it.
                            jmadCallBack.onComplete(jmAdItem.getAd_id());
                        }
                        if (TextUtils.isEmpty(placementId)) {
                            return;
                        }
                        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_rewarded(YATAdInfoFactory.Companion.create(placementId, atAdInfo), jmAdItem, time, ad_type);

                    }

                });
                break;

            // Both formats share the interstitial listener, although getLuckTypeId never returns
            // VIDEOS.
            case VIDEOS:
            case INSERT:
                luckSource.setAPInterstitialEventListener(new OnInterstitialAdCallBack() {
                    @Override
                    public void onInterstitialAdShow(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        showAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(String placementId, AdError adError, APExtraInfo apExtraInfo) {
                        // This event gives no ATAdInfo, so null is passed and showFailAD skips
                        // storing parsed ad info.
                        showFailAD(placementId, adError, null, apExtraInfo);
                    }

                    @Override
                    public void onInterstitialAdClicked(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        clickAD(placementId, atAdInfo, apExtraInfo);
                    }

                    @Override
                    public void onInterstitialAdClose(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
                        closeAD(placementId, atAdInfo, apExtraInfo);
                    }

                });
                break;
        }
        // Fills from the waterfall and from bidding both go to onAdSourceLoadFilled with a null
        // error; source failures go there too, with their error. Unit-level success and failure go
        // to Mustang_ad_unit_request. onAdLoadFail and onFail also tear down.
        luckSource.setYResultCallBack(new YResultCallBack() {
            @Override
            public void onAdSourceLoadFilled(YATAdInfo yAdInfo) {
                super.onAdSourceLoadFilled(yAdInfo);
                ToponPay.this.onAdSourceLoadFilled(yAdInfo,null);
            }

            @Override
            public void onAdSourceAttempt(YATAdInfo yAdInfo) {
                super.onAdSourceAttempt(yAdInfo);
            }

            @Override
            public void onAdSourceBiddingFilled(YATAdInfo yAdInfo) {
                super.onAdSourceBiddingFilled(yAdInfo);
                ToponPay.this.onAdSourceLoadFilled(yAdInfo,null);
            }

            @Override
            public void onAdSourceBiddingAttempt(YATAdInfo yAdInfo) {
                super.onAdSourceBiddingAttempt(yAdInfo);
            }

            @Override
            public void onRequest(String adUnitId) {
                super.onRequest(adUnitId);
            }

            @Override
            public void onAdLoadFail(String adUnitId, AdError adError) {
                super.onAdLoadFail(adUnitId, adError);
                // Teardown runs before the report. destory() leaves jmAdItem, time and ad_type in
                // place, so the report below still has its data.
                setJmadCallBackFailed();
                Mustang_ad_unit_request(adUnitId,adError,null);
            }

            @Override
            public void onAdLoadSuccess(String adUnitId, APExtraInfo apExtraInfo) {
                super.onAdLoadSuccess(adUnitId, apExtraInfo);
                JMLog.d("加载成功-------------------》"+GsonUtil.objToJson2(apExtraInfo));
                Mustang_ad_unit_request(adUnitId,null,apExtraInfo);
            }

            @Override
            public void onFail(YAdError yAdError, YATAdInfo yAdInfo) {
                super.onFail(yAdError, yAdInfo);
                setJmadCallBackFailed();
            }

            @Override
            public void onAdSourceLoadFail(YATAdInfo yAdInfo, YAdError yAdError) {
                super.onAdSourceLoadFail(yAdInfo, yAdError);
                ToponPay.this.onAdSourceLoadFilled(yAdInfo,yAdError);
            }

            @Override
            public void onAdSourceBiddingFail(YATAdInfo yAdInfo, YAdError yAdError) {
                super.onAdSourceBiddingFail(yAdInfo, yAdError);
                ToponPay.this.onAdSourceLoadFilled(yAdInfo,yAdError);
            }
        });
    }

    /**
     * Clears the stored impression info so the unit-level report does not carry ad info left by an
     * earlier event. apExtraInfo is null on failure. Exceptions are caught and printed so that
     * analytics errors do not reach the SDK callback.
     */
    public void Mustang_ad_unit_request(String placementId,AdError adError,APExtraInfo apExtraInfo) {
        JMLog.e("luckSource Mustang_ad_unit_request -------------------> Mustang_ad_unit_request:"+placementId+"是否成功 ="+(adError==null));
        try {
            jmAdItem.setJmatAdInfo(null);
            jmAdItem.setApExtraInfo(apExtraInfo);
            ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_unit_request(adError,time, jmAdItem, ad_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Despite its name, it also receives source and bidding failures. The fill count grows only
     * when yAdError is null, and both cases are sent as an ad-source request event.
     */
    public void onAdSourceLoadFilled(YATAdInfo yAdInfo, YAdError yAdError) {
        JMLog.d("luckSource onAdSourceLoadFilled /");
        try {
            if(null==yAdError){
                jmAdItem.setJm_fill_count();
            }
            jmAdItem.setJmatAdInfo(null);
            ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_source_request(yAdInfo,yAdError, jmAdItem,time, ad_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller hears onSuccess before any check, so the show is reported to it even when an
     * empty placementId or a null atAdInfo makes the analytics below be skipped.
     */
    private void showAD(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
        if (jmadCallBack != null) {
            jmadCallBack.onSuccess(jmAdItem.getAd_id());
        }
        if (TextUtils.isEmpty(placementId)) {
            JMLog.d("luckSource showAD / TextUtils.isEmpty(luckId)");
            return;
        }
        if (atAdInfo == null) {
            JMLog.d("luckSource showAD / atAdInfo == null");
            return;
        }
        JMLog.d("luckSource showAD ------------------->");
        YATAdInfo yATAdInfo = YATAdInfoFactory.Companion.create(placementId, atAdInfo);

        // Set only after both checks pass. If they fail, closeAD computes its duration from the
        // earlier value, 0 by default.
        payStartTime = System.currentTimeMillis();

        //广告曝光事件
        GravityEngineSDKUtil.getInstance().trackAdShowEvent(jmAdItem.getmPlacementId(),
                yATAdInfo.getAdsourceId(),
                yATAdInfo.getTopOnAdFormat(),
                yATAdInfo.getAdNetworkType(),
                yATAdInfo.getEcpm());

        //广告播放开始事件
        GravityEngineSDKUtil.getInstance().trackAdPlayStartEvent(jmAdItem.getmPlacementId(),
                yATAdInfo.getAdsourceId(),
                yATAdInfo.getTopOnAdFormat(),
                yATAdInfo.getAdNetworkType(),
                yATAdInfo.getEcpm());

        //上报监控
        MonitorEntity mMonitorEntity = new MonitorEntity();
        mMonitorEntity.setAd_id(jmAdItem.getmPlacementId());
        mMonitorEntity.setUser_id(JMConstant.getInstance().userId);
        mMonitorEntity.setEcpm(yATAdInfo.getEcpm());
        mMonitorEntity.setAd_type(String.valueOf(jmAdItem.getAd_type()));
        mMonitorEntity.setApp_version(JMConstant.getInstance().getAppVersionName());
        mMonitorEntity.setApp_source(SDKKey.app_Source.getParams());
        ApiRequest.getInstance().setJmCalculationProducerMonitor(mMonitorEntity);

        // Updates the show counters and timestamps, and reports the watch to the server.
        setADNum();
        // eCPM is passed both raw and scaled by 1000 and truncated to a long. For example 2.5
        // gives 2500, and 0.0004 gives 0.4, stored as 0.
        setADEcpm(yATAdInfo.getEcpm(), (long) (yATAdInfo.getEcpm() * 1000));
        ADPayUtils.getInstance().setDailyTimes(jmAdItem.getAd_id());

        // atAdInfo's text is parsed as JSON. If parsing gives null, the item keeps whatever ad
        // info and extra info it already held.
        JMATAdInfo jmatAdInfo = GsonUtil.jsonToObj(atAdInfo.toString(), JMATAdInfo.class);
        if (null != jmatAdInfo) {
            jmatAdInfo.setLuckId(placementId);
            jmAdItem.setApExtraInfo(apExtraInfo);
            jmAdItem.setJmatAdInfo(jmatAdInfo);
        }
        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_impression_success(yATAdInfo, jmAdItem, time, ad_type);
    }

    /**
     * onClose reaches the caller first. The analytics and the play-end event need a non-empty
     * placementId, while setCallEmpty at the end is skipped when the early return is taken.
     */
    private void closeAD(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
        JMLog.d("closeAD luckSource ------------------->");
        if (jmadCallBack != null) {
            jmadCallBack.onClose(jmAdItem.getAd_id());
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        YATAdInfo yATAdInfo = YATAdInfoFactory.Companion.create(placementId, atAdInfo);
        JMATAdInfo jmatAdInfo = GsonUtil.jsonToObj(atAdInfo.toString(), JMATAdInfo.class);
        if (null != jmatAdInfo) {
            jmatAdInfo.setLuckId(placementId);
            jmAdItem.setJmatAdInfo(jmatAdInfo);
            jmAdItem.setApExtraInfo(apExtraInfo);
        }
        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_close(yATAdInfo, jmAdItem, time, ad_type);

        //广告播放结束事件
        GravityEngineSDKUtil.getInstance().trackAdPlayEndEvent(jmAdItem.getmPlacementId(),
                yATAdInfo.getAdsourceId(),
                yATAdInfo.getTopOnAdFormat(),
                yATAdInfo.getAdNetworkType(),
                yATAdInfo.getEcpm(),
                Integer.parseInt(BigDecimalUtils.div(String.valueOf(System.currentTimeMillis() - payStartTime), "1000", 0)), true);

        // Teardown comes last because destory() sets activity and the callback to null. The
        // reports above only need jmAdItem, which it keeps.
        setCallEmpty();
    }


    /**
     * The failure and the teardown happen before the placementId check, so the caller is told even
     * when no analytics can be sent. Any exception is caught and printed.
     */
    private void showFailAD(String placementId, AdError adError, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
        JMLog.d("showFailAD luckSource------------------->");
        try {
            setJmadCallBackFailed();
            if (TextUtils.isEmpty(placementId)) {
                return;
            }
            YATAdInfo yATAdInfo = YATAdInfoFactory.Companion.create(placementId, atAdInfo);
            // Turns the SDK AdError into the YAdError type that the impression-failure report
            // expects.
            YAdError yAdError = YATAdInfoFactory.Companion.createFail(placementId, adError);
            if (null != atAdInfo) {
                JMATAdInfo jmatAdInfo = GsonUtil.jsonToObj(atAdInfo.toString(), JMATAdInfo.class);
                if (null != jmatAdInfo) {
                    jmatAdInfo.setLuckId(placementId);
                    jmAdItem.setJmatAdInfo(jmatAdInfo);
                    jmAdItem.setApExtraInfo(apExtraInfo);

                }
            }
            ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_impression_fail(yATAdInfo, yAdError, jmAdItem, time, ad_type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onClick reaches the caller even when placementId is empty; only the Gravity click event and
     * the analytics need it.
     */
    private void clickAD(String placementId, ATAdInfo atAdInfo, APExtraInfo apExtraInfo) {
        JMLog.d("clickAD luckSource------------------->");
        if (jmadCallBack != null) {
            jmadCallBack.onClick(jmAdItem.getAd_id());
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        YATAdInfo yATAdInfo = YATAdInfoFactory.Companion.create(placementId, atAdInfo);

        //开始点击事件上报
        GravityEngineSDKUtil.getInstance().trackAdClickEvent(jmAdItem.getmPlacementId(),
                yATAdInfo.getAdsourceId(),
                yATAdInfo.getTopOnAdFormat(),
                yATAdInfo.getAdNetworkType(),
                yATAdInfo.getEcpm());
        JMATAdInfo jmatAdInfo = GsonUtil.jsonToObj(atAdInfo.toString(), JMATAdInfo.class);
        if (null != jmatAdInfo) {
            jmatAdInfo.setLuckId(placementId);
            jmAdItem.setJmatAdInfo(jmatAdInfo);
            jmAdItem.setApExtraInfo(apExtraInfo);

        }
        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_click(yATAdInfo, jmAdItem, time, ad_type);
    }

    /**
     * Needs a successful init() and an activity that is not finishing. Either failure is reported
     * through setJmadCallBackFailed. boLoad is set before the UI post, so a second call from the
     * same thread returns even before the first runnable runs.
     */
    public void load() {
        JMLog.d("load luckSource------------------->");
        if (null == luckSource || null == activity) {
            JMLog.d("广告播放 初始化异常");
            setJmadCallBackFailed();
            return;
        }
        if(activity.isFinishing()){
            JMLog.d("广告播放 初始化异常 activity="+activity.isFinishing());
            setJmadCallBackFailed();
            return;
        }
        if (boLoad) {  //防止重复加载
            return;
        }
        // Start time for all later analytics of this request.
        time = System.currentTimeMillis();
        boLoad = true;
        activity.runOnUiThread(() -> {
            JMLog.d("广告播放 runOnUiThread");
            if (ad_type.equals("0") || ad_type.equals("2")) {
                // Checked again inside the runnable because the activity can start finishing, or
                // destory() can clear luckSource, between the post and the run.
                if (null == activity || activity.isFinishing() || luckSource == null) {
                    setJmadCallBackFailed();
                    return;
                }
                JMLog.d("广告播放 runOnUiThread 2");
                // A self-built container is full screen for splash and x/y/w/h for native.
                // Otherwise the caller's container is used, and it is handed to the builder even
                // when null; the null check below then fails the load.
                if (ToponPay_type == 1) {
                    if (ad_type.equals("0")) {
                        viewGroup = getFrameLayoutForSplash(activity);
                    } else {
                        viewGroup = getFrameLayout(activity, x, y, w, h);
                    }
                    luckSource.setViewGroup(viewGroup);
                } else {
                    luckSource.setViewGroup(viewGroup);
                }
                if (viewGroup == null) {
                    setJmadCallBackFailed();
                    return;
                }
                viewGroup.setVisibility(View.VISIBLE);
                JMLog.d("广告播放 runOnUiThread 3");
            }
            JMLog.d("广告播放 runOnUiThread 4");
            // The built source is kept so that destory() can recycle it.
            loadedSource = luckSource.builder();
            loadedSource.load();
        });
    }

    public void onShow() {
        if (yBaseParams != null) yBaseParams.onShow();
    }

    /**
     * Recycles the loaded source and clears the references. After this, load() fails its guard and
     * events no longer reach the caller. jmAdItem, ad_type and timer are kept.
     */
    public void destory() {
        if (null != loadedSource) {
            loadedSource.destory();
        }
        activity = null;
        viewGroup = null;
        jmadCallBack = null;
        luckSource = null;
        loadedSource = null;
        yBaseParams = null;
    }

    /**
     * The local time hides the field, so the load start time is not changed. first_ad is written
     * only while it is still 0. The per-type setter matching ad_type and the overall total each
     * receive 1; an unknown type reaches only the overall one.
     */
    public void setADNum() {
        long time = System.currentTimeMillis();
        if (JMConstant.getInstance().first_ad == 0) {
            JMConstant.getInstance().setFirst_ad(time);
            ThinkingAnalyticsSDKUtils.getInstance().first_ad(time);
        }
        JMConstant.getInstance().setLast_ad(time);
        ThinkingAnalyticsSDKUtils.getInstance().setLastAd();
        if (ad_type.equals("0")) {
            JMConstant.getInstance().setSplash_total(1);
        }
        if (ad_type.equals("1")) {
            JMConstant.getInstance().setRewardedvideo_total(1);
        }
        if (ad_type.equals("2")) {
            JMConstant.getInstance().setNative_total(1);
        }
        if (ad_type.equals("3")) {
            JMConstant.getInstance().setInterstitial_total(1);
        }
        JMConstant.getInstance().setAd_total(1);

        // 通过接口 刷新服务
        ApiRequest.getInstance().update_user_ad_watch(jmAdItem.getAd_id(), ad_type);
        ThinkingAnalyticsSDKUtils.getInstance().setAdNum(ad_type);
    }

    /**
     * adEcpm is the raw value used for analytics, and ecpm is the scaled long kept in JMConstant.
     * A first eCPM is stored only while the stored value is 0, so a first show whose scaled eCPM
     * truncates to 0 leaves it open for the next show.
     */
    public void setADEcpm(double adEcpm, long ecpm) {
        ThinkingAnalyticsSDKUtils.getInstance().setECPMAddUp(ad_type, adEcpm);
        if (ad_type.equals("0")) {
            if (JMConstant.getInstance().first_splash_ecpm == 0) {
                JMConstant.getInstance().setFirst_splash_ecpm(ecpm);
                ThinkingAnalyticsSDKUtils.getInstance().setFirstECPM(ad_type, adEcpm);
            }
            JMConstant.getInstance().setAvg_Splash_ecpm(ecpm);
        }
        if (ad_type.equals("1")) {
            if (JMConstant.getInstance().first_rewardVideo_ecpm == 0) {
                JMConstant.getInstance().setFirst_rewardVideo_ecpm(ecpm);
                ThinkingAnalyticsSDKUtils.getInstance().setFirstECPM(ad_type, adEcpm);
            }
            JMConstant.getInstance().setAvg_RewardVideo_ecpm(ecpm);
        }

        if (ad_type.equals("2")) {
            if (JMConstant.getInstance().first_native_ecpm == 0) {
                JMConstant.getInstance().setFirst_native_ecpm(ecpm);
                ThinkingAnalyticsSDKUtils.getInstance().setFirstECPM(ad_type, adEcpm);
            }
            JMConstant.getInstance().setAvg_Native_ecpm(ecpm);
        }
        if (ad_type.equals("3")) {
            if (JMConstant.getInstance().first_Interstitial_ecpm == 0) {
                JMConstant.getInstance().setFirst_Interstitial_ecpm(ecpm);
                ThinkingAnalyticsSDKUtils.getInstance().setFirstECPM(ad_type, adEcpm);
            }
            JMConstant.getInstance().setAvg_Interstitial_ecpm(ecpm);
        }
        JMConstant.getInstance().setAvg_ecpm(ecpm);

    }


    /**
     * Returns the activity's content frame, android.R.id.content, which both container builders
     * attach to.
     */
    private ViewGroup getRootLayout(Activity activity) {
        if (activity == null) return null;
        return activity.findViewById(android.R.id.content);
    }

    /**
     * w and h are layout sizes in pixels, and the box is centered by gravity. setX and setY run
     * before layout, while left and top are still 0, so they act as translations: x=0, y=0 leaves
     * the box centered, and x=50 moves it 50 px right of center.
     */
    public ViewGroup getFrameLayout(Activity activity, int x, int y, int w, int h) {
        if (activity == null) return null;
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        ViewGroup rootLayout = getRootLayout(activity);
        layout.setX(x);
        layout.setY(y);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // A FrameLayout draws later children on top. With two or more children the box goes in at
        // index 1, above the first child and below the rest; with fewer it is appended.
        if (rootLayout.getChildCount() > 1) {
            rootLayout.addView(layout, 1);  //插入到第二个位置
        } else {
            rootLayout.addView(layout);
        }
        return layout;
    }

    /**
     * The width comes from the resource display metrics. The height comes from getRealMetrics, the
     * full physical display height including system bar area. The layout is appended last, so it
     * draws above the root's other children.
     */
    public ViewGroup getFrameLayoutForSplash(Activity activity) {
        if (activity == null) return null;
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        params.height = dm.heightPixels;
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.TRANSPARENT);

        ViewGroup rootLayout = getRootLayout(activity);
        rootLayout.addView(layout);
        return layout;
    }

    /**
     * Posts the work to the UI thread, where views may be changed. activity and viewGroup are read
     * when the runnable runs. destory() runs even if nothing was removed, but not when activity
     * was already null at the check above.
     */
    public void removeViewFromRootView() {
        if (activity == null) {
            JMLog.d("上下文承载不存在   ---removeViewFromRootView");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootLayout = getRootLayout(activity);
                if (rootLayout != null && viewGroup != null) {
                    rootLayout.removeView(viewGroup);
                    viewGroup = null;
                }
                destory();
            }
        });
    }

}
