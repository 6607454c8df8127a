package com.anythink.publish.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 激励视频广告展示监听
 */
public interface APRewardVideoListener {

    void onRewardedVideoAdPlayStart(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onRewardedVideoAdPlayEnd(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    /**
     * This is the only callback that gets both an AdError and the ad info.
     */
    void onRewardedVideoAdPlayFailed(String adUnit, AdError adError, ATAdInfo adInfo, APExtraInfo info);

    void onRewardedVideoAdClosed(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onRewardedVideoAdPlayClicked(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onReward(String adUnit, ATAdInfo adInfo, APExtraInfo info);
}
