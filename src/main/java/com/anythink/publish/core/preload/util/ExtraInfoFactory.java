/*
 * Builds the APExtraInfo handed to publishers from an ad's config and tracking info, then lets
 * callers add the preload time or override the waterfall ids. A null ad or a null config yields an
 * extra info with nothing set.
 */
package com.anythink.publish.core.preload.util;

import com.anythink.publish.core.ad.PublishAdBase;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.preload.model.AdTrackingInfo;
import com.anythink.publish.core.preload.model.WaterfallInfo;

public final class ExtraInfoFactory {

    public static APExtraInfo createExtraInfo(PublishAdBase ad) {
        APExtraInfo extraInfo = new APExtraInfo();
        if (ad == null) {
            return extraInfo;
        }

        AdConfig adConfig = ad.getApAdUnitInfo();
        if (adConfig != null) {
            int filledSource = adConfig.filledSource;
            // A cache fill maps to HIGH_PRICE and a network fill to NORMAL; any other value leaves
            // the filled source unset.
            if (filledSource == PublishConstants.FilledSource.FILLED_FROM_CACHE) {
                extraInfo.setFilledSource(APExtraInfo.FilledSource.HIGH_PRICE);
            } else if (filledSource == PublishConstants.FilledSource.FILLED_FROM_NETWORK) {
                extraInfo.setFilledSource(APExtraInfo.FilledSource.NORMAL);
            }

            // The format is stored as its string form.
            extraInfo.setFormat(String.valueOf(adConfig.format));

            // Tracking fields are copied only when the config is present.
            AdTrackingInfo trackingInfo = ad.getAdTrackingInfo();
            if (trackingInfo != null) {
                extraInfo.setWaterfallId(trackingInfo.getWaterfallId());
                extraInfo.setTpRequestId(trackingInfo.getTpRequestId());
                extraInfo.setLoadType(trackingInfo.getLoadType());
            }
        }
        return extraInfo;
    }


    public static void fillPreloadTime(APExtraInfo extraInfo, PublishAdBase ad) {
        if (extraInfo == null) {
            return;
        }
        // A missing tracking info leaves the preload time unset.
        AdTrackingInfo trackingInfo = ad.getAdTrackingInfo();
        if (trackingInfo == null) {
            return;
        }
        extraInfo.setPreloadTime(trackingInfo.getPreloadTime());
    }


    /**
     * Overwrites the waterfall and tp request ids that createExtraInfo took from the tracking
     * info; a null argument leaves extraInfo unchanged.
     */
    public static void fillWaterfallInfo(APExtraInfo extraInfo, WaterfallInfo waterfallInfo) {
        if (extraInfo == null || waterfallInfo == null) {
            return;
        }

        extraInfo.setWaterfallId(waterfallInfo.getWaterfallId());
        extraInfo.setTpRequestId(waterfallInfo.getTpRequestId());
    }
}
