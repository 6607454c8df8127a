/*
 * Stand-in for the ad SDK's ATSDK entry point (outside ad service): keeps what it is given.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static String appId = "";
    private static String channel = "";
    private static boolean networkLogDebug;
    private static final Map<String, Object> customMap = new HashMap<>();

    /** Answers the test-mode device id (the SDK's device info callback). */
    public interface DeviceInfoCallback {
        void deviceInfo(String deviceInfo);
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void initCustomMap(Map<String, Object> map) {
        if (map != null) customMap.putAll(map);
    }

    public static void testModeDeviceInfo(Activity activity, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"android_id\":\"" + android.provider.Settings.Secure.getString(
                activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + "\"}");
    }

    /**
     * The version is fixed text here; the SDK returns its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }
}
