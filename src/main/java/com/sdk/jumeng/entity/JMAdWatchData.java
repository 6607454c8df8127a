/*
 * Holds ad viewing figures: one int for each ad kind (rewarded video, interstitial, splash, feed),
 * a total watch count and a placement-times string. All fields are private with plain getters and
 * setters. Nothing is computed here, so this class does not keep adWatch in step with the per-kind
 * values.
 */
package com.sdk.jumeng.entity;

public class JMAdWatchData {
    //激励视频广告值
    private int incentiveVideoValue;
    //插屏广告值
    private int insertScreenValue;
    //开屏广告值
    private int openScreenValue;
    //信息流广告值
    private int informationStreamValue;
    //看广告的总次数
    private int adWatch;
    /**
     * Starts as an empty string rather than null, and its format is not parsed in this class.
     */
    private String placementTimes = "";

    public String getPlacementTimes() {
        return placementTimes;
    }

    public void setPlacementTimes(String placementTimes) {
        this.placementTimes = placementTimes;
    }

    public int getIncentiveVideoValue() {
        return incentiveVideoValue;
    }

    public void setIncentiveVideoValue(int incentiveVideoValue) {
        this.incentiveVideoValue = incentiveVideoValue;
    }

    public int getInsertScreenValue() {
        return insertScreenValue;
    }

    public void setInsertScreenValue(int insertScreenValue) {
        this.insertScreenValue = insertScreenValue;
    }

    public int getOpenScreenValue() {
        return openScreenValue;
    }

    public void setOpenScreenValue(int openScreenValue) {
        this.openScreenValue = openScreenValue;
    }

    public int getInformationStreamValue() {
        return informationStreamValue;
    }

    public void setInformationStreamValue(int informationStreamValue) {
        this.informationStreamValue = informationStreamValue;
    }

    public int getAdWatch() {
        return adWatch;
    }

    public void setAdWatch(int adWatch) {
        this.adWatch = adWatch;
    }
}
