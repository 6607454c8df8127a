package com.sdk.jumeng.utils;

import com.sdk.jumeng.utils.gson.GsonUtil;

import java.util.Map;

public class MapConverter {

    /** The map as a JSON object; request bodies are sent in this same form. */
    public static String toJson(Map<String, Object> map) {
        // Uses the shared gson2 instance, whose settings decide naming and null handling.
        return GsonUtil.gson2.toJson(map);
    }
}
