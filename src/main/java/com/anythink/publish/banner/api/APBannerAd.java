package com.anythink.publish.banner.api;

/**
 * A loaded banner of one AP placement.
 */
public class APBannerAd {

    /**
     * The AP placement id this banner was loaded for. It is fixed at construction.
     */
    private final String apPlacementId;

    public APBannerAd(String apPlacementId) {
        this.apPlacementId = apPlacementId;
    }
}
