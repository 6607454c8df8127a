/*
 * Stand-in for the ad SDK's ATAdInfo (outside ad service): the description of one filled ad.
 */
package com.anythink.core.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final double ecpm;
    private final String waterfallId;
    private final Map<String, Object> localExtra;

    ATAdInfo(String placementId, String format, double ecpm, String waterfallId, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = ecpm;
        this.waterfallId = waterfallId;
        this.localExtra = localExtra;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    /** "Native", "RewardedVideo", "Banner", "Interstitial" or "Splash". */
    public String getTopOnAdFormat() {
        return format;
    }

    public int getNetworkFirmId() {
        return ATStandIn.STAND_IN_FIRM_ID;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return placementId + "_" + ATStandIn.STAND_IN_FIRM_ID;
    }

    public int getSegmentId() {
        return 0;
    }

    public String getScenarioId() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getScenarioRewardName() {
        return "";
    }

    public int getScenarioRewardNumber() {
        return 0;
    }

    public Map<String, Object> getExtInfoMap() {
        return new HashMap<>();
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("adunit_id", placementId).put("adunit_format", format)
                    .put("network_firm_id", getNetworkFirmId()).put("adsource_id", getAdsourceId())
                    .put("publisher_revenue", ecpm / 1000).put("ecpm", ecpm).put("wf_id", waterfallId).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
