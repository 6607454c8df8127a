/*
 * Stand-in for the ad SDK's ATInterstitial (outside ad service): loads through ATStandIn; show plays
 * the cached ad: show, video start, video end, close.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial implements ATStandInAd {
    private final State state;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.state = new State(placementId, "Interstitial");
    }

    @Override
    public State standInState() {
        return state;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        state.load(new ATStandIn.LoadResult() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return state.isReady();
    }

    public void show(Activity activity) {
        final ATAdInfo info = state.take();
        final ATInterstitialExListener l = listener;
        if (info == null || l == null) return;
        ATStandIn.runOnMain(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialAdShow(info);
                l.onInterstitialAdVideoStart(info);
                l.onInterstitialAdVideoEnd(info);
                l.onInterstitialAdClose(info);
            }
        });
    }

    /**
     * This does nothing here; the SDK records the scenario entry for its reports.
     */
    public static void entryAdScenario(String placementId, String scenarioId, Map<String, Object> tkExtra) {
    }
}
