package com.anythink.publish.splash.api;

import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 开屏广告加载监听: success says whether the fetch timeout had passed; the timeout is told too.
 */
public interface APSplashAdLoadListener extends APAdLoadListener {

    void onAdLoadSuccess(String adUnit, boolean isTimeout, APExtraInfo info);

    void onAdLoadTimeout(String adUnit, APExtraInfo info);

    /**
     * The plain success from APAdLoadListener arrives here as a load that did not time out.
     */
    @Override
    default void onAdLoadSuccess(String adUnit, APExtraInfo info) {
        onAdLoadSuccess(adUnit, false, info);
    }
}
