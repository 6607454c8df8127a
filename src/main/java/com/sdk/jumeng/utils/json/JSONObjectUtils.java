package com.sdk.jumeng.utils.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectUtils {

    /** The JSON object the text holds (an empty one for empty text), or null when it holds none. */
    public static JSONObject jsonToJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            // Empty text gives an empty object, while unreadable text gives null, so callers must
            // check for null.
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value under key, or defaultValue when the object has none (or a null). */
    public static Object get(JSONObject json, String key, Object defaultValue) {
        Object value = json.opt(key);
        // A JSON null counts as missing: {"a":null} gives defaultValue.
        return value == null || value == JSONObject.NULL ? defaultValue : value;
    }
}
