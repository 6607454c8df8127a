package com.anythink.publish;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.banner.api.APBannerAd;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeEventListener;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test helper: notes every callback of the app-facing listeners as "event:id[:detail]". */
final class Recorder implements APAdPreloadListener, APSplashAdLoadListener, APBannerAdLoadListener,
        APRewardVideoListener, APInterstitialListener, APSplashEventListener, APNativeEventListener,
        APAdSourceStatusListener {

    /**
     * Callbacks add from SDK and main-looper threads while the test thread reads. Iteration must
     * hold the list's lock, as has and only do.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    final List<ATAdInfo> adInfos = Collections.synchronizedList(new ArrayList<ATAdInfo>());
    /**
     * Volatile because it is written on callback threads and read on the test thread. Only the
     * latest value is kept.
     */
    volatile AdError lastError;
    volatile APExtraInfo lastExtra;

    private void note(String event, String id, ATAdInfo info, APExtraInfo extra) {
        // Every non-null info is kept in arrival order, while lastExtra keeps only the newest.
        if (info != null) adInfos.add(info);
        if (extra != null) lastExtra = extra;
        events.add(event + ":" + id);
    }

    private void fail(String event, String id, AdError error) {
        lastError = error;
        // A null error leaves the code empty, giving "event:id:".
        events.add(event + ":" + id + ":" + (error == null ? "" : error.getCode()));
    }

    /**
     * Matches whole events only. For example, "fail:p:4001" does not match "fail:p".
     */
    boolean has(String event) {
        synchronized (events) {
            return events.contains(event);
        }
    }

    /**
     * Keeps order and returns a copy, so callers can iterate without the lock.
     */
    List<String> only(String prefix) {
        List<String> out = new ArrayList<>();
        synchronized (events) {
            for (String e : events) if (e.startsWith(prefix)) out.add(e);
        }
        return out;
    }

    @Override public void onAdLoadStart(String id, APExtraInfo info) { note("start", id, null, info); }
    @Override public void onAdLoadSuccess(String id, APExtraInfo info) { note("success", id, null, info); }
    @Override public void onAdLoadFail(String id, AdError error, APExtraInfo info) { fail("fail", id, error); }
    /**
     * The only event without an id.
     */
    @Override public void onFinished() { events.add("finished"); }
    /**
     * Here the id is the pool's format number and tpId is the ad SDK placement, as in
     * "hp_start:4:b648bee00hp004".
     */
    @Override public void onHighPriceAdLoadStart(String id, String tpId, APExtraInfo info) { note("hp_start", id + ":" + tpId, null, info); }
    @Override public void onHighPriceAdLoadFail(String id, String tpId, AdError error, APExtraInfo info) { fail("hp_fail", id + ":" + tpId, error); }
    @Override public void onHighPriceAdLoadSuccess(String id, String tpId, APExtraInfo info) { note("hp_success", id + ":" + tpId, null, info); }
    /**
     * The splash overload is told apart by its boolean, which is recorded as id:isTimeout.
     */
    @Override public void onAdLoadSuccess(String id, boolean isTimeout, APExtraInfo info) { note("splash_success", id + ":" + isTimeout, null, info); }
    @Override public void onAdLoadTimeout(String id, APExtraInfo info) { note("splash_timeout", id, null, info); }
    @Override public void onAdLoadSuccess(String id, APBannerAd bannerAd, APExtraInfo info) { note("banner_success", id, null, info); }
    @Override public void onRewardedVideoAdPlayStart(String id, ATAdInfo ad, APExtraInfo info) { note("play_start", id, ad, info); }
    @Override public void onRewardedVideoAdPlayEnd(String id, ATAdInfo ad, APExtraInfo info) { note("play_end", id, ad, info); }
    @Override public void onRewardedVideoAdPlayFailed(String id, AdError error, ATAdInfo ad, APExtraInfo info) { fail("play_fail", id, error); }
    @Override public void onRewardedVideoAdClosed(String id, ATAdInfo ad, APExtraInfo info) { note("closed", id, ad, info); }
    @Override public void onRewardedVideoAdPlayClicked(String id, ATAdInfo ad, APExtraInfo info) { note("clicked", id, ad, info); }
    @Override public void onReward(String id, ATAdInfo ad, APExtraInfo info) { note("reward", id, ad, info); }
    /**
     * Interstitial, splash and native share "show", "clicked" and "closed", so tests tell them
     * apart by id.
     */
    @Override public void onInterstitialAdShow(String id, ATAdInfo ad, APExtraInfo info) { note("show", id, ad, info); }
    @Override public void onInterstitialAdClicked(String id, ATAdInfo ad, APExtraInfo info) { note("clicked", id, ad, info); }
    @Override public void onInterstitialAdClose(String id, ATAdInfo ad, APExtraInfo info) { note("closed", id, ad, info); }
    @Override public void onInterstitialAdVideoStart(String id, ATAdInfo ad, APExtraInfo info) { note("video_start", id, ad, info); }
    @Override public void onInterstitialAdVideoEnd(String id, ATAdInfo ad, APExtraInfo info) { note("video_end", id, ad, info); }
    @Override public void onInterstitialAdVideoError(String id, AdError error, APExtraInfo info) { fail("video_error", id, error); }
    @Override public void onAdShow(String id, ATAdInfo ad, APExtraInfo info) { note("show", id, ad, info); }
    @Override public void onAdClick(String id, ATAdInfo ad, APExtraInfo info) { note("clicked", id, ad, info); }
    @Override public void onAdDismiss(String id, ATAdInfo ad, APExtraInfo info) { note("closed", id, ad, info); }
    /**
     * Native impressions count as "show", so native and splash sequences read alike.
     */
    @Override public void onAdImpressed(String id, ATAdInfo ad, APExtraInfo info) { note("show", id, ad, info); }
    @Override public void onAdClicked(String id, ATAdInfo ad, APExtraInfo info) { note("clicked", id, ad, info); }
    @Override public void onAdClose(String id, ATAdInfo ad, APExtraInfo info) { note("closed", id, ad, info); }
    @Override public void onAdVideoStart(String id) { note("video_start", id, null, null); }
    @Override public void onAdVideoEnd(String id) { note("video_end", id, null, null); }
    /**
     * The progress value is dropped, and only the event is noted.
     */
    @Override public void onAdVideoProgress(String id, int progress) { note("video_progress", id, null, null); }
    /**
     * Source events are keyed by ad.getTopOnPlacementId(), not the app's placement id. A null ad
     * throws here.
     */
    @Override public void onAdSourceBiddingAttempt(ATAdInfo ad, APExtraInfo info) { note("source_bidding", ad.getTopOnPlacementId(), null, info); }
    @Override public void onAdSourceBiddingFilled(ATAdInfo ad, APExtraInfo info) { note("source_bidding_filled", ad.getTopOnPlacementId(), null, info); }
    @Override public void onAdSourceBiddingFail(ATAdInfo ad, AdError error, APExtraInfo info) { fail("source_bidding_fail", ad.getTopOnPlacementId(), error); }
    @Override public void onAdSourceAttempt(ATAdInfo ad, APExtraInfo info) { note("source_attempt", ad.getTopOnPlacementId(), null, info); }
    @Override public void onAdSourceLoadFilled(ATAdInfo ad, APExtraInfo info) { note("source_filled", ad.getTopOnPlacementId(), null, info); }
    @Override public void onAdSourceLoadFail(ATAdInfo ad, AdError error, APExtraInfo info) { fail("source_fail", ad.getTopOnPlacementId(), error); }
}
