/*
 * Stand-in for the ad SDK's ATRewardVideoAd (outside ad service): loads through ATStandIn; show plays
 * the cached ad: play start, reward, play end, close (play start and close alone for a placement told
 * to close early).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd implements ATStandInAd {
    private final State state;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.state = new State(placementId, "RewardedVideo");
    }

    @Override
    public State standInState() {
        return state;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        state.load(new ATStandIn.LoadResult() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return state.isReady();
    }

    public void show(Activity activity) {
        final ATAdInfo info = state.take();
        final ATRewardVideoListener l = listener;
        if (info == null || l == null) return;
        ATStandIn.runOnMain(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdPlayStart(info);
                if (!ATStandIn.closesEarly(info.getTopOnPlacementId())) {
                    l.onReward(info);
                    l.onRewardedVideoAdPlayEnd(info);
                }
                l.onRewardedVideoAdClosed(info);
            }
        });
    }

    public static void entryAdScenario(String placementId, String scenarioId, Map<String, Object> tkExtra) {
    }
}
