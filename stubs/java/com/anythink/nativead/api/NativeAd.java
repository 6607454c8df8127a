/*
 * Stand-in for the ad SDK's NativeAd (outside ad service): one filled native ad. prepare() shows it
 * in the ATNativeAdView (impression), its click views report clicks and its close view the close.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.List;

public class NativeAd {
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * This is always false here, so every ad goes the self-rendered way; the SDK answers true for
     * template ads.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (view != null && selfRenderView != null && selfRenderView.getParent() == null) {
            view.addView(selfRenderView);
        }
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial(adInfo);
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onAdClicked(view, adInfo);
            }
        };
        List<View> clickViews = prepareInfo == null ? null : prepareInfo.getClickViewList();
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(click);
        } else if (view != null) {
            view.setOnClickListener(click);
        }
        if (prepareInfo != null && prepareInfo.getCloseView() != null) {
            prepareInfo.getCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, adInfo);
                }
            });
        }
        ATStandIn.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!impressed && eventListener != null) {
                    impressed = true;
                    eventListener.onAdImpressed(view, adInfo);
                }
            }
        });
    }

    public void destroy() {
        eventListener = null;
        dislikeListener = null;
    }
}
