/*
 * Pair of a waterfall id and a tp request id, set in the constructor;
 * ExtraInfoFactory.fillWaterfallInfo copies both into an APExtraInfo.
 */
package com.anythink.publish.core.preload.model;

public final class WaterfallInfo {
    String waterfallId;
    String tpRequestId;

    public WaterfallInfo(String waterfallId, String tpRequestId) {
        this.waterfallId = waterfallId;
        this.tpRequestId = tpRequestId;
    }

    public final String getWaterfallId() {
        return waterfallId;
    }

    public final String getTpRequestId() {
        return tpRequestId;
    }
}
