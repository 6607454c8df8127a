package com.anythink.publish.core.preload.util;

import android.content.Context;

import com.anythink.publish.core.preload.config.ConfigManager;

/**
 * The app's channels, as the app gave them in APSDK.initCustomMap.
 */
public final class AppInfoUtils {

    /**
     * The context is not used. A missing entry gives an empty string, and any other value gives
     * its String.valueOf form.
     */
    public static String getChannel(Context context) {
        Object channel = ConfigManager.getInstance().getCustomMap().get("channel");
        return channel == null ? "" : String.valueOf(channel);
    }

    public static String getSubChannel() {
        Object subChannel = ConfigManager.getInstance().getCustomMap().get("sub_channel");
        return subChannel == null ? "" : String.valueOf(subChannel);
    }
}
