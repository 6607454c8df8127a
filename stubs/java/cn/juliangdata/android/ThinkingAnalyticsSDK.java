/*
 * Stand-in for the Juliang (ThinkingData-style) analytics SDK, which can't be had here. It keeps the
 * super properties and writes each tracked event, with the super properties and the event's own
 * properties, to the log (tag "JuliangAnalytics") so a run shows what would be sent. With APP_END
 * auto-tracked, it tracks "ta_app_end" with the time spent ("#duration", seconds) each time the app
 * goes to the background.
 */
package cn.juliangdata.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class ThinkingAnalyticsSDK {
    public static final String TAG = "JuliangAnalytics";

    public enum AutoTrackEventType { APP_END }

    private static ThinkingAnalyticsSDK instance;
    private static boolean trackLog;
    private static long timeOffset;

    private final TDConfig config;
    private final JSONObject superProperties = new JSONObject();
    private boolean appEndTracked;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (instance == null || instance.config != config) instance = new ThinkingAnalyticsSDK(config);
        return instance;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** Sets the server time; event times are sent relative to it. */
    public static void calibrateTime(long serverTimeMillis) {
        timeOffset = serverTimeMillis - System.currentTimeMillis();
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "setSuperProperties", e);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("#event_name", eventName);
            event.put("#time", System.currentTimeMillis() + timeOffset);
            event.put("#app_id", config.appId);
            event.put("super", new JSONObject(superProperties.toString()));
            event.put("properties", properties);
        } catch (JSONException e) {
            Log.e(TAG, "track", e);
        }
        // Events are only written to the log here. The SDK queues them and sends them to the
        // server URL.
        Log.i(TAG, "track " + eventName + " " + event);
        if (trackLog) Log.d(TAG, "to " + config.serverUrl);
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, "auto track " + types);
        if (!types.contains(AutoTrackEventType.APP_END) || appEndTracked) return;
        appEndTracked = true;
        ((Application) config.context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;
            private long since;

            @Override public void onActivityStarted(Activity activity) {
                if (started++ == 0) since = System.currentTimeMillis();
            }

            @Override public void onActivityStopped(Activity activity) {
                if (started == 0 || --started > 0) return;
                JSONObject properties = new JSONObject();
                try {
                    properties.put("#duration", (System.currentTimeMillis() - since) / 1000.0);
                } catch (JSONException e) {
                    Log.e(TAG, "app end", e);
                }
                track("ta_app_end", properties);
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
