/*
 * Mutable per-ad tracking record that holds the ad id, the request, load and preload times, the
 * load type, and the waterfall and tp request ids.
 */
package com.anythink.publish.core.preload.model;

public final class AdTrackingInfo implements Cloneable {

    private String adId;
    private long requestTime;
    private long loadTime;
    private long preloadTime;
    private int loadType;
    private String tpRequestId;
    private String waterfallId;

    public final String getAdId() {
        return adId;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final long getRequestTime() {
        return requestTime;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final long getLoadTime() {
        return loadTime;
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public final long getPreloadTime() {
        return preloadTime;
    }

    public final void setPreloadTime(long preloadTime) {
        this.preloadTime = preloadTime;
    }

    /**
     * Shallow clone through Object.clone; each field is a primitive or an immutable String, so the
     * copy is independent. If clone throws, the same instance is returned and the callers then
     * share it.
     */
    public final AdTrackingInfo copy() {
        try {
            return (AdTrackingInfo) super.clone();
        } catch (Throwable t) {
            return this;
        }
    }

    public final void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * PreloadUtils compares this with APAdConst.LoadType.PRE_LOAD to set the preload mark.
     */
    public final int getLoadType() {
        return loadType;
    }

    public final String getWaterfallId() {
        return waterfallId;
    }

    public final void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public final String getTpRequestId() {
        return tpRequestId;
    }

    public final void setTpRequestId(String tpRequestId) {
        this.tpRequestId = tpRequestId;
    }
}
