package com.anythink.publish.core.ad.handler;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.publish.core.ad.AdListener;

/**
 * One fetched native ad: renders and binds it, and hands its events to an AdListener.
 */
public class APCustomNativeHandler {

    private final NativeAd mNativeAd;

    public APCustomNativeHandler(NativeAd nativeAd) {
        this.mNativeAd = nativeAd;
    }

    public boolean isNativeExpress() {
        return mNativeAd.isNativeExpress();
    }

    public ATNativeMaterial getAdMaterial() {
        return mNativeAd.getAdMaterial();
    }

    /**
     * Replaces both the event listener and the dislike listener of the ad. listener must be
     * non-null, because every event calls it without a check.
     */
    public void setEventListener(final AdListener listener) {
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                listener.onAdShow(adInfo);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                listener.onAdClick(adInfo);
            }

            // Video events drop the view and the ad info. Only progress is passed on.
            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                listener.onNativeAdVideoStart();
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                listener.onNativeAdVideoEnd();
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                listener.onNativeAdVideoProgress(progress);
            }
        });
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                // The dislike close button is reported as a close.
                listener.onAdClose(adInfo);
            }
        });
    }

    /**
     * Renders the ad into the view (with the app's own layout when given) and binds its views.
     */
    public void bindAd(ATNativeAdView view, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        // Rendering comes first, so prepare binds the views that the render put into the
        // container.
        mNativeAd.renderAdContainer(view, selfRenderView);
        mNativeAd.prepare(view, prepareInfo);
    }

    public void destroy() {
        mNativeAd.destroy();
    }
}
