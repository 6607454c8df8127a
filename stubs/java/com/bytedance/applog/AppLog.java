/*
 * Stand-in for the ByteDance AppLog analytics SDK, which can't be had here. It writes its start,
 * with the config it was given, to the log (tag "AppLog"); it sends nothing.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    private static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        Log.i(TAG, "init appId=" + initConfig.appId + " channel=" + initConfig.channel + " autoTrack="
                + initConfig.autoTrackEnabled + " play=" + initConfig.enablePlay + " autoStart=" + initConfig.autoStart
                + " encrypt=" + encryptAndCompress);
    }
}
