package com.sdk.jumeng.utils;

/**
 * The product's keys and ids for the SDKs and services it uses. The values are placeholders: a
 * product puts its own here.
 */
public enum SDKKey {
    /** The product's id at the backend (the app source). */
    app_Source("test2"),
    app_product_name("Luck"),
    /** "true" turns the SDK's log on. */
    app_Log("true"),
    SDKVersion("1.0.0"),
    /** "ry" turns the middle platform's ADX mode on. */
    hz_ry(""),
    BugLy_AppId("YOUR_BUGLY_APP_ID"),
    CSJ_AppLog_ID("YOUR_APPLOG_ID"),
    SS_AppId("YOUR_SS_APP_ID"),
    SS_ReportUrl("YOUR_SS_REPORT_URL"),
    SM_AppId("YOUR_SM_KEY"),
    Topon_AppId("YOUR_TOPON_APP_ID"),
    Topon_AppKey("YOUR_TOPON_APP_KEY"),
    Topon_DEFAULT_CONFIG(""),
    WX_AppId("YOUR_WX_APP_ID");

    /**
     * Every value is a string; callers parse the type they need.
     */
    private final String params;

    SDKKey(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
