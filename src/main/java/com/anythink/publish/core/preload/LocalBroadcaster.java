package com.anythink.publish.core.preload;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts that stay inside this app (the intent is bound to the app's own package).
 */
public final class LocalBroadcaster {

    private static volatile LocalBroadcaster instance;

    private final Context context;

    private LocalBroadcaster(Context context) {
        this.context = context;
    }

    public static LocalBroadcaster getInstance(Context context) {
        // An instance made with a null context is replaced by a later call that has one.
        if (instance == null || instance.context == null) {
            synchronized (LocalBroadcaster.class) {
                if (instance == null || instance.context == null) {
                    // Only the application context is kept, so no activity is held.
                    instance = new LocalBroadcaster(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        // Without a context the broadcast is dropped silently.
        if (context == null) {
            return;
        }
        // Sets the package on the caller's own intent object.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
