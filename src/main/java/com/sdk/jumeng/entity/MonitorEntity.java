/*
 * Holds one ad monitoring record: user id, ad id, app source and version, ad type and eCPM. Fields
 * are private with plain accessors and no defaults, so the strings start as null and user_id and
 * ecpm start at 0.
 */
package com.sdk.jumeng.entity;

public class MonitorEntity {

    private long user_id;
    private  String ad_id;
    private  String app_source;
    private String app_version;
    /**
     * A String here, while JMAdItem keeps its ad type as an int, so callers must convert between
     * the two.
     */
    private String ad_type;
    private double ecpm;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getApp_source() {
        return app_source;
    }

    public void setApp_source(String app_source) {
        this.app_source = app_source;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
