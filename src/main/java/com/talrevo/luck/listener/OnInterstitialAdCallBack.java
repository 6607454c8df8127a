package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/** Interstitial events of a LuckSource request. */
public interface OnInterstitialAdCallBack {
    /**
     * placementId is the ad unit id of the request. extraInfo is the SDK's extra data for the
     * event.
     */
    void onInterstitialAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onInterstitialAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onInterstitialAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onInterstitialAdVideoStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onInterstitialAdVideoEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * A video error carries only the AdError, with no ATAdInfo.
     */
    void onInterstitialAdVideoError(String placementId, AdError adError, APExtraInfo extraInfo);
}
