package com.sdk.jumeng;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host's Application for the SDK's parts that need a context of their own.
 */
public class JuMengSDKAPP {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Null until init has run; afterwards the Application most recently passed in.
     */
    public static Context getContext() {
        return application;
    }
}
