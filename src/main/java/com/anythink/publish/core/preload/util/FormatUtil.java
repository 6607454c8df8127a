package com.anythink.publish.core.preload.util;

/**
 * A thin delegate; the names come from SdkUtils.getFormatName.
 */
public final class FormatUtil {

    /**
     * "0" Native … "4" Splash, "" for an unknown code.
     */
    public static String getFormatName(String format) {
        return SdkUtils.getFormatName(format);
    }
}
