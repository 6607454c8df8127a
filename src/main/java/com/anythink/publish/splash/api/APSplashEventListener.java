package com.anythink.publish.splash.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 开屏广告展示监听
 */
public interface APSplashEventListener {

    /**
     * Unlike the other formats' listeners, this one declares no video callbacks.
     */
    void onAdShow(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onAdClick(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onAdDismiss(String adUnit, ATAdInfo adInfo, APExtraInfo info);
}
