/*
 * Stand-in for the ThinkingData analytics SDK, which can't be had here. One instance per app id; it
 * keeps the account id and the super properties and writes each tracked event (with the super
 * properties and the event's own properties) and each user-property call to the log (tag
 * "ThinkingAnalytics"), so a run shows what would be sent.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThinkingAnalyticsSDK {
    public static final String TAG = "ThinkingAnalytics";

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final TDConfig config;
    private final JSONObject superProperties = new JSONObject();
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = instances.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, instance);
        }
        return instance;
    }

    /** The instance made earlier for this app id, or null. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    /**
     * Auto-tracking is only logged here, and no install, start or end events follow, unlike the
     * SDK.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, "auto track " + types);
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
        Log.i(TAG, "login " + accountId);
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

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + accountId + " " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i(TAG, "user_add " + accountId + " " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + accountId + " " + properties);
    }

    public void track(String eventName, JSONObject properties) {
        send(eventName, properties, null);
    }

    public void track(TDUpdatableEvent event) {
        send(event.eventName, event.properties, event.eventId);
    }

    private synchronized void send(String eventName, JSONObject properties, String eventId) {
        JSONObject event = new JSONObject();
        try {
            event.put("#event_name", eventName);
            event.put("#time", System.currentTimeMillis());
            event.put("#app_id", config.appId);
            event.put("#account_id", accountId);
            if (eventId != null) event.put("#event_id", eventId);
            event.put("super", new JSONObject(superProperties.toString()));
            event.put("properties", properties);
        } catch (JSONException e) {
            Log.e(TAG, "track", e);
        }
        // Nothing is sent. The event goes only to the log.
        Log.i(TAG, "track " + eventName + " " + event);
    }
}
