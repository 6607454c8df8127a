package com.anythink.publish.core.preload.util;

import android.util.Log;

import com.anythink.publish.core.preload.config.ConfigManager;

/**
 * Debug log of the preload flow (on with APSDK.setLogDebug).
 */
public final class PreloadLogger {

    /**
     * Info and debug lines are written only while ConfigManager reports debug logging on.
     */
    public static void log(String tag, String msg) {
        if (ConfigManager.getInstance().isLogDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (ConfigManager.getInstance().isLogDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        // Warnings are written whether or not debug logging is on.
        Log.w(tag, msg);
    }
}
