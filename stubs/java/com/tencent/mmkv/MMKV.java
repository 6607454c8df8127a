/*
 * Stand-in for Tencent MMKV: the library is served, but its native library can't load on a JVM. The
 * same key-value store over SharedPreferences, with the members this project calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class MMKV {
    private static MMKV defaultInstance;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Opens the store of this app; returns its folder. */
    public static synchronized String initialize(Context context) {
        // Values go to the SharedPreferences file "mmkv.default". Nothing is written under the
        // returned folder, where MMKV keeps its files.
        defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return defaultInstance;
    }

    public boolean encode(String key, String value) { return preferences.edit().putString(key, value).commit(); }
    public boolean encode(String key, int value) { return preferences.edit().putInt(key, value).commit(); }
    public boolean encode(String key, boolean value) { return preferences.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, long value) { return preferences.edit().putLong(key, value).commit(); }
    public boolean encode(String key, double value) { return preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).commit(); }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        String bytes = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return encode(key, bytes);
    }

    public String decodeString(String key, String defaultValue) { return preferences.getString(key, defaultValue); }
    public int decodeInt(String key, int defaultValue) { return preferences.getInt(key, defaultValue); }
    public boolean decodeBool(String key, boolean defaultValue) { return preferences.getBoolean(key, defaultValue); }
    public long decodeLong(String key, long defaultValue) { return preferences.getLong(key, defaultValue); }

    public double decodeDouble(String key, double defaultValue) {
        return preferences.contains(key) ? Double.longBitsToDouble(preferences.getLong(key, 0)) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        String stored = preferences.getString(key, null);
        if (stored == null) return null;
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) type.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }
}
