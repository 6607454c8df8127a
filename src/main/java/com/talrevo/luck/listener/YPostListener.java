package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.YATAdInfo;

/** Every event a loader reports back to LuckSource; override what you need. */
public class YPostListener extends YResultCallBack {
    /**
     * A separate overload from the inherited onAdLoadSuccess(String, APExtraInfo). Overriding one
     * of them leaves the other empty.
     */
    public void onAdLoadSuccess(String luckId) {
    }

    // splash
    public void onAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    /**
     * The splash event is onAdClick and the native one is onAdClicked. Override the exact name, or
     * no event reaches the subclass.
     */
    public void onAdClick(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    /**
     * The splash close event is onAdDismiss, while native uses onAdClose and the standard loaders
     * use onAdDismiss(YATAdInfo).
     */
    public void onAdDismiss(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    // native
    public void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    /**
     * One letter away from the splash onAdClick. The two are distinct methods.
     */
    public void onAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onAdVideoStart(String placementId) {
    }

    public void onAdVideoEnd(String placementId) {
    }

    public void onAdVideoProgress(String placementId, int progress) {
    }

    // interstitial
    public void onInterstitialAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onInterstitialAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onInterstitialAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onInterstitialAdVideoStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onInterstitialAdVideoEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    /**
     * Unlike the other interstitial events, this one carries an AdError and no ATAdInfo.
     */
    public void onInterstitialAdVideoError(String placementId, AdError adError, APExtraInfo extraInfo) {
    }

    // rewarded video
    public void onRewardedVideoAdPlayStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onRewardedVideoAdPlayEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    /**
     * The only event here that carries both the error and the ad's info.
     */
    public void onRewardedVideoAdPlayFailed(String placementId, AdError adError, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onRewardedVideoAdClosed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onRewardedVideoAdPlayClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    public void onReward(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
    }

    // standard (direct ad SDK) loaders
    public void onAdShow(YATAdInfo adInfo) {
    }

    /**
     * Overloads the splash onAdClick by parameter type. These take the converted YATAdInfo, not
     * the SDK's ATAdInfo with APExtraInfo.
     */
    public void onAdClick(YATAdInfo adInfo) {
    }

    public void onAdDismiss(YATAdInfo adInfo) {
    }

    /**
     * Paired with onRewardNoComplete. Override both to see either outcome.
     */
    public void onRewardComplete(YATAdInfo adInfo) {
    }

    public void onRewardNoComplete(YATAdInfo adInfo) {
    }
}
