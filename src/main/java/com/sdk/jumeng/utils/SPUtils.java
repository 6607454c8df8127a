package com.sdk.jumeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.jumeng.JuMengSDKAPP;

/**
 * Small values kept across runs, in the app's SharedPreferences file "jm_sp". A value is read back
 * as the type of its default.
 */
public class SPUtils {
    private static final String FILE = "jm_sp";

    private static SharedPreferences sp() {
        return JuMengSDKAPP.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its string form, so null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background; a get right after it already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            // A default of another type than the stored value throws ClassCastException: put(k,
            // 1L) then get(k, 0) fails.
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
