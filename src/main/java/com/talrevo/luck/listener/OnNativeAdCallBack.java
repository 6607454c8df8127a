package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

/** Native events of a LuckSource request. */
public interface OnNativeAdCallBack {
    void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * The video callbacks carry only the placement id.
     */
    void onAdVideoStart(String placementId);

    void onAdVideoEnd(String placementId);

    void onAdVideoProgress(String placementId, int progress);
}
