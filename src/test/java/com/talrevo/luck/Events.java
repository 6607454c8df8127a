package com.talrevo.luck;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.luck.listener.YPostListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records each event a loader or LuckSource reports, by name ("onFail -5 黑名单拦截", "onReward p1"). */
public class Events extends YPostListener {
    /**
     * A CopyOnWriteArrayList, because events can arrive from loader threads while the test thread
     * reads the list.
     */
    public final List<String> list = new CopyOnWriteArrayList<>();

    /**
     * An exact match on the whole entry, such as "onReward p1". A prefix such as "onReward" never
     * matches.
     */
    public boolean has(String event) {
        return list.contains(event);
    }

    /**
     * Each entry is the event name, one space, then the id.
     */
    private void add(String name, String placementId) {
        list.add(name + " " + placementId);
    }

    @Override public void onRequest(String id) { add("onRequest", id); }
    /**
     * Both overloads record the same name, so a test cannot tell which one fired.
     */
    @Override public void onAdLoadSuccess(String id, APExtraInfo extraInfo) { add("onAdLoadSuccess", id); }
    @Override public void onAdLoadSuccess(String id) { add("onAdLoadSuccess", id); }
    @Override public void onAdLoadFail(String id, AdError adError) { add("onAdLoadFail", id); }
    /**
     * Failures record the code and message instead of an id, such as "onFail -5 黑名单拦截".
     */
    @Override public void onFail(YAdError error, YATAdInfo adInfo) { list.add("onFail " + error.getCode() + " " + error.getMsg()); }
    /**
     * Callbacks that take a YATAdInfo record its luck id, not a placement id.
     */
    @Override public void onAdSourceAttempt(YATAdInfo adInfo) { add("onAdSourceAttempt", adInfo.getLuckId()); }
    @Override public void onAdSourceLoadFilled(YATAdInfo adInfo) { add("onAdSourceLoadFilled", adInfo.getLuckId()); }
    @Override public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError adError) { add("onAdSourceLoadFail", adInfo.getLuckId()); }
    @Override public void onAdShow(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdShow", id); }
    @Override public void onAdClick(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdClick", id); }
    @Override public void onAdDismiss(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdDismiss", id); }
    @Override public void onAdImpressed(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdImpressed", id); }
    @Override public void onAdClicked(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdClicked", id); }
    @Override public void onAdClose(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onAdClose", id); }
    @Override public void onInterstitialAdShow(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onInterstitialAdShow", id); }
    @Override public void onInterstitialAdClose(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onInterstitialAdClose", id); }
    @Override public void onInterstitialAdVideoError(String id, AdError adError, APExtraInfo extraInfo) { add("onInterstitialAdVideoError", id); }
    @Override public void onRewardedVideoAdPlayStart(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onRewardedVideoAdPlayStart", id); }
    @Override public void onRewardedVideoAdPlayEnd(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onRewardedVideoAdPlayEnd", id); }
    @Override public void onRewardedVideoAdClosed(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onRewardedVideoAdClosed", id); }
    @Override public void onReward(String id, ATAdInfo adInfo, APExtraInfo extraInfo) { add("onReward", id); }
    @Override public void onAdShow(YATAdInfo adInfo) { add("onAdShow", adInfo.getLuckId()); }
    @Override public void onAdClick(YATAdInfo adInfo) { add("onAdClick", adInfo.getLuckId()); }
    @Override public void onAdDismiss(YATAdInfo adInfo) { add("onAdDismiss", adInfo.getLuckId()); }
    @Override public void onRewardComplete(YATAdInfo adInfo) { add("onRewardComplete", adInfo.getLuckId()); }
    @Override public void onRewardNoComplete(YATAdInfo adInfo) { add("onRewardNoComplete", adInfo.getLuckId()); }
}
