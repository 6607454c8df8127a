/*
 * Stand-in for the ad SDK's ATNativeMaterial (outside ad service): the texts of a self-rendered ad;
 * it has no images, media or shake view.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class ATNativeMaterial {
    /** Told when the shake view goes away. */
    public interface ShakeViewListener {
        void onDismiss();
    }

    private final ATAdInfo adInfo;

    ATNativeMaterial(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * This is made from the placement id, not the ad's own title as the SDK gives it.
     */
    public String getTitle() {
        return "Ad " + adInfo.getTopOnPlacementId();
    }

    public String getDescriptionText() {
        return adInfo.getAdsourceId();
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public View getAdMediaView(Object... args) {
        return null;
    }

    public int getMainImageHeight() {
        return 0;
    }

    public int getMainImageWidth() {
        return 0;
    }

    public String getMainImageUrl() {
        return "";
    }

    public View getShakeView(int width, int height, ShakeViewListener listener) {
        return null;
    }
}
