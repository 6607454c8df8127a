/*
 * Stand-in for the Tongdun risk SDK, which can't be had here. initWithOptions keeps the options and
 * makes the device's black box token (from the partner code, the app and the device's properties),
 * which getBlackbox hands back.
 */
package cn.tongdun.mobrisk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TDRisk {
    public static final String COUNTRY_CN = "cn";

    private static String blackbox = "";

    public static class Builder {
        String partnerCode;
        String appName;
        String appKey;
        String country;

        public Builder partnerCode(String value) { partnerCode = value; return this; }
        public Builder appName(String value) { appName = value; return this; }
        public Builder appKey(String value) { appKey = value; return this; }
        public Builder country(String value) { country = value; return this; }
    }

    public static void initWithOptions(Context context, Builder options) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = options.partnerCode + "|" + options.appName + "|" + options.appKey + "|" + options.country
                + "|" + context.getPackageName() + "|" + androidId + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            blackbox = "td" + Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device token, empty before initWithOptions. */
    public static String getBlackbox() {
        return blackbox;
    }
}
