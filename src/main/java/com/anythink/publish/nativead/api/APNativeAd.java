package com.anythink.publish.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.core.ad.AdListener;
import com.anythink.publish.core.ad.PublishAdBase;
import com.anythink.publish.core.ad.TrackingAdListener;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.util.ExtraInfoFactory;

/**
 * One native ad of an AP placement. Its events are tracked (reports, reload after show) and then
 * reach the app's APNativeEventListener on the main thread.
 */
public class APNativeAd {

    private final String apPlacementId;
    private final PublishAdBase handler;
    private final APCustomNativeHandler nativeHandler;

    public APNativeAd(String apPlacementId, PublishAdBase handler, APCustomNativeHandler nativeHandler) {
        this.apPlacementId = apPlacementId;
        this.handler = handler;
        this.nativeHandler = nativeHandler;
    }

    public void setAdEventListener(final APNativeEventListener listener) {
        // The extra info is built once, when the listener is set, and the same object goes with
        // every event after that.
        final APExtraInfo extraInfo = ExtraInfoFactory.createExtraInfo(handler);
        // TrackingAdListener handles each event first (reports, reload after show) and then passes
        // it to this adapter, which is the only path to the app's listener.
        nativeHandler.setEventListener(new TrackingAdListener(apPlacementId, handler, new AdListener() {
            @Override
            public void onAdShow(final ATAdInfo adInfo) {
                // Each event is posted to MainExecutor so that the app receives it on the main
                // thread.
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed: tracking still happens, and only the app
                        // callback is skipped.
                        if (listener != null) {
                            listener.onAdImpressed(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClick(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClose(final ATAdInfo adInfo) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClose(apPlacementId, adInfo, extraInfo);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoStart() {
                // The video events carry only the placement id; no ad info or extra info reaches
                // the app for them.
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdVideoStart(apPlacementId);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoEnd() {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdVideoEnd(apPlacementId);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoProgress(final int progress) {
                MainExecutor.getInstance().execute(new Runnable() {
                    // progress is passed through exactly as the handler reported it.
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdVideoProgress(apPlacementId, progress);
                        }
                    }
                });
            }
        }));
    }

    public boolean isNativeExpress() {
        return nativeHandler.isNativeExpress();
    }

    public void bindAd(ATNativeAdView view, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        nativeHandler.bindAd(view, selfRenderView, prepareInfo);
    }

    public ATNativeMaterial getAdMaterial() {
        return nativeHandler.getAdMaterial();
    }

    public void destroy() {
        // Only the native handler is destroyed; this object keeps its references.
        nativeHandler.destroy();
    }
}
