package com.anythink.publish.core.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Show events of one ad; every event does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdShow(ATAdInfo atAdInfo) {
    }

    public void onAdClick(ATAdInfo atAdInfo) {
    }

    public void onAdClose(ATAdInfo atAdInfo) {
    }

    public void onAdVideoStart(ATAdInfo atAdInfo) {
    }

    public void onAdVideoEnd(ATAdInfo atAdInfo) {
    }

    /**
     * A play failure passes the error first, then the ad info.
     */
    public void onAdVideoPlayFail(AdError adError, ATAdInfo atAdInfo) {
    }

    public void onAdReward(ATAdInfo atAdInfo) {
    }

    public void onAdRefresh(ATAdInfo atAdInfo) {
    }

    /**
     * Native video events carry no ATAdInfo, unlike the events above.
     */
    public void onNativeAdVideoStart() {
    }

    public void onNativeAdVideoEnd() {
    }

    /**
     * progress is passed on as the native SDK reports it, with no range check here.
     */
    public void onNativeAdVideoProgress(int progress) {
    }
}
