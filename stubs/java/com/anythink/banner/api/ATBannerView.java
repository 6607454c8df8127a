/*
 * Stand-in for the ad SDK's ATBannerView (outside ad service): loads through ATStandIn; once loaded
 * and attached to a window it shows the cached ad (show event); a click on it reports a click.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.List;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;
    private ATAdSourceStatusListener sourceListener;
    private Map<String, Object> localExtra;
    private Map<String, Object> tkExtra;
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

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setTKExtra(Map<String, Object> tkExtra) {
        this.tkExtra = tkExtra;
    }

    public void loadAd() {
        ATStandIn.load(placementId, "Banner", localExtra, tkExtra, sourceListener, new ATStandIn.LoadResult() {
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
        showing = ATStandIn.take(placementId);
        if (showing != null && listener != null) listener.onBannerShow(showing);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATStandIn.status(placementId);
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ATStandIn.validCaches(placementId);
    }

    public void destroy() {
        removeAllViews();
        showing = null;
    }
}
