/*
 * Stand-in for the ad SDK's ATRewardVideoAd (outside ad service): loads through ATStandIn; show plays
 * the cached ad: play start, reward, play end, close.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.List;
import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceListener;
    private Map<String, Object> localExtra;
    private Map<String, Object> tkExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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

    public void load() {
        ATStandIn.load(placementId, "RewardedVideo", localExtra, tkExtra, sourceListener, new ATStandIn.LoadResult() {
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
        return ATStandIn.isReady(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATStandIn.status(placementId);
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ATStandIn.validCaches(placementId);
    }

    public void show(Activity activity) {
        final ATAdInfo info = ATStandIn.take(placementId);
        final ATRewardVideoListener l = listener;
        if (info == null || l == null) return;
        ATStandIn.runOnMain(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdPlayStart(info);
                l.onReward(info);
                l.onRewardedVideoAdPlayEnd(info);
                l.onRewardedVideoAdClosed(info);
            }
        });
    }

    public static void entryAdScenario(String placementId, String scenarioId, Map<String, Object> tkExtra) {
    }
}
