/*
 * Builds one ad request from an activity, a YBean and optional container, settings and listeners,
 * then on load() sends it down either the custom or the standard loader path, depending on
 * LuckHelper.INSTANCE.isCustom(). Both paths first reject the request through
 * yResultCallBack.onFail when a stored "blackList" flag is set or when the activity, network or
 * luckId cannot be used. They then pick a loader class by matching luckTypeId against integers
 * decoded from YConfig, and whether a viewGroup was supplied decides which pair of ad types is
 * accepted. The chosen loader gets the shared YPostListener, which forwards its events to
 * whichever caller listeners were set. The loader is kept so that destory() can recycle it, so
 * callers build, call load(), then call destory().
 */
package com.talrevo.luck.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.data.YConfig;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.ybuts.LogUtils;
import com.talrevo.base.yuts.YMmkvUtils;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.ads.custom.YTOAPANative;
import com.talrevo.luck.ads.custom.YTOAPARewardVideo;
import com.talrevo.luck.ads.custom.YTOAPASplash;
import com.talrevo.luck.ads.custom.YTOAPAVideo;
import com.talrevo.luck.ads.standard.YTONative;
import com.talrevo.luck.ads.standard.YTORewardVideo;
import com.talrevo.luck.ads.standard.YTOSplash;
import com.talrevo.luck.listener.OnInterstitialAdCallBack;
import com.talrevo.luck.listener.OnNativeAdCallBack;
import com.talrevo.luck.listener.OnRewordAdCallBack;
import com.talrevo.luck.listener.OnSplashAdCallBack;
import com.talrevo.luck.listener.OnStandardAdCallBack;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.listener.YPostListener;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.mode.YATAdInfoFactory;
import com.talrevo.luck.na_and_vi.YTOVideo;
import com.talrevo.luck.tracker.AdTracker;
import com.talrevo.luck.utils.NetworkUtils;

import java.util.Map;

/**
 * One instance carries one request configuration; all settings come from Builder and only the
 * listener references and the created loader can change afterwards.
 */
public class LuckSource {
    private final Activity activity;
    /**
     * Must be non-null: load() reads its luckTypeId and luckId in the very first log line, so a
     * null bean throws NullPointerException before any check runs.
     */
    private final YBean yBean;
    /**
     * Null versus non-null is a selector, not just a display target: null only admits the two
     * video-style types and the reward type, while non-null only admits the native and splash
     * types.
     */
    private final ViewGroup viewGroup;
    /**
     * Passed to loaders only on the custom path; stays null when setCustomSetting was never
     * called.
     */
    private Map<String, Object> customMap;
    /**
     * Receives load-lifecycle events and every rejection from the request methods; when null,
     * failures are dropped silently.
     */
    private final YResultCallBack yResultCallBack;
    /**
     * Together with type, defaults to 0 when the builder setter was not called, and is handed
     * unchanged to the loader through setStatus and setType.
     */
    private final int status;
    private final int type;
    private OnSplashAdCallBack splashEventListener;
    private OnNativeAdCallBack nativeEventListener;
    private OnInterstitialAdCallBack interstitialListener;
    private OnRewordAdCallBack rewardVideoListener;

    private OnStandardAdCallBack standardAdCallBack;
    /**
     * Most recently created loader, assigned only once a luckTypeId matches; destory() recycles
     * whatever this holds.
     */
    private YBaseParams yBaseParams;
    /**
     * The empty-string initializer is always overwritten in the constructor, so this ends up null
     * when setFromPage was not called.
     */
    private String fromPage = "";

    /**
     * Copies every builder value once; later changes to the Builder do not reach an already built
     * instance.
     */
    private LuckSource(Builder builder) {
        this.activity = builder.activity;
        this.yBean = builder.yBean;
        this.viewGroup = builder.viewGroup;
        this.customMap = builder.mLocalCustomMap;
        this.yResultCallBack = builder.yResultCallBack;
        this.status = builder.status;
        this.type = builder.type;
        this.splashEventListener = builder.mAPSplashEventListener;
        this.nativeEventListener = builder.mAPNativeEventListener;
        this.interstitialListener = builder.mAPInterstitialListener;
        this.rewardVideoListener = builder.mAPRewardVideoListener;
        this.standardAdCallBack = builder.mStandardAdCallBack;
        this.fromPage = builder.mFromPage;
    }

    /**
     * The request methods return the loader, but the value is discarded here; it is reachable only
     * through the yBaseParams field.
     */
    public void load() {
        Log.i("request source", "luckTypeId=" + yBean.getLuckTypeId() + "--luckId=" + yBean.getLuckId());
        // The mode is read at each load() call, so toggling it between builds changes which loader
        // classes are used (for example YTOAPASplash versus YTOSplash).
        if (LuckHelper.INSTANCE.isCustom()) {
            requestCustomSource(yBean.getLuckTypeId(), yBean.getLuckId());
        } else {
            requestStandardSource(yBean.getLuckTypeId(), yBean.getLuckId());
        }
    }

    /**
     * Only activity and yBean are required up front; each setter returns the same Builder, so
     * calls can be chained in any order before builder().
     */
    public static class Builder {

        private final Activity activity;
        private final YBean yBean;
        private ViewGroup viewGroup;
        private Map<String, Object> mLocalCustomMap;
        private YResultCallBack yResultCallBack;
        private int status;
        private int type;
        private OnSplashAdCallBack mAPSplashEventListener;
        private OnNativeAdCallBack mAPNativeEventListener;
        private OnInterstitialAdCallBack mAPInterstitialListener;
        private OnRewordAdCallBack mAPRewardVideoListener;
        private OnStandardAdCallBack mStandardAdCallBack;
        private String mFromPage;

        public Builder(Activity activity,
                       YBean yBean) {
            this.activity = activity;
            this.yBean = yBean;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        /**
         * Only the custom request path forwards this value to the loader; the standard path never
         * reads it.
         */
        public Builder setFromPage(String mFromPage) {
            this.mFromPage = mFromPage;
            return this;
        }

        /**
         * The map reference itself is stored, not a copy, so later changes to the caller's map are
         * visible to the loader.
         */
        public Builder setCustomSetting(Map<String, Object> mLocalCustomMap) {
            this.mLocalCustomMap = mLocalCustomMap;
            return this;
        }

        public Builder setYResultCallBack(YResultCallBack yResultCallBack) {
            this.yResultCallBack = yResultCallBack;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        public Builder setAPSplashEventListener(OnSplashAdCallBack eventListener) {
            mAPSplashEventListener = eventListener;
            return this;
        }

        public Builder setAPRewordEventListener(OnRewordAdCallBack eventListener) {
            mAPRewardVideoListener = eventListener;
            return this;
        }

        public Builder setAPNativeEventListener(OnNativeAdCallBack eventListener) {
            mAPNativeEventListener = eventListener;
            return this;
        }

        public Builder setAPInterstitialEventListener(OnInterstitialAdCallBack eventListener) {
            mAPInterstitialListener = eventListener;
            return this;
        }

        public Builder setStandardAdCallBackListener(OnStandardAdCallBack eventListener) {
            mStandardAdCallBack = eventListener;
            return this;
        }

        /**
         * Each call creates a new LuckSource from the builder's current values, so one Builder can
         * produce several independent requests.
         */
        public LuckSource builder() {
            return new LuckSource(this);
        }
    }

    /**
     * Single adapter handed to every loader. Each callback checks that its target listener is
     * non-null and forwards the arguments unchanged, otherwise the event is dropped. Load and
     * bidding events go to yResultCallBack, and format-specific events go to the splash, native,
     * interstitial, reward or standard listener.
     */
    private final YPostListener listener = new YPostListener() {


        @Override
        public void onRequest(String placementId) {
            if (yResultCallBack != null) {
                yResultCallBack.onRequest(placementId);
            }
        }

        // This overload carries the extra info as given; the one-argument overload further down
        // forwards the same event with null extra info instead.
        @Override
        public void onAdLoadSuccess(String placementId, APExtraInfo extraInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdLoadSuccess(placementId, extraInfo);
            }
        }

        @Override
        public void onAdLoadFail(String placementId, AdError adError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdLoadFail(placementId, adError);
            }
        }

        // Also reached indirectly: the request methods call yResultCallBack.onFail directly for
        // their own rejections, bypassing this listener.
        @Override
        public void onFail(YAdError error, YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onFail(error, adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingAttempt(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingAttempt(adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingFilled(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingFilled(adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingFail(YATAdInfo adInfo, YAdError adError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingFail(adInfo, adError);
            }
        }

        @Override
        public void onAdSourceAttempt(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceAttempt(adInfo);
            }
        }

        @Override
        public void onAdSourceLoadFilled(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceLoadFilled(adInfo);
            }
        }

        @Override
        public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError adError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceLoadFail(adInfo, adError);
            }
        }

        //开屏接口
        @Override
        public void onAdShow(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            // Splash display, click and dismiss events are routed only to splashEventListener,
            // even though the native and interstitial listeners have similarly named callbacks.
            if (null != splashEventListener) {
                splashEventListener.onAdShow(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onAdClick(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != splashEventListener) {
                splashEventListener.onAdClick(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onAdDismiss(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != splashEventListener) {
                splashEventListener.onAdDismiss(placementId, adInfo, apExtraInfo);
            }
        }

        //信息流接口
        @Override
        public void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdImpressed(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdClicked(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onAdClose(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdClose(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onAdVideoStart(String placementId) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdVideoStart(placementId);
            }
        }

        @Override
        public void onAdVideoEnd(String placementId) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdVideoEnd(placementId);
            }
        }

        @Override
        public void onAdVideoProgress(String placementId, int process) {
            if (null != nativeEventListener) {
                nativeEventListener.onAdVideoProgress(placementId, process);
            }
        }

        //插屏
        @Override
        public void onInterstitialAdShow(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdShow(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onInterstitialAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdClicked(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onInterstitialAdClose(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdClose(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onInterstitialAdVideoStart(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdVideoStart(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onInterstitialAdVideoEnd(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdVideoEnd(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onInterstitialAdVideoError(String placementId, AdError adError, APExtraInfo apExtraInfo) {
            if (null != interstitialListener) {
                interstitialListener.onInterstitialAdVideoError(placementId, adError, apExtraInfo);
            }
        }

        //激励视频
        @Override
        public void onRewardedVideoAdPlayStart(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onRewardedVideoAdPlayStart(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onRewardedVideoAdPlayEnd(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(String placementId, AdError adError, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onRewardedVideoAdPlayFailed(placementId, adError, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onRewardedVideoAdClosed(placementId, adInfo, apExtraInfo);
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onRewardedVideoAdPlayClicked(placementId, adInfo, apExtraInfo);
            }
        }

        // Reward delivery is forwarded on its own callback, separate from play end or close, so a
        // listener can tell a granted reward from a plain close.
        @Override
        public void onReward(String placementId, ATAdInfo adInfo, APExtraInfo apExtraInfo) {
            if (null != rewardVideoListener) {
                rewardVideoListener.onReward(placementId, adInfo, apExtraInfo);
            }
        }

        // Lets loaders that only know the placement id report success; the caller sees extraInfo
        // as null in this case.
        @Override
        public void onAdLoadSuccess(String placementId) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdLoadSuccess(placementId, null);
            }
        }

        // Standard-path display and reward events use YATAdInfo and go only to standardAdCallBack,
        // separate from the platform-typed callbacks above.
        @Override
        public void onAdShow(YATAdInfo adInfo) {
            if (null != standardAdCallBack) {
                standardAdCallBack.onAdShow(adInfo);
            }
        }

        @Override
        public void onAdClick(YATAdInfo adInfo) {
            if (null != standardAdCallBack) {
                standardAdCallBack.onAdClick(adInfo);
            }
        }

        @Override
        public void onAdDismiss(YATAdInfo adInfo) {
            if (null != standardAdCallBack) {
                standardAdCallBack.onAdDismiss(adInfo);
            }
        }

        @Override
        public void onRewardComplete(YATAdInfo adInfo) {
            if (null != standardAdCallBack) {
                standardAdCallBack.onRewardComplete(adInfo);
            }
        }

        @Override
        public void onRewardNoComplete(YATAdInfo adInfo) {
            if (null != standardAdCallBack) {
                standardAdCallBack.onRewardNoComplete(adInfo);
            }
        }
    };

    /**
     * Validates, picks a custom loader and starts it. It returns null on any rejection, and each
     * rejection is reported once through yResultCallBack.onFail with a failure and an info object
     * built from luckId.
     */
    private YBaseParams requestCustomSource(int luckTypeId,
                                            String luckId) {
        // The flag is read from key-value storage on every request; when it is true, nothing is
        // tracked or loaded and the failure carries code "-5".
        Boolean isBlackList = YMmkvUtils.getBoolean("blackList", false);
        if (isBlackList) {
            Log.i("request source", "黑名单拦截");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null, "黑名单拦截", "-5"),
                        YATAdInfoFactory.Companion.create(luckId, null));
            }
            return null;
        }

        // Checked before tracking because AdTracker.adLoad needs the activity class name; a null
        // activity fails with code "-6".
        if (this.activity == null) {
            if (yResultCallBack != null) {
                yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null, "activity为空", "-6"),
                        YATAdInfoFactory.Companion.create(luckId, null));
            }
            return null;
        }
        // Recorded before the finishing, network and empty-luckId checks, so a request made while
        // offline is still counted as a load even though it then fails below.
        AdTracker.adLoad(this.activity.getClass().getSimpleName(), luckId, luckTypeId);

        // The null test here cannot trigger after the earlier check, so in practice this rejects a
        // finishing activity, no connectivity, or a null or empty luckId, using the default
        // failure fields.
        if (null == this.activity || this.activity.isFinishing()
                || (!NetworkUtils.iConnected(this.activity)) || TextUtils.isEmpty(luckId)) {
            LogUtils.e("参数缺失，请检查传入参数");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                        YATAdInfoFactory.Companion.create(luckId, null));
            }
            return null;
        }

        // Example: with viewGroup null and luckTypeId equal to the third decoded value,
        // YTOAPARewardVideo is created; the same id with a non-null viewGroup matches neither
        // branch and fails.
        if (viewGroup == null) {
            // Each comparison decodes and parses again on every call; Integer.parseInt throws
            // NumberFormatException if a decoded value is not an integer.
            if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("lqOVL7SkMR0F2TIXql6Suw=="))
                    || luckTypeId == Integer.parseInt(YConfig.getInstance().decode("yAjfg0Gh9PLCTxW7CLS9Fg=="))) {
                yBaseParams = new YTOAPAVideo();
            } else if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("FkAr7HtmW+iBD+q0cVx/EQ=="))) {
               yBaseParams = new YTOAPARewardVideo();
            } else {
                LogUtils.e("请求的广告位luckTypeId传入有误,如广告位为开屏和信息流形式请传入viewGroup容器");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                            YATAdInfoFactory.Companion.create(luckId, null));
                }
                return null;
            }

        } else {
            // The second log message below says the container should be dropped for interstitial
            // or reward requests, matching the null-viewGroup branch above.
            if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("HnMlXKQu2v8X4zXXkWa17w=="))) {
                yBaseParams = new YTOAPANative();

            } else if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("U1Nf9MTBe0yJ5K7DdZf/7g=="))) {
                yBaseParams = new YTOAPASplash();

            } else {
                LogUtils.e("请求的广告位luckTypeId传入有误,如广告位为插屏或者激励广告请关闭viewGroup容器");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                            YATAdInfoFactory.Companion.create(luckId, null));
                }
                return null;
            }

        }
        // onLoad must come last in the chain so the loader has every setting, including this
        // listener, before it starts; the method returns the same loader that is stored in
        // yBaseParams.
        yBaseParams.setActivity(activity)
                .setViewGroup(viewGroup)
                .setCustomMap(customMap)
                .setYBean(yBean)
                .setLuckId(luckId)
                .setLuckTypeId(luckTypeId)
                .setYPostListener(listener)
                .setFromPage(fromPage)
                .setType(type)
                .setStatus(status)
                .onLoad();
        return yBaseParams;
    }

    /**
     * Same checks and type table as the custom path, with three differences: it does not track the
     * load, it has no separate activity-null failure code, and it creates the YTO* standard
     * loaders.
     */
    private YBaseParams requestStandardSource(int luckTypeId,
                                              String luckId) {
        Boolean isBlackList = YMmkvUtils.getBoolean("blackList", false);
        if (isBlackList) {
            Log.i("request source", "黑名单拦截");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null, "黑名单拦截", "-5"),
                        YATAdInfoFactory.Companion.create(luckId, null));
            }
            return null;
        }

        // Here a null activity falls into this combined check, so it fails with the default fields
        // rather than code "-6".
        if (null == this.activity || this.activity.isFinishing()
                || (!NetworkUtils.iConnected(this.activity)) || TextUtils.isEmpty(luckId)) {
            Log.i("request source", "参数缺失");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                        YATAdInfoFactory.Companion.create(luckId, null));
            }
            return null;
        }

        // Uses the same decoded ids as the custom path, so a given luckTypeId selects the same ad
        // kind in both modes, only the implementation class differs.
        if (viewGroup == null) {
            if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("lqOVL7SkMR0F2TIXql6Suw=="))
                    || luckTypeId == Integer.parseInt(YConfig.getInstance().decode("yAjfg0Gh9PLCTxW7CLS9Fg=="))) {
                yBaseParams = new YTOVideo();
            } else if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("FkAr7HtmW+iBD+q0cVx/EQ=="))) {
                yBaseParams = new YTORewardVideo();
            } else {
                Log.i("request source", "资源Id没有");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                            YATAdInfoFactory.Companion.create(luckId, null));
                }
                return null;
            }

        } else {
            if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("HnMlXKQu2v8X4zXXkWa17w=="))) {
                yBaseParams = new YTONative();

            } else if (luckTypeId == Integer.parseInt(YConfig.getInstance().decode("U1Nf9MTBe0yJ5K7DdZf/7g=="))) {
                yBaseParams = new YTOSplash();

            } else {
                Log.i("request source", "资源Id没有");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(YATAdInfoFactory.Companion.createFail(luckId, null),
                            YATAdInfoFactory.Companion.create(luckId, null));
                }
                return null;
            }

        }
        // Unlike the custom chain, customMap and fromPage are not passed here.
        yBaseParams.setActivity(activity)
                .setViewGroup(viewGroup)
                .setYBean(yBean)
                .setLuckId(luckId)
                .setLuckTypeId(luckTypeId)
                .setYPostListener(listener)
                .setType(type)
                .setStatus(status)
                .onLoad();
        return yBaseParams;
    }

    /**
     * Safe to call when load() was rejected before any loader was created, because yBaseParams is
     * then still null and nothing happens.
     */
    public void destory() {
        if (yBaseParams != null) {
            yBaseParams.onRecycle();
        }
    }
}
