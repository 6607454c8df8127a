package com.anythink.publish.core.preload.model;

/**
 * One ad unit of the strategy: a high-price pool entry (unitType 1, loaded per format) or a
 * pre-placement (unitType 2, loaded per AP placement id).
 */
public class AdConfig {
    public final int unitType;
    /** 1 high price, 2 placement; the same as unitType. */
    public final int adType;
    /** PublishConstants.FilledSource: 1 from the high-price cache, 2 from the network. */
    public final int filledSource;
    /**
     * Both ids start empty rather than null, so the getters return null only if a setter was given
     * null.
     */
    public String tpPlacementId = "";
    public String apPlacementId = "";
    public int format;
    /** 2 loads at once at start-up (high-price pool). */
    public int priority;
    /** 1 joins the start-up preload (pre-placements). */
    public int normalPreload;
    /** 1 loads again after a show (pre-placements). */
    public int preloadOnShow;
    public int adCacheNumThreshold;
    public double adCachePriceThreshold;
    public long requestInterval;

    /**
     * adType and filledSource both copy unitType, so a high-price entry (1) always reports filled
     * source 1, the high-price cache, and a placement entry (2) always reports 2, the network.
     */
    public AdConfig(int unitType) {
        this.unitType = unitType;
        this.adType = unitType;
        this.filledSource = unitType;
    }

    /**
     * getPlacementId, getApPlacementId, getHeadBiddingId and getCpUnitGroupID all return the AP
     * placement id; the TP id is read through getUnitGroupID.
     */
    public String getPlacementId() {
        return apPlacementId;
    }

    public String getApPlacementId() {
        return apPlacementId;
    }

    /**
     * The AP placement id that a reload after show is made for.
     */
    public String getHeadBiddingId() {
        return apPlacementId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setUnitGroupID(String tpPlacementId) {
        this.tpPlacementId = tpPlacementId;
    }

    public String getUnitGroupID() {
        return tpPlacementId;
    }

    public void setCpUnitGroupID(String apPlacementId) {
        this.apPlacementId = apPlacementId;
    }

    public String getCpUnitGroupID() {
        return apPlacementId;
    }

    public void setPreLoadType(int priority) {
        this.priority = priority;
    }

    /**
     * In milliseconds.
     */
    public void setReqPacing(int requestInterval) {
        // The int widens into the long field unchanged; no unit conversion happens here.
        this.requestInterval = requestInterval;
    }

    public void setAdCache(int adCacheNumThreshold) {
        this.adCacheNumThreshold = adCacheNumThreshold;
    }

    public void setEcpm(double adCachePriceThreshold) {
        this.adCachePriceThreshold = adCachePriceThreshold;
    }

    public void setPreLoadPlacementSwitch(int preloadOnShow) {
        this.preloadOnShow = preloadOnShow;
    }

    public void setLaunchPreloadSwitch(int normalPreload) {
        this.normalPreload = normalPreload;
    }
}
