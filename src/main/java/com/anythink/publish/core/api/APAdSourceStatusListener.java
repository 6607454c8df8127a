package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * 广告源加载状态监听
 */
public interface APAdSourceStatusListener {

    /**
     * Each event carries the source info and APExtraInfo. The fail events add the AdError between
     * them.
     */
    void onAdSourceBiddingAttempt(ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdSourceBiddingFilled(ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError, APExtraInfo extraInfo);

    void onAdSourceAttempt(ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdSourceLoadFilled(ATAdInfo adInfo, APExtraInfo extraInfo);

    void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError, APExtraInfo extraInfo);
}
