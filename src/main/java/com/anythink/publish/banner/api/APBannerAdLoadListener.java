package com.anythink.publish.banner.api;

import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 横幅广告加载监听: a direct load's success comes with the banner.
 */
public interface APBannerAdLoadListener extends APAdLoadListener {

    /**
     * Gets the loaded banner along with the ad unit and extra info.
     */
    void onAdLoadSuccess(String adUnit, APBannerAd bannerAd, APExtraInfo info);
}
