package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

/** Splash events of a LuckSource request. */
public interface OnSplashAdCallBack {
    void onAdShow(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdClick(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * The last of these three for a shown splash. YTOSplash recycles on it.
     */
    void onAdDismiss(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
