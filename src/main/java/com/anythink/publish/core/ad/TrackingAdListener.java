/*
 * Wraps a publisher's AdListener so each ad event first runs its tracking and then forwards to the
 * delegate when one is set. The constructor snapshots the ad's tracking info, and its request time
 * and ad id feed the show and click reports sent through LogSender. The first show or video start
 * records showTime, which later click reports measure from. Impressions also call
 * PreloadManager.preloadWhenShow.
 */
package com.anythink.publish.core.ad;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.preload.PreloadManager;
import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.model.AdTrackingInfo;
import com.anythink.publish.core.preload.report.LogSender;

public final class TrackingAdListener extends AdListener {

    String unitId;
    PublishAdBase ad;
    AdTrackingInfo trackingInfo;
    AdListener delegate;
    /**
     * -1 means no show has been seen yet; it is set once, on the first onAdShow or onAdVideoStart,
     * and never reset.
     */
    long showTime = -1;

    public TrackingAdListener(String unitId, PublishAdBase ad, AdListener listener) {
        this.unitId = unitId;
        this.ad = ad;
        // Copied so that later changes to the ad's tracking info don't alter this listener's ad id
        // or request time; copy() hands back the same object if cloning fails.
        this.trackingInfo = ad.getAdTrackingInfo().copy();
        this.delegate = listener;
    }

    @Override
    public final void onAdShow(ATAdInfo atAdInfo) {
        // The guard sends the show report once even if both show and video start fire; cost is the
        // time in ms from request to first show, e.g. a request at 1000 and a show at 3500 gives
        // 2500.
        if (showTime == -1) {
            showTime = System.currentTimeMillis();
            long cost = showTime - trackingInfo.getRequestTime();
            LogSender.reportShow(ad.getTpPlacementId(), unitId, trackingInfo.getAdId(), cost);
        }

        ad.internalSetTkExtra("");
        sendAdTracking();
        CpLogger.logAdEvent(unitId, ad, PublishConstants.EventType.IMPRESSION, PublishConstants.EventType.SUCCESS, "");

        if (delegate != null) {
            delegate.onAdShow(atAdInfo);
        }
    }

    private void sendAdTracking() {
        String headBiddingId = "";
        // Only a network fill passes its head bidding id; any other fill source sends an empty
        // string.
        if (ad.getApAdUnitInfo().filledSource == PublishConstants.FilledSource.FILLED_FROM_NETWORK) {
            headBiddingId = ad.getApAdUnitInfo().getHeadBiddingId();
        }
        PreloadManager.getInstance().preloadWhenShow(headBiddingId, ad);
    }

    @Override
    public final void onAdClick(ATAdInfo entity) {
        // Measured from the first show; if no show was recorded, showTime is still -1 and cost
        // comes out as the current time plus one.
        long cost = System.currentTimeMillis() - showTime;
        LogSender.reportClick(ad.getTpPlacementId(), unitId, trackingInfo.getAdId(), cost);
        CpLogger.logAdEvent(unitId, ad, PublishConstants.EventType.CLICK, PublishConstants.EventType.SUCCESS, "");
        if (delegate != null) {
            delegate.onAdClick(entity);
        }
    }

    @Override
    public final void onAdClose(ATAdInfo entity) {
        CpLogger.logAdEvent(unitId, ad, PublishConstants.EventType.CLOSE, PublishConstants.EventType.SUCCESS, "");

        // Releases the ad's event listener on close, before the delegate hears of the close.
        if (ad != null) {
            ad.releaseEventListener();
        }

        if (delegate != null) {
            delegate.onAdClose(entity);
        }
    }

    @Override
    public final void onAdVideoStart(ATAdInfo entity) {
        // For rewarded video (format code "1"), the impression log and the preload trigger also
        // run here, on video start.
        if (TextUtils.equals(ad.getFormat(), PublishConstants.FormatCode.CODE_REWARDED_VIDEO)) {
            ad.internalSetTkExtra("");
            sendAdTracking();
            CpLogger.logAdEvent(unitId, ad, PublishConstants.EventType.IMPRESSION, PublishConstants.EventType.SUCCESS, "");
        }

        if (showTime == -1) {
            showTime = System.currentTimeMillis();
            long cost = showTime - trackingInfo.getRequestTime();
            LogSender.reportShow(ad.getTpPlacementId(), unitId, trackingInfo.getAdId(), cost);
        }

        if (delegate != null) {
            delegate.onAdVideoStart(entity);
        }
    }

    @Override
    public final void onAdVideoEnd(ATAdInfo entity) {
        if (delegate != null) {
            delegate.onAdVideoEnd(entity);
        }
    }

    @Override
    public final void onAdVideoPlayFail(AdError error, ATAdInfo atAdInfo) {
        CpLogger.logAdEvent(unitId, ad, PublishConstants.EventType.IMPRESSION, PublishConstants.EventType.FAIL, error.toString());

        if (delegate != null) {
            delegate.onAdVideoPlayFail(error, atAdInfo);
        }
    }

    @Override
    public final void onAdReward(ATAdInfo entity) {
        if (delegate != null) {
            delegate.onAdReward(entity);
        }
    }

    @Override
    public final void onAdRefresh(ATAdInfo entity) {
        if (delegate != null) {
            delegate.onAdRefresh(entity);
        }
    }

    @Override
    public final void onNativeAdVideoStart() {
        if (delegate != null) {
            delegate.onNativeAdVideoStart();
        }
    }

    @Override
    public final void onNativeAdVideoEnd() {
        if (delegate != null) {
            delegate.onNativeAdVideoEnd();
        }
    }

    @Override
    public final void onNativeAdVideoProgress(int progress) {
        if (delegate != null) {
            delegate.onNativeAdVideoProgress(progress);
        }
    }
}
