package com.talrevo.luck.listener;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

/** Ad source and load events of a placement; override what you need. */
public class YSourceCallBack {
    public void onAdLoadSuccess(String luckId, APExtraInfo extraInfo) {
    }

    /**
     * Takes the SDK's raw AdError, while the source events below take the converted YAdError.
     */
    public void onAdLoadFail(String luckId, AdError adError) {
    }

    /**
     * Bidding reports its own attempt, filled and fail trio, parallel to the three load events
     * below.
     */
    public void onAdSourceBiddingAttempt(YATAdInfo adInfo) {
    }

    public void onAdSourceBiddingFilled(YATAdInfo adInfo) {
    }

    public void onAdSourceBiddingFail(YATAdInfo adInfo, YAdError adError) {
    }

    public void onAdSourceAttempt(YATAdInfo adInfo) {
    }

    public void onAdSourceLoadFilled(YATAdInfo adInfo) {
    }

    public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError adError) {
    }
}
