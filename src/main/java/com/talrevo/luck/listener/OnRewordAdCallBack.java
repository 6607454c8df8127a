package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/** Rewarded-video events of a LuckSource request. */
public interface OnRewordAdCallBack {
    void onRewardedVideoAdPlayStart(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onRewardedVideoAdPlayEnd(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * A play failure carries both the error and the ad info.
     */
    void onRewardedVideoAdPlayFailed(String placementId, AdError adError, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onRewardedVideoAdClosed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    void onRewardedVideoAdPlayClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * The reward grant is its own event, separate from play end and close. Their order is the
     * SDK's.
     */
    void onReward(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
