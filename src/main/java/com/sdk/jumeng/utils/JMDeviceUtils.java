package com.sdk.jumeng.utils;

import android.content.Context;
import android.provider.Settings;

public class JMDeviceUtils {

    /** The device's Android id ("" when it has none). */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
