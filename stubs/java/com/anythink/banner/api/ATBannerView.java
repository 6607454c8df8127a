/*
 * Stand-in for the ad SDK's ATBannerView (outside ad service): loads through ATStandIn; once loaded
 * and attached to a window it shows the cached ad (show event); a click on it reports a click.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout implements ATStandInAd {
    private final State state = new State(null, "Banner");
    private ATBannerExListener listener;
    private ATAdInfo showing;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showing != null && listener != null) listener.onBannerClicked(showing);
            }
        });
    }

    @Override
    public State standInState() {
        return state;
    }

    public void setPlacementId(String placementId) {
        state.setPlacementId(placementId);
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        state.load(new ATStandIn.LoadResult() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (listener != null) listener.onBannerLoaded();
                showIfAttached();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onBannerFailed(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (showing != null || !isAttachedToWindow()) return;
        showing = state.take();
        if (showing != null && listener != null) listener.onBannerShow(showing);
    }

    public void destroy() {
        removeAllViews();
        showing = null;
    }
}
