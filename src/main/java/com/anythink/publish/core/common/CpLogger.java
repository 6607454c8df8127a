package com.anythink.publish.core.common;

import android.util.Log;

import com.anythink.publish.core.ad.PublishAdBase;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.util.SdkUtils;

/**
 * Debug log of the SDK (on with APSDK.setLogDebug); errors are always logged.
 */
public final class CpLogger {

    /**
     * Read on every call, so a change to the debug flag applies from the next log line.
     */
    private static boolean debug() {
        return ConfigManager.getInstance().isLogDebug();
    }

    public static void log(String msg) {
        if (debug()) {
            Log.d(PublishConstants.SDK_NAME, msg);
        }
    }

    public static void e(String msg) {
        Log.e(PublishConstants.SDK_NAME, msg);
    }

    public static void logInfo(String msg) {
        if (debug()) {
            Log.i(PublishConstants.SDK_NAME, msg);
        }
    }

    public static void logWarn(String msg) {
        if (debug()) {
            Log.w(PublishConstants.SDK_NAME, msg);
        }
    }

    /**
     * Builds "<event name>_<event>: <result>, apPlacementId: <id>" plus ", msg" when msg is not
     * empty. For example, event "load", result "success" and id "p1" give "<event name>_load:
     * success, apPlacementId: p1".
     */
    public static void logEvent(String apPlacementId, String format, String event, String result, String msg) {
        if (debug()) {
            Log.i(PublishConstants.SDK_NAME, SdkUtils.getEventName(format) + "_" + event + ": " + result
                    + ", apPlacementId: " + apPlacementId + (msg == null || msg.isEmpty() ? "" : ", " + msg));
        }
    }

    /**
     * handler must be non-null. The message always holds tpPlacementId, and msg follows after ", "
     * when it is not empty.
     */
    public static void logHandlerEvent(String apPlacementId, PublishAdBase handler, String event, String result, String msg) {
        logEvent(apPlacementId, handler.getFormat(), event, result,
                "tpPlacementId: " + handler.getTpPlacementId() + (msg == null || msg.isEmpty() ? "" : ", " + msg));
    }

    public static void logAdEvent(String apPlacementId, PublishAdBase ad, String eventType, String result, String msg) {
        logHandlerEvent(apPlacementId, ad, eventType, result, msg);
    }
}
