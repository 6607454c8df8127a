package com.anythink.publish.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 插屏广告展示监听
 */
public interface APInterstitialListener {

    void onInterstitialAdShow(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onInterstitialAdClicked(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onInterstitialAdClose(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onInterstitialAdVideoStart(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onInterstitialAdVideoEnd(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    /**
     * This is the only callback that gets an AdError in place of the ad info.
     */
    void onInterstitialAdVideoError(String adUnit, AdError adError, APExtraInfo info);
}
