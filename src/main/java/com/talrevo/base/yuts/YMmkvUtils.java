package com.talrevo.base.yuts;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

/** Key-value storage of the base layer, over MMKV's default store (MMKV.initialize first). */
public final class YMmkvUtils {
    /**
     * Looked up on every call. MMKV.initialize must have run first, or defaultMMKV fails.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public static void set(String key, String value) { mmkv().encode(key, value); }
    public static void set(String key, int value) { mmkv().encode(key, value); }
    public static void set(String key, boolean value) { mmkv().encode(key, value); }
    public static void set(String key, long value) { mmkv().encode(key, value); }
    public static void set(String key, double value) { mmkv().encode(key, value); }
    /**
     * Stored through the value's own Parcelable writing. A type that writes nothing reads back as
     * a new empty instance.
     */
    public static void setParcelable(String key, Parcelable value) { mmkv().encode(key, value); }

    /**
     * Missing keys read as "", 0, false or 0.0. getLong has no such overload and always needs a
     * default.
     */
    public static String getString(String key) { return getString(key, ""); }
    public static String getString(String key, String defaultValue) { return mmkv().decodeString(key, defaultValue); }
    public static int getInt(String key) { return getInt(key, 0); }
    public static int getInt(String key, int defaultValue) { return mmkv().decodeInt(key, defaultValue); }
    public static boolean getBoolean(String key) { return getBoolean(key, false); }
    public static boolean getBoolean(String key, boolean defaultValue) { return mmkv().decodeBool(key, defaultValue); }
    public static long getLong(String key, long defaultValue) { return mmkv().decodeLong(key, defaultValue); }
    public static double getDouble(String key) { return mmkv().decodeDouble(key, 0.0); }
    /**
     * Returns null when the key is absent.
     */
    public static <T extends Parcelable> T getParcelable(String key, Class<T> type) { return mmkv().decodeParcelable(key, type); }
}
