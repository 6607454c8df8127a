/*
 * Stand-in for the ad SDK's ATSplashAd (outside ad service): loads through ATStandIn and reports a
 * timeout when no answer came within the fetch timeout (a later fill then says isTimeout). show puts
 * the ad's view into the container (show event); a click on it reports a click; it is dismissed
 * after SHOW_MILLIS.
 */
package com.anythink.splash.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd implements ATStandInAd {
    public static final long SHOW_MILLIS = 5000;

    private final State state;
    private final ATSplashAdListener listener;
    private final int fetchTimeout;
    private boolean timedOut;

    /**
     * defaultConfig is ignored here; the SDK uses it to load a fallback source when the
     * placement's settings can't be fetched.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout, String defaultConfig) {
        this.state = new State(placementId, "Splash");
        this.listener = listener;
        this.fetchTimeout = fetchTimeout;
    }

    @Override
    public State standInState() {
        return state;
    }

    public void loadAd() {
        timedOut = false;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                if (listener != null) listener.onAdLoadTimeout();
            }
        };
        boolean started = state.load(new ATStandIn.LoadResult() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                ATStandIn.removeOnMain(timeout);
                if (listener != null) listener.onAdLoaded(timedOut);
            }

            @Override
            public void onFailed(AdError error) {
                ATStandIn.removeOnMain(timeout);
                if (listener != null) listener.onNoAdError(error);
            }
        });
        if (started && fetchTimeout > 0) ATStandIn.runOnMainDelayed(timeout, fetchTimeout);
    }

    public boolean isAdReady() {
        return state.isReady();
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = state.take();
        if (info == null || container == null) return;
        final View adView = new View(activity);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(info);
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATStandIn.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(info);
            }
        });
        ATStandIn.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                if (listener != null) listener.onAdDismiss(info);
            }
        }, SHOW_MILLIS);
    }

    public static void entryAdScenario(String placementId, String scenarioId, Map<String, Object> tkExtra) {
    }
}
