package com.anythink.publish.core.ad.handler;

import android.view.ViewGroup;

import java.util.Map;

/**
 * Banner size from the local extras ("key_width", "key_height", px): the width is at most the
 * given maximum and is that maximum when not set; the height falls back to the default.
 */
public class APAdConfig {
    static final String KEY_WIDTH = "key_width";
    static final String KEY_HEIGHT = "key_height";

    /**
     * These layout defaults hold only until parseLocalData replaces both values.
     */
    int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public void parseLocalData(Map<String, Object> localExtra, int maxWidth, int defaultHeight) {
        int width = readInt(localExtra, KEY_WIDTH, maxWidth);
        // A width of zero or less becomes maxWidth, and a larger one is capped. For example, 1200
        // with maxWidth 1080 gives 1080.
        mWidth = width > 0 ? Math.min(width, maxWidth) : maxWidth;
        int height = readInt(localExtra, KEY_HEIGHT, defaultHeight);
        // A height of zero or less falls back to defaultHeight.
        mHeight = height > 0 ? height : defaultHeight;
    }

    private static int readInt(Map<String, Object> localExtra, String key, int fallback) {
        Object value = localExtra == null ? null : localExtra.get(key);
        if (value instanceof Number) {
            // Fractional numbers are truncated, so 250.7 gives 250.
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Text such as "320.5" parses and truncates to 320. Unparsable text uses the
                // fallback.
                return (int) Double.parseDouble(value.toString());
            } catch (NumberFormatException ignore) {
            }
        }
        return fallback;
    }
}
