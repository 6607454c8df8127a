/*
 * Stand-in for the ThinkingData analytics SDK's updatable event: an event that a later event with
 * the same event id replaces.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDUpdatableEvent {
    public final String eventName;
    public final JSONObject properties;
    public final String eventId;

    public TDUpdatableEvent(String eventName, JSONObject properties, String eventId) {
        this.eventName = eventName;
        this.properties = properties;
        this.eventId = eventId;
    }
}
