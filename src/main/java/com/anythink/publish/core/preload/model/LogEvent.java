package com.anythink.publish.core.preload.model;

import org.json.JSONObject;

/**
 * One report of LogSender: its key and up to six fields.
 */
public final class LogEvent {
    public String key;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            // putOpt leaves out null fields, so the JSON carries only the fields that were set.
            json.putOpt("first", first);
            json.putOpt("second", second);
            json.putOpt("third", third);
            json.putOpt("fourth", fourth);
            json.putOpt("fifth", fifth);
            json.putOpt("sixth", sixth);
        } catch (Exception ignore) {
        }
        return json;
    }
}
