/*
 * Declares the publisher-facing ad calls, each keyed by an AP placement ID. Load methods per
 * format report through listener objects, and readiness and cache queries take a scenario ID as
 * well. Showing is a separate call that needs an Activity, while native ads are fetched with
 * getNativeAd. Ad-source status listeners can be attached either to one placement or to a whole
 * format.
 */
package com.anythink.publish.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.api.APAdCacheInfo;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

/**
 * 独立版广告接口
 */
public interface PublishAdApi {

    /**
     * 加载激励视频广告
     */
    void loadRewardVideoAd(Context activityContext, String apPlacementId, APAdLoadListener adListener);

    /**
     * 检测广告缓存
     */
    boolean isAdReady(String apPlacementId, String scenarioId);

    /**
     * 获取广告缓存数据
     */
    APAdCacheInfo getAdCacheInfo(String apPlacementId, String scenarioId);

    /**
     * Attaches an ad-source status listener to a single AP placement ID.
     */
    void setPlacementAdSourceStatusListener(String apPlacementId, APAdSourceStatusListener adSourceStatusListener);

    /**
     * Attaches an ad-source status listener by ad format string rather than by one placement ID.
     */
    void setFormatAdSourceStatusListener(String format, APAdSourceStatusListener adSourceStatusListener);

    /**
     * 进入广告场景
     */
    void entryAdScenario(String apPlacementId, String scenarioId);

    /**
     * Alongside loadRewardVideoAd, takes the same context, placement ID and listener arguments.
     */
    void loadInterstitialAd(Context context, String apPlacementId, APAdLoadListener adListener);

    /**
     * Splash loading reports through its own APSplashAdLoadListener rather than the
     * APAdLoadListener shared by reward video, interstitial and native loads; displaying the
     * splash is the separate showSplashAd call.
     */
    void loadSplashAd(Context activityContext, String apPlacementId, APSplashAdLoadListener adListener);

    /**
     * 展示开屏广告
     */
    void showSplashAd(Activity activity, String apPlacementId,
                                      ViewGroup container, APSplashEventListener adListener);

    /**
     * Takes the same arguments as loadRewardVideoAd and uses the same listener type.
     */
    void loadNativeAd(Context activityContext, String apPlacementId, APAdLoadListener adListener);

    /**
     * Banner loading likewise has its own APBannerAdLoadListener type instead of the shared
     * APAdLoadListener.
     */
    void loadBannerAd(Context activityContext, String apPlacementId, APBannerAdLoadListener adListener);

    /********** 以下是展示特有接口 **********/

    APNativeAd getNativeAd(String apPlacementId);

    /**
     * 展示插屏广告
     */
    void showInterstitialAd(Activity activity, String apPlacementId, APInterstitialListener adListener);

    /**
     * 展示激励视频广告
     */
    void showRewardVideoAd(Activity activity, String apPlacementId, APRewardVideoListener adListener);
}
