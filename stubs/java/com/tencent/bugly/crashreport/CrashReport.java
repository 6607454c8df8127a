/*
 * Stand-in for Tencent Bugly's crash reporting SDK (com.tencent.bugly:crashreport). The real library
 * initialises here, but it reports every start and crash to Bugly's servers, which can't be had, and
 * its crash handler ends the process. This one keeps the app's fields and user data, and writes each
 * caught exception and each crash with them to the log (tag "CrashReport") instead of uploading it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final Map<String, String> fields = new LinkedHashMap<>();
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static boolean installed;

    /**
     * context and isDebug are not used here; in Bugly, isDebug turns on the SDK's debug logging.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        fields.put("appId", appId);
        if (!installed) {
            installed = true;
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                report("crash on " + thread.getName(), e);
                if (previous != null) previous.uncaughtException(thread, e);
            });
        }
        Log.i(TAG, "init " + fields);
    }

    public static synchronized void setAppChannel(Context context, String channel) {
        fields.put("channel", channel);
    }

    public static synchronized void setAppVersion(Context context, String version) {
        fields.put("version", version);
    }

    public static synchronized void setAppPackage(Context context, String packageName) {
        fields.put("package", packageName);
    }

    public static synchronized void setDeviceModel(Context context, String model) {
        fields.put("model", model);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable throwable) {
        report("caught exception", throwable);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("test crash");
    }

    private static synchronized void report(String what, Throwable throwable) {
        Log.e(TAG, what + " " + fields + " " + userData, throwable);
    }
}
