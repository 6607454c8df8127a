package com.sdk.jumeng.utils.log;

import android.util.Log;

import com.sdk.jumeng.utils.SDKKey;

/**
 * The SDK's log, on when the setting app_Log is "true".
 */
public class JMLog {
    public static final String TAG = "JMSDK";

    private static boolean on() {
        // Checked on every call; String.valueOf logs a null message as "null" instead of throwing.
        return Boolean.parseBoolean(SDKKey.app_Log.getParams());
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (on()) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (on()) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (on()) Log.i(tag, String.valueOf(msg));
    }
}
