package com.anythink.publish.core.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.publish.core.preload.PublishAdManager;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

/**
 * 广告接口: each call hands on to PublishAdManager with its format code.
 */
public class APAdManager {

    /**
     * volatile, so the double-checked lazy init in getInstance publishes a fully built instance.
     */
    private static volatile APAdManager instance;

    public static APAdManager getInstance() {
        if (instance == null) {
            synchronized (APAdManager.class) {
                if (instance == null) {
                    instance = new APAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call, so this class keeps no state of its own.
     */
    private PublishAdManager manager() {
        return PublishAdManager.getInstance();
    }

    /**
     * Splash takes its own load listener type, while the other formats share APAdLoadListener.
     */
    public void loadSplash(Context context, String apPlacementId, APSplashAdLoadListener listener) {
        manager().loadSplashAd(context, apPlacementId, listener);
    }

    public void loadRewardVideo(Context context, String apPlacementId, APAdLoadListener listener) {
        manager().loadRewardVideoAd(context, apPlacementId, listener);
    }

    public void loadInterstitial(Context context, String apPlacementId, APAdLoadListener listener) {
        manager().loadInterstitialAd(context, apPlacementId, listener);
    }

    /**
     * A loaded native ad is fetched with getNativeAd, not shown through this class.
     */
    public void loadNative(Context context, String apPlacementId, APAdLoadListener listener) {
        manager().loadNativeAd(context, apPlacementId, listener);
    }

    public void showSplash(Activity activity, String apPlacementId, ViewGroup container, APSplashEventListener listener) {
        manager().showSplashAd(activity, apPlacementId, container, listener);
    }

    public void showRewardVideo(Activity activity, String apPlacementId, APRewardVideoListener listener) {
        manager().showRewardVideoAd(activity, apPlacementId, listener);
    }

    public void showInterstitial(Activity activity, String apPlacementId, APInterstitialListener listener) {
        manager().showInterstitialAd(activity, apPlacementId, listener);
    }

    public APNativeAd getNativeAd(String apPlacementId) {
        return manager().getNativeAd(apPlacementId);
    }

    /**
     * Readiness is asked per placement and format code, so the same id under another format is a
     * separate query.
     */
    public boolean isAdReadyForSplash(String apPlacementId) {
        return manager().isAdReady(apPlacementId, APAdConst.FORMAT.SPLASH);
    }

    public boolean isAdReadyForRewardVideo(String apPlacementId) {
        return manager().isAdReady(apPlacementId, APAdConst.FORMAT.REWARD_VIDEO);
    }

    public boolean isAdReadyForInterstitial(String apPlacementId) {
        return manager().isAdReady(apPlacementId, APAdConst.FORMAT.INTERSTITIAL);
    }

    public boolean isAdReadyForNative(String apPlacementId) {
        return manager().isAdReady(apPlacementId, APAdConst.FORMAT.NATIVE);
    }

    /**
     * Scenario entry is offered here only for splash and native.
     */
    public void entryAdScenarioForSplash(String apPlacementId) {
        manager().entryAdScenario(apPlacementId, APAdConst.FORMAT.SPLASH);
    }

    public void entryAdScenarioForNative(String apPlacementId) {
        manager().entryAdScenario(apPlacementId, APAdConst.FORMAT.NATIVE);
    }

    /**
     * Cache info is per placement and format. Its high-price part depends on the format alone.
     */
    public APAdCacheInfo checkAdCachesForSplash(String apPlacementId) {
        return manager().getAdCacheInfo(apPlacementId, APAdConst.FORMAT.SPLASH);
    }

    public APAdCacheInfo checkAdCachesForNative(String apPlacementId) {
        return manager().getAdCacheInfo(apPlacementId, APAdConst.FORMAT.NATIVE);
    }

    public APAdCacheInfo checkAdCachesForInterstitial(String apPlacementId) {
        return manager().getAdCacheInfo(apPlacementId, APAdConst.FORMAT.INTERSTITIAL);
    }

    public APAdCacheInfo checkAdCachesForRewardVideo(String apPlacementId) {
        return manager().getAdCacheInfo(apPlacementId, APAdConst.FORMAT.REWARD_VIDEO);
    }

    public APAdCacheInfo checkAdCachesForBanner(String apPlacementId) {
        return manager().getAdCacheInfo(apPlacementId, APAdConst.FORMAT.BANNER);
    }

    /**
     * This listener is keyed by AP placement id. The setters below are keyed by format.
     */
    public void setAdSourceStatusListenerForPlacementId(String apPlacementId, APAdSourceStatusListener listener) {
        manager().setPlacementAdSourceStatusListener(apPlacementId, listener);
    }

    public void setAdSourceStatusListenerForRewardVideo(APAdSourceStatusListener listener) {
        manager().setFormatAdSourceStatusListener(APAdConst.FORMAT.REWARD_VIDEO, listener);
    }

    public void setAdSourceStatusListenerForInterstitial(APAdSourceStatusListener listener) {
        manager().setFormatAdSourceStatusListener(APAdConst.FORMAT.INTERSTITIAL, listener);
    }

    public void setAdSourceStatusListenerForSplash(APAdSourceStatusListener listener) {
        manager().setFormatAdSourceStatusListener(APAdConst.FORMAT.SPLASH, listener);
    }

    public void setAdSourceStatusListenerForBanner(APAdSourceStatusListener listener) {
        manager().setFormatAdSourceStatusListener(APAdConst.FORMAT.BANNER, listener);
    }

    public void setAdSourceStatusListenerForNative(APAdSourceStatusListener listener) {
        manager().setFormatAdSourceStatusListener(APAdConst.FORMAT.NATIVE, listener);
    }
}
