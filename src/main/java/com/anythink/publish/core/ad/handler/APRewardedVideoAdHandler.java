package com.anythink.publish.core.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.ad.PublishAdBase;

import java.util.List;
import java.util.Map;

/**
 * Wraps one ATRewardVideoAd. It is reused across loads unless it is missing or getActivity()
 * returns null. The impression is counted at video start (TrackingAdListener), so no onAdShow is
 * sent.
 */
public class APRewardedVideoAdHandler extends PublishAdBase {

    /**
     * Null until the first load. While it is null, every query below returns false, null or 0.
     */
    private ATRewardVideoAd mRewardVideoAd;


    public APRewardedVideoAdHandler(AdConfig adConfig, String format) {
        super(adConfig, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        startLoadAd(cpPlacementId, context, extraMap);
    }

    private void startLoadAd(String cpPlacementId, Context context, Map<String, Object> extraMap) {

        // A null activity forces a new ATRewardVideoAd, and the old one is replaced with its
        // listeners still attached.
        if (mRewardVideoAd == null || getActivity() == null) {
            // Built with the TP placement id from the base class, not with cpPlacementId, which
            // travels only in the TK extras.
            mRewardVideoAd = new ATRewardVideoAd(context, mTpPlacementId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Load results go through the base notify methods. Ad events below reach
                    // mEventListener only when one is set.
                    notifyLoaded();
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // An event fired while no listener is set is dropped, not queued.
                    if (mEventListener != null) {
                        mEventListener.onAdVideoStart(entity);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoEnd(entity);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoPlayFail(adError, entity);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(entity);
                    }
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdReward(entity);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(entity);
                    }
                }
            });
            mRewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo entity) {
                    // Source status is forwarded only to the listener set at that moment.
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingAttempt(entity);
                    }
                }

                @Override
                public void onAdSourceBiddingFilled(ATAdInfo entity) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingFilled(entity);
                    }
                }

                @Override
                public void onAdSourceBiddingFail(ATAdInfo entity, AdError adError) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingFail(entity, adError);
                    }
                }

                @Override
                public void onAdSourceAttempt(ATAdInfo entity) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceAttempt(entity);
                    }
                }

                @Override
                public void onAdSourceLoadFilled(ATAdInfo entity) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceLoadFilled(entity);
                    }
                }

                @Override
                public void onAdSourceLoadFail(ATAdInfo entity, AdError adError) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceLoadFail(entity, adError);
                    }
                }
            });
        }

        // Local extras must be set before load() so this request uses them.
        mRewardVideoAd.setLocalExtra(extraMap);
        // The lock ties the TK extras update to this load, so a concurrent setTkExtraMap cannot
        // change cp_placement_id mid request.
        synchronized (this) {
            setTkExtraMap(cpPlacementId);
            mRewardVideoAd.load();
        }
    }

    @Override
    public boolean isAdReady() {
        // Returns false before any load as well as when nothing is cached.
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.checkAdStatus();
        }

        // Returns null, not an empty status, before the first load, so callers must check for it.
        return null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // With no ad built, this does nothing and fires no event. container is not used by this
        // format.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show(activity);
        }
    }

    @Override
    public int getAdCacheNum() {
        if (mRewardVideoAd != null) {
            // A null cache list counts as zero.
            List<ATAdInfo> adCaches = mRewardVideoAd.checkValidAdCaches();
            if (adCaches != null) {
                return adCaches.size();
            }
        }
        return 0;
    }

    @Override
    public List<ATAdInfo> checkValidAdCaches() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.checkValidAdCaches();
        }
        // Returns null, not an empty list, before the first load.
        return null;
    }

    @Override
    public void entryAdScenario(String scenarioId, String scenarioName) {
        // A static call that needs no loaded instance. It reports the scenario with the current TK
        // extras.
        ATRewardVideoAd.entryAdScenario(scenarioId, scenarioName, mTkExtraMap);
    }

    @Override
    public synchronized void setTkExtraMap(String cpPlacementId) {
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    public void destroy() {
    }

}
