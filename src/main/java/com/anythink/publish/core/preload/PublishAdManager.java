/*
 * Routes ad loading, readiness checks and showing for publisher placement ids, keeping one ad
 * handler per placement id and one per format code. A load validates app credentials and
 * arguments, fetches the app strategy through StrategyManager, checks that the placement exists
 * and matches the requested format, then runs scheduleLoad on PreloadExecutor against the
 * placement handler. Readiness, cache info and show calls consult both the format handler and the
 * placement handler, and showing picks whichever currently offers the higher eCPM. Load results,
 * source status events and show events are posted through MainExecutor to the caller's listener,
 * to the globally configured preload listener, or to the source status listeners registered by
 * placement or by format.
 */
package com.anythink.publish.core.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.publish.banner.api.APBannerAd;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.ad.AdListener;
import com.anythink.publish.core.ad.AdSourceStatusListener;
import com.anythink.publish.core.ad.AdStateCallback;
import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.ad.PublishAdBase;
import com.anythink.publish.core.ad.TrackingAdListener;
import com.anythink.publish.core.ad.handler.APBannerAdHandler;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;
import com.anythink.publish.core.ad.handler.APInterstitialAdHandler;
import com.anythink.publish.core.ad.handler.APNativeAdHandler;
import com.anythink.publish.core.ad.handler.APRewardedVideoAdHandler;
import com.anythink.publish.core.ad.handler.APSplashAdHandler;
import com.anythink.publish.core.api.APAdCacheInfo;
import com.anythink.publish.core.api.APAdConst;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.preload.model.AdTrackingInfo;
import com.anythink.publish.core.preload.model.WaterfallInfo;
import com.anythink.publish.core.preload.report.LogSender;
import com.anythink.publish.core.preload.utils.DeviceUtils;
import com.anythink.publish.core.preload.util.ExtraInfoFactory;
import com.anythink.publish.core.preload.util.HashUtils;
import com.anythink.publish.core.preload.util.SdkUtils;
import com.anythink.publish.core.preload.util.thread.PreloadExecutor;
import com.anythink.publish.core.strategy.Strategy;
import com.anythink.publish.core.strategy.StrategyManager;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide entry point behind PublishAdApi. The four maps it owns are shared by the public API
 * methods and by the load tasks that PreloadExecutor runs, so every instance state lives in
 * concurrent maps.
 */
public class PublishAdManager implements PublishAdApi {

    private static String TAG = "a";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed manager.
     */
    private static volatile PublishAdManager instance;

    /**
     * All four maps are ConcurrentHashMap because load tasks on PreloadExecutor and API calls on
     * caller threads read and write them at the same time. These maps reject null keys and null
     * values, which is why callers guard empty or null ids before using them.
     */
    private PublishAdManager() {
        placementHandlers = new ConcurrentHashMap<>();
        formatHandlers = new ConcurrentHashMap<>(8);
        placementSourceListeners = new ConcurrentHashMap<>(8);
        formatSourceListeners = new ConcurrentHashMap<>(8);
    }

    /**
     * Lazy singleton. The first null check avoids locking once the instance exists. The second
     * check inside the lock stops two threads that both saw null from creating two managers.
     */
    public static PublishAdManager getInstance() {
        if (instance == null) {
            synchronized (PublishAdManager.class) {
                if (instance == null) {
                    instance = new PublishAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handlers keyed by publisher placement id. They are created or replaced by
     * getOrCreatePlacementHandler and added only if absent by cachePlacementHandler.
     */
    private Map<String, PublishAdBase> placementHandlers;
    /**
     * Handlers keyed by format code as a string, for example the same value
     * String.valueOf(adConfig.format) produces. They are created or replaced by
     * getOrCreateFormatHandler and exposed as a live map by getFormatHandlers.
     */
    private Map<String, PublishAdBase> formatHandlers;
    /**
     * Source status listeners keyed by placement id. getSourceStatusListener consults this map
     * only for handlers whose config has unit type 2.
     */
    private Map<String, APAdSourceStatusListener> placementSourceListeners;
    /**
     * Source status listeners keyed by format code. getSourceStatusListener consults this map only
     * for handlers whose config has unit type 1.
     */
    private Map<String, APAdSourceStatusListener> formatSourceListeners;

    /**
     * Each load wrapper only supplies its format code. doLoadAd later rejects the call if the
     * placement's strategy config holds a different format.
     */
    @Override
    public final void loadRewardVideoAd(Context context, String apPlacementId, APAdLoadListener loadListener) {
        loadAd(context, PublishConstants.FormatCode.CODE_REWARDED_VIDEO, apPlacementId, loadListener);
    }

    @Override
    public final void loadInterstitialAd(Context context, String apPlacementId, APAdLoadListener loadListener) {
        loadAd(context, PublishConstants.FormatCode.CODE_INTERSTITIAL, apPlacementId, loadListener);
    }

    /**
     * A banner listener is passed through as a plain APAdLoadListener. notifyLoadSuccess later
     * checks its type to hand back an APBannerAd on a manual load.
     */
    @Override
    public final void loadBannerAd(Context context, String apPlacementId, APBannerAdLoadListener loadListener) {
        loadAd(context, PublishConstants.FormatCode.CODE_BANNER, apPlacementId, loadListener);
    }

    @Override
    public final void loadNativeAd(Context context, String apPlacementId, APAdLoadListener loadListener) {
        loadAd(context, PublishConstants.FormatCode.CODE_NATIVE, apPlacementId, loadListener);
    }

    /**
     * The splash listener type matters downstream. Only an APSplashAdLoadListener receives the
     * timeout callback and the success callback that carries the timeout flag.
     */
    @Override
    public final void loadSplashAd(Context context, String apPlacementId, APSplashAdLoadListener loadListener) {
        loadAd(context, PublishConstants.FormatCode.CODE_SPLASH, apPlacementId, loadListener);
    }

    /**
     * The result is false unless the placement id passes SdkUtils.checkParams and exists in the
     * currently cached strategy. After that, the format handler is asked first and the placement
     * handler only if the format handler says no.
     */
    @Override
    public final boolean isAdReady(String apPlacementId, String format) {
        boolean isReady = false;
        String paramsError = SdkUtils.checkParams(apPlacementId);
        // The do/while(false) block lets each failed check break straight to the shared logging
        // line, so every call is logged, including rejected ones.
        do {
            if (paramsError != null) {
                break;
            }

            if (isPlacementInvalid(apPlacementId)) {
                Log.e("PUBLISH_SDK", "isAdReady, invalid placementId: " + apPlacementId);
                break;
            }
            TextUtils.equals(format, "2");
            // A null format would make ConcurrentHashMap.get throw, so callers are expected to
            // pass a format code.
            PublishAdBase formatHandler = formatHandlers.get(format);
            if (formatHandler != null) {
                isReady = formatHandler.internalIsAdReady(apPlacementId);
            }
            if (!isReady) {
                PublishAdBase placementHandler = getPlacementHandler(apPlacementId);
                if (placementHandler != null) {
                    isReady = placementHandler.internalIsAdReady(apPlacementId);
                }
            }

        } while (false);
        // The readiness result is logged as a string event for every call, whichever check stopped
        // it.
        CpLogger.logEvent(apPlacementId, format, PublishConstants.EventType.IS_READY, String.valueOf(isReady), "");
        return isReady;
    }

    /**
     * 检查广告缓存是否可用
     */
    private boolean checkAdReady(String apPlacementId, String format) {
        // Performs the same checks and the same format-then-placement lookup as isAdReady, without
        // writing the IS_READY event log.
        String paramsError = SdkUtils.checkParams(apPlacementId);
        boolean isReady = false;
        if (paramsError != null) {
            return false;
        }

        if (isPlacementInvalid(apPlacementId)) {
            Log.e("PUBLISH_SDK", "isAdReady, invalid placementId: " + apPlacementId);
            return false;
        }
        TextUtils.equals(format, "2");
        PublishAdBase formatHandler = formatHandlers.get(format);
        if (formatHandler != null) {
            isReady = formatHandler.internalIsAdReady(apPlacementId);
        }
        if (!isReady) {
            PublishAdBase placementHandler = getPlacementHandler(apPlacementId);
            if (placementHandler != null) {
                isReady = placementHandler.internalIsAdReady(apPlacementId);
            }
        }

        return isReady;
    }

    /**
     * Tells the handler that would be shown that the app has entered an ad scenario. The same eCPM
     * choice used by the show methods picks that handler.
     */
    @Override
    public final void entryAdScenario(String apPlacementId, String format) {
        CpLogger.log("entryAdScenario: apPlacementId; " + apPlacementId + ", format: " + SdkUtils.getFormatName(format));
        String paramsError = SdkUtils.checkParams(apPlacementId);
        if (paramsError != null) {
            return;
        }
        if (isPlacementInvalid(apPlacementId)) {
            Log.e("PUBLISH_SDK", "entryAdScenario, invalid placementId: " + apPlacementId);
            return;
        }
        // selectHigherEcpmHandler returns null when neither handler reports a positive eCPM. In
        // that case the placement handler still receives the notification, if one exists.
        PublishAdBase selectHandler = selectHigherEcpmHandler(apPlacementId, format);
        if (selectHandler == null) {
            selectHandler = getPlacementHandler(apPlacementId);
        }
        if (selectHandler != null) {
            // An empty string is passed as the second argument. No scenario value is taken from
            // the caller.
            selectHandler.internalEntryAdScenario(apPlacementId, "");
        }
    }

    /**
     * Validates in order: params, activity, placement in strategy. Then it shows through the
     * handler with the higher eCPM and relays each playback event to the listener on the
     * MainExecutor.
     */
    @Override
    public final void showRewardVideoAd(Activity activity, final String apPlacementId, final APRewardVideoListener listener) {
        String format = PublishConstants.FormatCode.CODE_REWARDED_VIDEO;
        CpLogger.logEvent(apPlacementId, format, PublishConstants.EventType.SHOW, PublishConstants.EventType.START, "");
        PublishAdBase selectHandler = null;
        AdError adError = null;
        String paramsError = SdkUtils.checkParams(apPlacementId);
        do {
            if (paramsError != null) {
                // A SdkUtils.checkParams failure gets code 9999 with the checker's message. A null
                // activity and an unknown placement both get 4006 with a "Params error:" message.
                adError = ErrorCode.getErrorCode("9999", "", paramsError);
                break;
            }

            if (activity == null) {
                paramsError = "activity = null";
                Log.e("PUBLISH_SDK", "showRewardVideo, " + paramsError);
                adError = ErrorCode.getErrorCode("4006", "", "Params error: " + paramsError);
                break;
            }

            if (isPlacementInvalid(apPlacementId)) {
                Log.e("PUBLISH_SDK", "showRewardVideo, invalid placementId: " + apPlacementId);
                adError = ErrorCode.getErrorCode("4006", "", "Params error: " + "invalid placementId: " + apPlacementId);
                break;
            }

            // When neither handler reports a positive eCPM the method returns here without logging
            // a failure to the listener. The caller gets no callback at all in this case.
            selectHandler = selectHigherEcpmHandler(apPlacementId, format);
            if (selectHandler == null) {
                Log.e("PUBLISH_SDK", "showRewardVideo, no cache");
                return;
            }
        } while (false);
        // Only argument errors reach the listener, through onRewardedVideoAdPlayFailed with null
        // ad info and null extra info.
        if (adError != null) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(apPlacementId, adError, null, null);
            }
            return;
        }
        // One extra info object is built from the chosen handler before showing. Every callback of
        // this show then shares that same object.
        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(selectHandler);
        // TrackingAdListener receives the placement id and the chosen handler along with this
        // AdListener. Only the events overridden below are relayed to the caller.
        selectHandler.internalShow(apPlacementId, activity, null, new TrackingAdListener(apPlacementId, selectHandler, new AdListener() {

            @Override
            public final void onAdClick(final ATAdInfo adInfo) {
                // Each relay is posted through MainExecutor instead of running on the thread the
                // handler calls back on. The listener null check runs inside the posted task.
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayClicked(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdClose(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdClosed(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdVideoStart(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayStart(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdVideoEnd(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayEnd(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdVideoPlayFail(final AdError adError, final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayFailed(apPlacementId, adError, adInfo, extraInfo);
                        }
                    }
                });
            }

            // The reward event is relayed as onReward with the same shared extra info.
            @Override
            public final void onAdReward(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onReward(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }
        }));
    }

    /**
     * Follows the same validation and handler choice as showRewardVideoAd, with interstitial
     * callbacks. A missing cache again returns without notifying the listener.
     */
    @Override
    public final void showInterstitialAd(Activity activity, final String apPlacementId, final APInterstitialListener listener) {
        final String format = PublishConstants.FormatCode.CODE_INTERSTITIAL;
        CpLogger.logEvent(apPlacementId, format, PublishConstants.EventType.SHOW, PublishConstants.EventType.START, "");
        PublishAdBase selectHandler = null;
        AdError adError = null;
        String paramsError = SdkUtils.checkParams(apPlacementId);
        do {
            if (paramsError != null) {
                adError = ErrorCode.getErrorCode("9999", "", paramsError);
                break;
            }

            if (activity == null) {
                paramsError = "activity = null";
                Log.e("PUBLISH_SDK", "showInterstitial, " + paramsError);
                adError = ErrorCode.getErrorCode("4006", "", "Params error: " + paramsError);
                break;
            }

            if (isPlacementInvalid(apPlacementId)) {
                Log.e("PUBLISH_SDK", "showInterstitial, invalid placementId: " + apPlacementId);
                adError = ErrorCode.getErrorCode("4006", "", "Params error: " + "invalid placementId: " + apPlacementId);
                break;
            }

            selectHandler = selectHigherEcpmHandler(apPlacementId, format);
            if (selectHandler == null) {
                Log.e("PUBLISH_SDK", "showInterstitial, no cache");
                return;
            }
        } while (false);

        if (adError != null) {
            if (listener != null) {
                // Argument errors are reported through onInterstitialAdVideoError with null extra
                // info, since no handler has been chosen yet.
                listener.onInterstitialAdVideoError(apPlacementId, adError, null);
            }
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(selectHandler);
        selectHandler.internalShow(apPlacementId, activity, null, new TrackingAdListener(apPlacementId, selectHandler, new AdListener() {
            @Override
            public final void onAdShow(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdShow(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdClick(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdClicked(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdClose(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdClose(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdVideoStart(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdVideoStart(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdVideoEnd(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdVideoEnd(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            // A playback failure is relayed through onInterstitialAdVideoError. The listener
            // receives the error and the shared extra info, but not the ad info.
            @Override
            public final void onAdVideoPlayFail(final AdError adError, final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onInterstitialAdVideoError(apPlacementId, adError, extraInfo);
                        }
                    }
                });
            }
        }));
    }

    /**
     * Also requires a non-null container, which is passed to the handler as the view the splash is
     * shown in. Only show, click and close events are relayed.
     */
    @Override
    public final void showSplashAd(Activity activity, final String apPlacementId, final ViewGroup container,
                                   APSplashEventListener listener) {
        final String format = PublishConstants.FormatCode.CODE_SPLASH;
        CpLogger.logEvent(apPlacementId, format, PublishConstants.EventType.SHOW, PublishConstants.EventType.START, "");
        PublishAdBase selectHandler = null;
        String paramsError = SdkUtils.checkParams(apPlacementId);
        do {
            // Unlike the other show methods, splash argument errors build no AdError and call no
            // listener. They are only logged and end in the early return below.
            if (paramsError != null) {

                break;
            }

            if (activity == null) {
                paramsError = "activity = null";
                Log.e("PUBLISH_SDK", "showSplash, " + paramsError);

                break;
            }

            if (container == null) {
                paramsError = "container = null";
                Log.e("PUBLISH_SDK", "showSplash, " + paramsError);

                break;
            }

            if (isPlacementInvalid(apPlacementId)) {
                Log.e("PUBLISH_SDK", "showSplash, invalid placementId: " + apPlacementId);
                paramsError = "invalid placementId: " + apPlacementId;
                break;
            }

            selectHandler = selectHigherEcpmHandler(apPlacementId, format);
            if (selectHandler == null) {
                Log.e("PUBLISH_SDK", "showSplash, no cache");
                return;
            }
        } while (false);
        // Any recorded error message, including a failed SdkUtils.checkParams, ends the call
        // silently.
        if (paramsError != null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(selectHandler);
        selectHandler.internalShow(apPlacementId, activity, container, new TrackingAdListener(apPlacementId, selectHandler, new AdListener() {
            @Override
            public final void onAdShow(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onAdShow(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public final void onAdClick(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onAdClick(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            // Closing the splash is reported to the listener as onAdDismiss.
            @Override
            public final void onAdClose(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onAdDismiss(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

        }));
    }

    /**
     * Returns a new APNativeAd wrapping the higher-eCPM handler together with the native ad it
     * hands out. It returns null for bad params, an unknown placement, no positive eCPM, or a
     * handler without a native ad.
     */
    @Override
    public final APNativeAd getNativeAd(String apPlacementId) {
        PublishAdBase selectHandler = null;
        String paramsError = SdkUtils.checkParams(apPlacementId);
        do {
            if (paramsError != null) {
                return null;
            }

            if (isPlacementInvalid(apPlacementId)) {
                Log.e("PUBLISH_SDK", "getNativeAd, invalid placementId: " + apPlacementId);
                return null;
            }
            selectHandler = selectHigherEcpmHandler(apPlacementId, PublishConstants.FormatCode.CODE_NATIVE);
            if (selectHandler == null) {
                Log.e("PUBLISH_SDK", "getNativeAd, no cache: " + apPlacementId);
                return null;
            }
        } while (false);

        if (selectHandler != null) {
            // The native ad is taken from the handler only after the handler has been chosen. A
            // handler that reports eCPM but yields no native ad still produces null here.
            APCustomNativeHandler nativeAdHandler = selectHandler.getNativeAd();
            if (nativeAdHandler != null) {
                return new APNativeAd(apPlacementId, selectHandler, nativeAdHandler);
            }
        }
        Log.e("PUBLISH_SDK", "getNativeAd, no cache: " + apPlacementId);
        return null;
    }

    /**
     * Registers or clears a per-placement source status listener. Passing a null listener removes
     * the existing entry, and an empty or null id is ignored.
     */
    @Override
    public final void setPlacementAdSourceStatusListener(String apPlacementId,
                                                         APAdSourceStatusListener adSourceStatusListener) {
        // This guard matters because ConcurrentHashMap rejects null keys, and an empty id could
        // never match a handler lookup anyway.
        if (TextUtils.isEmpty(apPlacementId)) {

            return;
        }

        if (adSourceStatusListener == null) {
            placementSourceListeners.remove(apPlacementId);
        } else {
            placementSourceListeners.put(apPlacementId, adSourceStatusListener);
        }
    }

    /**
     * Passing a null listener removes the format's entry. There is no empty check here, so format
     * must be non-null or the map throws NullPointerException.
     */
    @Override
    public final void setFormatAdSourceStatusListener(String format, APAdSourceStatusListener adSourceStatusListener) {
        if (adSourceStatusListener == null) {
            formatSourceListeners.remove(format);
        } else {
            formatSourceListeners.put(format, adSourceStatusListener);
        }
    }

    /**
     * Gathers valid cached ads from both the format handler and the placement handler. Each side
     * is left as a null list when its handler is missing.
     */
    @Override
    public final APAdCacheInfo getAdCacheInfo(String apPlacementId, String format) {
        String paramsError = SdkUtils.checkParams(apPlacementId);
        if (paramsError != null) {
            return null;
        }

        if (isPlacementInvalid(apPlacementId)) {
            Log.e("PUBLISH_SDK", "CheckValidAdCaches, invalid placementId: " + apPlacementId);
            return null;
        }

        List<ATAdInfo> cachesForHighPrice = null;
        List<ATAdInfo> cachesForPlacement = null;
        PublishAdBase handler = getFormatHandler(format);
        if (handler != null) {
            cachesForHighPrice = handler.internalCheckValidAdCaches(apPlacementId);
        }

        handler = getPlacementHandler(apPlacementId);
        if (handler != null) {
            cachesForPlacement = handler.internalCheckValidAdCaches(apPlacementId);
        }

        // A result is created when at least one handler returned a list, so one side may be null
        // inside APAdCacheInfo. Null is returned only when both sides are null.
        if (cachesForHighPrice != null || cachesForPlacement != null) {
            return APAdCacheInfo.create(cachesForHighPrice, cachesForPlacement);
        }
        return null;
    }

    /**
     * The empty check keeps null and "" away from ConcurrentHashMap.get, which would throw on
     * null, and returns null instead.
     */
    private PublishAdBase getPlacementHandler(String apPlacementId) {
        if (TextUtils.isEmpty(apPlacementId)) {
            return null;
        }
        return placementHandlers.get(apPlacementId);
    }

    /**
     * A plain map lookup. A null format throws NullPointerException from the concurrent map.
     */
    final PublishAdBase getFormatHandler(String format) {
        return formatHandlers.get(format);
    }

    /**
     * 获取任意一个可用广告广告对象
     */
    private PublishAdBase getReadyFormatHandler(String format) {
        // Asks readiness with an empty placement id, so the answer does not depend on any
        // particular placement.
        PublishAdBase formatHandler = getFormatHandler(format);
        if (formatHandler != null && formatHandler.internalIsAdReady("")) {
            return formatHandler;
        }
        return null;
    }

    /**
     * Reuses the stored handler only when its third-party placement id still matches the config.
     * Otherwise it builds and stores a fresh handler.
     */
    public final PublishAdBase getOrCreatePlacementHandler(String apPlacementId,
                                                           AdConfig adConfig) {
        PublishAdBase handler = placementHandlers.get(apPlacementId);
        // For example, if the stored handler is bound to tp id "x" and the new config says "y", a
        // new handler replaces it. The old handler and its cache are dropped from this map.
        if (handler == null
                || !TextUtils.equals(handler.getTpPlacementId(), adConfig.tpPlacementId)) {
            handler = createHandler(adConfig);
            placementHandlers.put(apPlacementId, handler);
        } else {
            // Same tp id, so the existing handler keeps its state and only takes the refreshed
            // config.
            handler.refreshAPAdUnitInfo(adConfig);
        }
        return handler;
    }

    /**
     * Same replace-or-refresh rule as getOrCreatePlacementHandler, keyed by the config's format
     * code.
     */
    public final PublishAdBase getOrCreateFormatHandler(AdConfig adConfig) {
        String format = String.valueOf(adConfig.format);
        PublishAdBase handler = formatHandlers.get(format);
        if (handler == null
                || !TextUtils.equals(handler.getTpPlacementId(), adConfig.tpPlacementId)) {
            handler = createHandler(adConfig);
            formatHandlers.put(format, handler);
        } else {
            handler.refreshAPAdUnitInfo(adConfig);
        }
        return handler;
    }

    /**
     * Maps the config's format code to the matching handler class. Each handler also receives the
     * format constant it serves.
     */
    public static PublishAdBase createHandler(AdConfig adConfig) {
        String format = String.valueOf(adConfig.format);
        PublishAdBase handler = null;
        // An unmatched format code leaves handler null. The get-or-create methods would then try
        // to store null in a concurrent map, which throws NullPointerException.
        switch (format) {
            case PublishConstants.FormatCode.CODE_SPLASH:
                handler = new APSplashAdHandler(adConfig, PublishConstants.FormatCode.CODE_SPLASH);
                break;
            case PublishConstants.FormatCode.CODE_NATIVE:
                handler = new APNativeAdHandler(adConfig, PublishConstants.FormatCode.CODE_NATIVE);
                break;
            case PublishConstants.FormatCode.CODE_BANNER:
                handler = new APBannerAdHandler(adConfig, PublishConstants.FormatCode.CODE_BANNER);
                break;
            case PublishConstants.FormatCode.CODE_INTERSTITIAL:
                handler = new APInterstitialAdHandler(adConfig, PublishConstants.FormatCode.CODE_INTERSTITIAL);
                break;
            case PublishConstants.FormatCode.CODE_REWARDED_VIDEO:
                handler = new APRewardedVideoAdHandler(adConfig, PublishConstants.FormatCode.CODE_REWARDED_VIDEO);
                break;
        }
        return handler;
    }

    /**
     * Public entry shared by the typed load methods. It forwards unchanged to doLoadAd.
     */
    public final void loadAd(Context context, String format, String apPlacementId, APAdLoadListener listener) {
        doLoadAd(context, format, apPlacementId, listener);
    }

    /**
     * Checks run in order: app id, app key, context, placement id. Each failure is reported to the
     * listener directly on the calling thread and stops the load.
     */
    private void doLoadAd(final Context context, final String format, final String placementId, final APAdLoadListener listener) {
        CpLogger.logEvent(placementId, format, PublishConstants.EventType.LOAD, PublishConstants.EventType.START, "");
        // App id and app key come from ConfigManager, so both are empty until the SDK has been
        // initialised.
        String appId = ConfigManager.getInstance().getAppId();
        String appKey = ConfigManager.getInstance().getAppKey();
        if (TextUtils.isEmpty(appId)) {
            String error = "app id is empty";
            CpLogger.e(error);
            if (listener != null) {
                // Failures before the strategy loads call onAdLoadFail synchronously with null
                // extra info. Later failures go through notifyLoadFailWithError and MainExecutor.
                listener.onAdLoadFail(placementId, ErrorCode.getErrorCode("10003", "", "Please init AP SDK First."), null);
            }
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            String error = "app key is empty";
            CpLogger.e(error);
            if (listener != null) {
                listener.onAdLoadFail(placementId, ErrorCode.getErrorCode("10001", "", "Please init AP SDK First."), null);
            }
            return;
        }
        if (context == null) {
            String error = "context is null";
            CpLogger.e(error);
            if (listener != null) {
                listener.onAdLoadFail(placementId,
                        ErrorCode.getErrorCode("9999", "", "Params error: " + error), null);
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            String error = "placementId is null";
            CpLogger.e(error);
            if (listener != null) {
                listener.onAdLoadFail(placementId,
                        ErrorCode.getErrorCode("9999", "", "PlacementId is empty"), null);
            }
            return;
        }

        // The strategy is loaded with the application context, so no activity is held. Everything
        // after this point runs in the strategy callback.
        StrategyManager.getInstance(context.getApplicationContext()).load(false, appId, appKey, new StrategyManager.StrategyCallback() {
            @Override
            public final void onStrategyLoaded(final Strategy strategy) {
                // A strategy with an empty high price pool and no pre-placements fails every load
                // with 4004 before the placement is looked up.
                if (strategy.getHighPricePool().size() == 0 && strategy.getPrePlacements().size() == 0) {
                    notifyLoadFailWithError(placementId,
                            ErrorCode.getErrorCode("4004", "", "The app strategy does not contain any ad placements, please check the configuration in TopOn"),
                            null, null, listener);
                    return;
                }

                Map<String, AdConfig> prePlacementMap = strategy.getPrePlacementMap();
                // The placement must be a key of the strategy's pre-placement map. A key mapped to
                // a null config is rejected separately just below.
                if (!prePlacementMap.containsKey(placementId)) {
                    notifyLoadFailWithError(placementId,
                            ErrorCode.getErrorCode("9999", "", "Config error, invalid placementId: " + placementId),
                            null, null, listener);
                    return;
                }

                AdConfig adConfig = prePlacementMap.get(placementId);
                if (adConfig == null) {
                    notifyLoadFailWithError(placementId,
                            ErrorCode.getErrorCode("9999", "", "Config error, please check placementId: " + placementId),
                            null, null, listener);
                    return;
                }

                // The requested format must equal the configured one. For example, loadBannerAd on
                // a placement configured as native fails with 3003, and the message names both
                // formats.
                if (!TextUtils.equals(String.valueOf(adConfig.format), format)) {
                    AdError formatError = ErrorCode.getErrorCode("3003", "", "Format corresponding to API: " + SdkUtils.getFormatName(format)
                            + ", Format corresponding to placement strategy: " + SdkUtils.getFormatName(String.valueOf(adConfig.format)));
                    notifyLoadFailWithError(placementId,
                            formatError,
                            null, null, listener);
                    return;
                }

                // The handler may be freshly created or reused, depending on whether its tp
                // placement id still matches the config.
                PublishAdBase placementHandler = getOrCreatePlacementHandler(placementId, adConfig);
                // Manual loads pass MANUAL_LOAD as the step. scheduleLoad uses this step to decide
                // whether a ready format handler can answer the caller at once.
                scheduleLoad(context, APAdConst.LoadType.MANUAL_LOAD, placementId, placementHandler, listener);
            }

            @Override
            public final void onStrategyError(String error) {
                notifyLoadFailWithError(placementId,
                        ErrorCode.getErrorCode("3001", "", "get strategy error: " + error),
                        null, null, listener);
            }
        });
    }

    /**
     * Runs the whole load on PreloadExecutor. Any Throwable inside is turned into a 9999 load
     * failure to the original listener.
     */
    public final void scheduleLoad(final Context context, final int step, final String placementId,
                                   final PublishAdBase handler, final APAdLoadListener listener) {
        PreloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    CpLogger.logHandlerEvent(placementId, handler, PublishConstants.EventType.LOAD, PublishConstants.EventType.START, "");
                    // A handler bound to an empty tp placement id fails immediately, before any
                    // tracking info is created.
                    final String tpPlacementId = handler.getTpPlacementId();
                    if (TextUtils.isEmpty(tpPlacementId)) {
                        notifyLoadFailWithError(placementId,
                                ErrorCode.getErrorCode("9999", "", "Config error, bind empty tpPlacementId, invalid placementId: " + placementId),
                                null, null, listener);
                        return;
                    }

                    // callerListener is set to null later when the format handler already answered
                    // the caller. That switches the rest of the load to the preload listener.
                    APAdLoadListener callerListener = listener;
                    // Extra params are built before the handler is touched, from format-level or
                    // placement-level settings according to the config's unit type.
                    Map<String, Object> localExtra = buildExtraParams(placementId, handler);
                    // One-element arrays let the anonymous callbacks below read values this block
                    // still changes. Plain locals would have to be effectively final.
                    final boolean[] isReportAdTracking = new boolean[1];
                    isReportAdTracking[0] = true;
                    // When a load is already in progress, the running tracking info is kept and
                    // only a basic report is sent. Load tracking is not reported for this request.
                    if (handler.isAdLoading()) {
                        final String errorMsg = "Placement is loading, apPlacementId: " + placementId + ", tpPlacementId: " + tpPlacementId;
                        CpLogger.e(errorMsg);
                        isReportAdTracking[0] = false;
                        AdTrackingInfo trackingInfo = handler.getAdTrackingInfo();
                        if (trackingInfo != null) {
                            LogSender.reportBasic(placementId, tpPlacementId, trackingInfo.getAdId());
                        }
                    } else {
                        // A fresh tracking record gets an id hashed from device id, device info,
                        // user key, current time and a random number below 10000. Two requests in
                        // the same millisecond therefore still differ.
                        String userKey = ConfigManager.getInstance().getUserKey();
                        // request id built from device data, time and a random number
                        final String id = HashUtils.hash(new StringBuffer()
                                .append(DeviceUtils.getDeviceId(context)).append("&")
                                .append(DeviceUtils.getDeviceInfo()).append("&").append(userKey).append("&")
                                .append(System.currentTimeMillis()).append("&").append(new Random().nextInt(10000)).toString());
                        AdTrackingInfo adTrackingInfo = new AdTrackingInfo();
                        adTrackingInfo.setAdId(id);
                        adTrackingInfo.setLoadType(step);
                        handler.setTrackingInfo(adTrackingInfo);
                        // The load time is set after the record is attached, and
                        // updateTrackingTime later subtracts it to get the preload duration.
                        adTrackingInfo.setLoadTime(System.currentTimeMillis());
                    }

                    // resultType starts as the step and may be switched to
                    // PRE_LOAD_AS_HIGH_PRICE_HAS_CACHE below. notifyLoadSuccess reads it to choose
                    // which success callback to fire.
                    final int[] resultType = new int[1];
                    resultType[0] = step;
                    if (step == APAdConst.LoadType.MANUAL_LOAD) {
                        PublishAdBase formatHandler = getFormatHandler(handler.getFormat());
                        // On a manual load, a ready ad in the format handler answers the caller
                        // straight away. The caller receives start and success with the format
                        // handler's extra info.
                        if (formatHandler != null && formatHandler.internalIsAdReady(placementId)) {
                            CpLogger.log("ad cache from the high price pool, apPlacementId: " + placementId);
                            AdTrackingInfo adTrackingInfo = formatHandler.getAdTrackingInfo();
                            if (adTrackingInfo != null) {
                                adTrackingInfo.setLoadType(APAdConst.LoadType.MANUAL_LOAD);
                            }
                            // The load is tracked against the placement handler's record but
                            // reported with unit type 1. Suppressing later reporting keeps this
                            // request from being reported twice.
                            updateTrackingTime(handler.getAdTrackingInfo());
                            reportAdTracking(placementId, tpPlacementId, handler, 1);
                            isReportAdTracking[0] = false;
                            notifyLoadStart(placementId, formatHandler, null, listener);
                            notifyLoadSuccess(resultType[0], placementId, false, formatHandler, null, listener);
                            // Clearing callerListener makes the placement handler's own load below
                            // report to the preload listener, so the caller is not told twice.
                            callerListener = null;
                        }
                    }

                    // forward ad source status events to the registered listeners
                    handler.setAdSourceStatusListener(new AdSourceStatusListener() {
                        @Override
                        public final void onAdSourceBiddingAttempt(ATAdInfo atTopAdInfo) {
                            notifyBiddingAttempt(placementId, handler, atTopAdInfo);
                        }

                        @Override
                        public final void onAdSourceBiddingFilled(ATAdInfo atTopAdInfo) {
                            notifyBiddingFilled(placementId, handler, atTopAdInfo);
                        }

                        @Override
                        public final void onAdSourceBiddingFail(ATAdInfo atTopAdInfo, AdError atTopAdError) {
                            notifyBiddingFail(placementId, handler, atTopAdInfo, atTopAdError);
                        }

                        @Override
                        public final void onAdSourceAttempt(ATAdInfo atTopAdInfo) {
                            notifyAttempt(placementId, handler, atTopAdInfo);
                        }

                        @Override
                        public final void onAdSourceLoadFilled(ATAdInfo atTopAdInfo) {
                            notifyLoadFilled(placementId, handler, atTopAdInfo);
                        }

                        @Override
                        public final void onAdSourceLoadFail(ATAdInfo atTopAdInfo, AdError atTopAdError) {
                            notifyLoadFail(placementId, handler, atTopAdInfo, atTopAdError);
                        }
                    });

                    // The holder fixes which listener this load's callbacks use. Either the
                    // caller's listener or a preload listener, chosen just below.
                    final APAdLoadListener[] listenerHolder = new APAdLoadListener[1];
                    // With no caller listener, the load is tracked and reported as a preload. Its
                    // success reaches the plain onAdLoadSuccess path because resultType is no
                    // longer MANUAL_LOAD.
                    if (callerListener == null) {
                        AdTrackingInfo trackingInfo = handler.getAdTrackingInfo();
                        if (trackingInfo != null) {
                            trackingInfo.setLoadType(APAdConst.LoadType.PRE_LOAD_AS_HIGH_PRICE_HAS_CACHE);
                        }
                        listenerHolder[0] = createPreloadListener();
                        resultType[0] = APAdConst.LoadType.PRE_LOAD_AS_HIGH_PRICE_HAS_CACHE;
                    } else {
                        listenerHolder[0] = callerListener;
                    }


                    // The handler drives this callback. Start, waterfall and query methods are
                    // synchronized on the callback object because the handler may call them from
                    // different threads.
                    handler.internalLoad(context, placementId, localExtra, new AdStateCallback() {
                        // startNotified guarantees at most one onAdLoadStart per load, even if the
                        // handler signals start more than once.
                        boolean startNotified = false;
                        boolean isReceivedWaterfallInfo = false;
                        volatile boolean isTimeout = false;
                        // Holds the latest waterfall match. It is volatile because success,
                        // failure and timeout read it without the lock onWaterfallMatched takes.
                        private volatile WaterfallInfo waterfallInfo;

                        // A start signalled before any waterfall match passes null waterfall info
                        // to the listener.
                        @Override
                        public synchronized void onLoadStart() {
                            if (startNotified) {
                                return;
                            }
                            startNotified = true;
                            notifyLoadStart(placementId, handler, waterfallInfo, listenerHolder[0]);
                        }

                        // Success updates the request time and the preload duration first. It
                        // reports load tracking only if neither the loading-in-progress path nor
                        // the format-handler path turned reporting off.
                        @Override
                        public void onLoadSuccess() {

                            // report tracking
                            updateTrackingTime(handler.getAdTrackingInfo());
                            if (isReportAdTracking[0]) {
                                reportAdTracking(placementId, tpPlacementId, handler, handler.getApAdUnitInfo().unitType);
                            }

                            // report event tracking
                            CpLogger.logHandlerEvent(placementId, handler, PublishConstants.EventType.LOAD_RESULT, PublishConstants.EventType.SUCCESS, "");
                            // isTimeout tells a splash listener whether this success came after
                            // onLoadTimeout had already fired.
                            notifyLoadSuccess(resultType[0], placementId, isTimeout, handler, waterfallInfo, listenerHolder[0]);
                        }

                        // The handler is expected to pass a non-null error, since its full error
                        // info is read for the event log before the listener is told.
                        @Override
                        public void onLoadFailed(AdError adError) {
                            CpLogger.logHandlerEvent(placementId, handler, PublishConstants.EventType.LOAD_RESULT, PublishConstants.EventType.FAIL, adError.getFullErrorInfo());
                            notifyLoadFailWithError(placementId, adError, handler, waterfallInfo, listenerHolder[0]);
                        }

                        // Records that waterfall info arrived. hasWaterfallInfo lets the handler
                        // query this later.
                        @Override
                        public synchronized void onWaterfallMatched(WaterfallInfo info) {
                            isReceivedWaterfallInfo = true;
                            waterfallInfo = info;
                        }

                        @Override
                        public void onLoadTimeout() {
                            // Only the splash format reports a timeout, to this load's listener
                            // (the preload one when the high price pool answered the caller). The flag is
                            // kept so a later success can tell the splash listener the ad arrived
                            // after the timeout.
                            isTimeout = true;
                            // The extra info is built on the loading thread, including the current
                            // waterfall match. The callback itself runs through MainExecutor.
                            final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
                            ExtraInfoFactory.fillWaterfallInfo(extraInfo, waterfallInfo);
                            MainExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    if (TextUtils.equals(PublishConstants.FormatCode.CODE_SPLASH, handler.getFormat())) {
                                        if (listenerHolder[0] instanceof APSplashAdLoadListener) {
                                            ((APSplashAdLoadListener) listenerHolder[0]).onAdLoadTimeout(placementId, extraInfo);
                                        }
                                    }
                                }
                            });
                        }

                        // Lets the handler check whether start was already reported, using the
                        // same lock as onLoadStart.
                        @Override
                        public synchronized boolean isLoadStartNotified() {
                            return startNotified;
                        }

                        @Override
                        public synchronized boolean hasWaterfallInfo() {
                            return isReceivedWaterfallInfo;
                        }
                    });
                } catch (Throwable e) {
                    // The failure goes to the original listener, not to the holder. An exception
                    // thrown after the format handler answered can therefore reach the caller as a
                    // failure too.
                    e.printStackTrace();
                    notifyLoadFailWithError(placementId,
                            ErrorCode.getErrorCode("9999", "", "error: " + e.getMessage()),
                            handler, null, listener);
                }

            }
        });
    }

    ////////////////////////////////// 广告载入状态回调  Start //////////////////////////////////
    private void notifyBiddingAttempt(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo) {
        // Each source status relay first looks up a listener for the handler's unit type. The
        // early return skips building extra info when nobody listens.
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // This null check repeats the one above. The captured listener cannot change
                // between the lookup and the posted task.
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceBiddingAttempt(atTopAdInfo, extraInfo);
                }
            }
        });
    }

    private void notifyBiddingFilled(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo) {
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceBiddingFilled(atTopAdInfo, extraInfo);
                }
            }
        });
    }

    private void notifyBiddingFail(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo, AdError atTopAdError) {
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceBiddingFail(atTopAdInfo, atTopAdError, extraInfo);
                }
            }
        });
    }

    private void notifyAttempt(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo) {
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceAttempt(atTopAdInfo, extraInfo);
                }
            }
        });

    }

    private void notifyLoadFilled(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo) {
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceLoadFilled(atTopAdInfo, extraInfo);
                }
            }
        });
    }

    private void notifyLoadFail(String placementId, PublishAdBase handler, ATAdInfo atTopAdInfo, AdError atTopAdError) {
        final APAdSourceStatusListener sourceStatusListener = getSourceStatusListener(placementId, handler);
        if (sourceStatusListener == null) {
            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceLoadFail(atTopAdInfo, atTopAdError, extraInfo);
                }
            }
        });
    }

    /**
     * Unit type 1 selects the listener registered for the config's format, and unit type 2 selects
     * the one for this placement id. Any other unit type, or a handler without config, yields
     * null.
     */
    private APAdSourceStatusListener getSourceStatusListener(String placementId, PublishAdBase handler) {
        APAdSourceStatusListener sourceStatusListener = null;
        AdConfig adConfig = handler.getApAdUnitInfo();
        if (adConfig == null) {
            return null;
        }

        switch (adConfig.unitType) {
            case 1:
                sourceStatusListener = formatSourceListeners.get(String.valueOf(adConfig.format));
                break;
            case 2:
                sourceStatusListener = placementSourceListeners.get(placementId);
                break;
        }
        return sourceStatusListener;
    }

    /**
     * Sends the load report with the handler's tracking id, preload duration and load type. The
     * handler must already carry tracking info or this throws NullPointerException.
     */
    private static void reportAdTracking(String apPlacementId, String tpPlacementId,
                                         PublishAdBase handler, int unitType) {
        AdTrackingInfo trackingInfo = handler.getAdTrackingInfo();
        LogSender.reportLoad(tpPlacementId, apPlacementId, trackingInfo.getAdId(),
                trackingInfo.getPreloadTime(), unitType, trackingInfo.getLoadType());
    }

    /**
     * Stamps the request time and derives the preload duration from the stored load time. For
     * example, a load started at 1000 ms and finishing at 1750 ms gives a preload time of 750.
     */
    private static AdTrackingInfo updateTrackingTime(AdTrackingInfo trackingInfo) {
        long requestTime = System.currentTimeMillis();
        long preloadTime = requestTime - trackingInfo.getLoadTime();
        trackingInfo.setRequestTime(requestTime);
        trackingInfo.setPreloadTime(preloadTime);
        return trackingInfo;
    }

    ////////////////////////////////// 广告的载入结果回调 Start //////////////////////////////////
    private void notifyLoadStart(final String placementId, PublishAdBase handler, WaterfallInfo info,
                                 final APAdLoadListener listener) {
        // Returning before building extra info avoids work when there is no listener, for example
        // a preload with no preload listener set.
        if (listener == null) {

            return;
        }

        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        ExtraInfoFactory.fillWaterfallInfo(extraInfo, info);
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onAdLoadStart(placementId, extraInfo);
                }
            }
        });
    }

    /**
     * Non-manual results always get the plain success callback. Manual results are specialised by
     * the handler's format.
     */
    private void notifyLoadSuccess(final int resultType, final String placementId,
                                   final boolean isTimeout, final PublishAdBase handler,
                                   WaterfallInfo info, final APAdLoadListener listener) {
        if (listener == null) {
            return;
        }

        // 初始化 APExtraInfo
        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        ExtraInfoFactory.fillWaterfallInfo(extraInfo, info);

        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Preloads, including a placement load after the format handler answered, notify
                // the listener as plain success even for banner or splash formats.
                if (resultType != APAdConst.LoadType.MANUAL_LOAD) {
                    if (listener != null) {
                        listener.onAdLoadSuccess(placementId, extraInfo);
                    }
                    return;
                }

                final String adFormat = handler.getFormat();
                // A manual banner load hands the listener a new APBannerAd for the placement. A
                // banner listener that is not an APBannerAdLoadListener gets no success callback.
                if (TextUtils.equals(PublishConstants.FormatCode.CODE_BANNER, adFormat)) {
                    // banner
                    if (listener instanceof APBannerAdLoadListener) {
                        APBannerAd bannerAd = new APBannerAd(placementId);
                        ((APBannerAdLoadListener) listener).onAdLoadSuccess(placementId, bannerAd, extraInfo);
                    }
                } else if (TextUtils.equals(PublishConstants.FormatCode.CODE_SPLASH, adFormat)) {
                    // splash
                    if (listener instanceof APSplashAdLoadListener) {
                        ((APSplashAdLoadListener) listener).onAdLoadSuccess(placementId, isTimeout, extraInfo);
                    }
                } else {
                    // 其他
                    if (listener != null) {
                        listener.onAdLoadSuccess(placementId, extraInfo);
                    }
                }
            }
        });
    }

    /**
     * Used for every failure from the strategy callback onwards. Handler and waterfall info may be
     * null, and extra info is still built from whatever is given.
     */
    private void notifyLoadFailWithError(final String placementId,
                                         final AdError adError, final PublishAdBase handler, WaterfallInfo info,
                                         final APAdLoadListener listener) {
        if (listener == null) {
            return;
        }

        // 初始化 APExtraInfo
        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        ExtraInfoFactory.fillWaterfallInfo(extraInfo, info);

        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onAdLoadFail(placementId, adError, extraInfo);
                }
            }
        });
    }

    /**
     * Returns the live concurrent map, not a copy. Changes made through it affect the handler
     * lookups here.
     */
    public final Map<String, PublishAdBase> getFormatHandlers() {
        return formatHandlers;
    }

    /**
     * 选择ecpm较高的handler
     */
    public final PublishAdBase selectHigherEcpmHandler(String placementId, String format) {
        // Asks each handler for its top ad's eCPM, counting 0 for a missing handler or missing
        // status. Null is returned when both are zero.
        PublishAdBase selectHandler = null;
        PublishAdBase formatHandler = formatHandlers.get(format);
        PublishAdBase placementHandler = getPlacementHandler(placementId);
        ATAdStatusInfo formatAdStatusInfo = null;
        double formatEcpm = 0;
        if (formatHandler != null) {
            formatAdStatusInfo = formatHandler.internalCheckAdStatus(placementId);
            if (formatAdStatusInfo != null && formatAdStatusInfo.getATTopAdInfo() != null) {
                formatEcpm = formatAdStatusInfo.getATTopAdInfo().getEcpm();
            }
        }

        ATAdStatusInfo placementAdStatusInfo = null;
        double placementEcpm = 0;
        if (placementHandler != null) {
            placementAdStatusInfo = placementHandler.internalCheckAdStatus(placementId);
            if (placementAdStatusInfo != null && placementAdStatusInfo.getATTopAdInfo() != null) {
                placementEcpm = placementAdStatusInfo.getATTopAdInfo().getEcpm();
            }
        }

        // An ad reporting an eCPM of exactly 0 is treated as no cache here. Callers such as the
        // show methods then end without showing.
        if (formatEcpm == 0d && placementEcpm == 0d) {
            return selectHandler;
        }
        // Ties go to the format handler. For example, format 1.5 against placement 1.5 picks the
        // format handler, while 1.5 against 2.0 picks the placement handler.
        if (formatEcpm >= placementEcpm) {
            selectHandler = formatHandler;
        } else {
            selectHandler = placementHandler;
        }
        return selectHandler;
    }

    // 构建本次广告位请求到的自定义参数
    private static Map<String, Object> buildExtraParams(String apPlacementId, PublishAdBase handler) {
        // A new map receives the configured entries, so the handler can add to it without touching
        // ConfigManager's maps. A unit type other than 1 or 2 yields an empty map.
        Map<String, Object> extraParams = new HashMap<>(5);

        AdConfig adConfig = handler.getApAdUnitInfo();
        // A handler without config throws here. scheduleLoad's catch then reports it as a 9999
        // load failure.
        switch (adConfig.unitType) {
            case 1:
                Map<String, Object> formatParams = ConfigManager.getInstance().getFormatParams(handler.getFormat());
                if (formatParams != null) {
                    extraParams.putAll(formatParams);
                }
                break;

            case 2:
                Map<String, Object> placementParams = ConfigManager.getInstance().getPlacementParams(apPlacementId);
                if (placementParams != null) {
                    extraParams.putAll(placementParams);
                }
                break;
        }
        return extraParams;
    }

    /**
     * Stores the handler only if none exists for the id, so an existing handler, and any cache it
     * holds, is never replaced.
     */
    public final void cachePlacementHandler(String placementId, PublishAdBase handler) {
        if (!placementHandlers.containsKey(placementId)) {
            placementHandlers.put(placementId, handler);
        }
    }

    /**
     * Uses the strategy already cached for the app id. Until a strategy has been loaded every
     * placement counts as invalid, so show and readiness calls fail.
     */
    private static boolean isPlacementInvalid(String apPlacementId) {
        Strategy strategy = StrategyManager.getInstance(ConfigManager.getInstance().getContext())
                .getStrategy(ConfigManager.getInstance().getAppId());
        return strategy == null || !strategy.hasPrePlacement(apPlacementId);
    }

    /**
     * The configured preload listener is read again on every callback. A listener set or cleared
     * during a load is honoured, and with none set the events are dropped.
     */
    private APAdLoadListener createPreloadListener() {
        return new APAdLoadListener() {
            @Override
            public void onAdLoadStart(String placementId, APExtraInfo apExtraInfo) {
                APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.onAdLoadStart(placementId, apExtraInfo);
                }
            }

            @Override
            public void onAdLoadSuccess(String placementId, APExtraInfo apExtraInfo) {
                APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.onAdLoadSuccess(placementId, apExtraInfo);
                }
            }

            @Override
            public void onAdLoadFail(String placementId, AdError adError, APExtraInfo apExtraInfo) {
                APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.onAdLoadFail(placementId, adError, apExtraInfo);
                }
            }
        };
    }

}
