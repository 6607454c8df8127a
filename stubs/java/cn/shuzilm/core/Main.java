/*
 * Stand-in for the Shuzilm device-id SDK, which can't be had here. The query id is computed from the
 * device's own properties and the app key, and handed back later on a thread of its own, as the SDK
 * does; so is the session id of a risk event (onEvent).
 */
package cn.shuzilm.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Main {
    private static String key;

    public static void init(Context context, String appKey) {
        key = appKey;
    }

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        new Thread(() -> {
            if (key == null || key.isEmpty()) {
                listener.handler(null);
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            listener.handler("SM" + sha256(key + "|" + androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT));
        }, "shuzilm").start();
    }

    /** A risk event: a new session id for it, handed back later on a thread of its own (none before init). */
    public static void onEvent(Context context, String channel, String message, int mode, Listener listener) {
        new Thread(() -> listener.handler(key == null || key.isEmpty() ? null : "session-" + java.util.UUID.randomUUID()),
                "shuzilm").start();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
