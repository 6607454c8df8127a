/*
 * Writes the preload marker into a map of local extras, based on an ad's tracking info.
 */
package com.anythink.publish.core.preload.util;

import com.anythink.publish.core.api.APAdConst;
import com.anythink.publish.core.preload.model.AdTrackingInfo;

import java.util.Map;

public final class PreloadUtils {

    public static final int PRELOAD_ON = 1;
    public static final int PRELOAD_OFF = 0;

    // Resets the extras and marks whether the ad was loaded by preloading.
    public static void putPreloadMark(AdTrackingInfo trackingInfo, Map<String, Object> localExtras) {
        if (localExtras == null) {
            return;
        }

        localExtras.clear();

        if (trackingInfo != null) {
            // Key cp_pre_md is 1 when the load type is PRE_LOAD and 0 otherwise; a null
            // trackingInfo leaves the map empty after the clear.
            localExtras.put("cp_pre_md", trackingInfo.getLoadType() == APAdConst.LoadType.PRE_LOAD ? PRELOAD_ON : PRELOAD_OFF);
        }
    }
}
