package com.anythink.publish.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

/**
 * 原生广告展示监听
 */
public interface APNativeEventListener {

    /**
     * The handler's onAdShow arrives here as onAdImpressed. The video calls carry only adUnit.
     */
    void onAdImpressed(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onAdClicked(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onAdClose(String adUnit, ATAdInfo adInfo, APExtraInfo info);

    void onAdVideoStart(String adUnit);

    void onAdVideoEnd(String adUnit);

    void onAdVideoProgress(String adUnit, int progress);
}
