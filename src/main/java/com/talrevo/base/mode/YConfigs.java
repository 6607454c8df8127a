package com.talrevo.base.mode;

import android.app.Application;

/**
 * What the app hands to YSky.init. Fields are read by YConfig; the setters are what the app calls.
 * Fields nobody sets stay null and YConfig falls back to its defaults.
 */
public class YConfigs {
    /**
     * YConfig reads these public fields directly. Only application and appSource come from the
     * constructor.
     */
    public Application application;
    public String appSource;
    public String platform;
    public String appPackage;
    /**
     * Boxed types let null mean "not set", which YConfig tells apart from 0 or false.
     */
    public Integer appType;
    public String appChannel;
    public String appVersion;
    public String userId;
    public Integer env;
    public Boolean isLogDebug;
    public String clazzName;
    public String blackAppType;
    public String adxMode;
    public String buglyAppId;
    public String smKey;
    public String tDappKey;
    public String tDappName;
    public String tDPartnerCode;
    public UnitType unit;

    /**
     * Only these two are required. Every other field is optional.
     */
    public YConfigs(Application application, String appSource) {
        this.application = application;
        this.appSource = appSource;
    }

    public void setAppPackage(String appPackage) { this.appPackage = appPackage; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setAppChannel(String appChannel) { this.appChannel = appChannel; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setSmKey(String smKey) { this.smKey = smKey; }
    public void setTDappKey(String tDappKey) { this.tDappKey = tDappKey; }
    public void setTDappName(String tDappName) { this.tDappName = tDappName; }
    public void setTDPartnerCode(String tDPartnerCode) { this.tDPartnerCode = tDPartnerCode; }
    /**
     * Takes a plain int and boxes it, so env is never null after this call.
     */
    public void setEnv(int env) { this.env = env; }
    public void setLogDebug(Boolean isLogDebug) { this.isLogDebug = isLogDebug; }
    public void setBuglyAppId(String buglyAppId) { this.buglyAppId = buglyAppId; }
    public void setAdxMode(String adxMode) { this.adxMode = adxMode; }
}
