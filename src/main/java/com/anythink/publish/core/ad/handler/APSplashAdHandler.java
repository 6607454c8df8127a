package com.anythink.publish.core.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splash.api.ATSplashAd;
import com.anythink.splash.api.ATSplashAdListener;
import com.anythink.publish.core.api.APAdConst;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.ad.PublishAdBase;

import java.util.List;
import java.util.Map;

/**
 * Wraps one ATSplashAd, built with the fetch timeout ("fetch_timeout", ms) and default config
 * ("default_config") of the local extras. It is reused across loads unless it is missing or
 * getActivity() returns null. A load that outlasts the timeout reports the timeout, then its result.
 */
public class APSplashAdHandler extends PublishAdBase {

    /**
     * Used when fetch_timeout is missing or is not a Number. A string such as "3000" also falls
     * back here.
     */
    static final int DEFAULT_FETCH_TIMEOUT = 5000;

    private ATSplashAd mSplashAd;


    public APSplashAdHandler(AdConfig adConfig, String format) {
        super(adConfig, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        startLoadAd(cpPlacementId, context, extraMap);
    }

    private void startLoadAd(String cpPlacementId, Context context, Map<String, Object> extraMap) {

        // A null activity forces a new ATSplashAd, and the old one is replaced with its
        // listeners still attached.
        if (mSplashAd == null || getActivity() == null) {
            // Timeout and default config are read only when the ad is built. Later extras change
            // them only after a rebuild.
            Object timeout = extraMap == null ? null : extraMap.get(APAdConst.KEY.FETCH_TIME_OUT);
            Object defaultConfig = extraMap == null ? null : extraMap.get(APAdConst.KEY.DEFAULT_CONFIG);
            // Built with the TP placement id, not cpPlacementId. A fractional timeout is
            // truncated, so 3500.9 gives 3500 ms. A missing default config becomes "", and any
            // other value becomes its String form.
            mSplashAd = new ATSplashAd(context, mTpPlacementId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean isTimeout) {
                    // isTimeout is not passed on, so a late load still reports loaded.
                    notifyLoaded();
                }

                @Override
                public void onAdLoadTimeout() {
                    notifyLoadTimeout();
                }

                @Override
                public void onNoAdError(AdError adError) {
                    // A no-fill is reported as a load failure.
                    notifyLoadFailed(adError);
                }

                @Override
                public void onAdShow(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(entity);
                    }
                }

                @Override
                public void onAdClick(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(entity);
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo entity) {
                    if (mEventListener != null) {
                        // Dismiss is reported as a close.
                        mEventListener.onAdClose(entity);
                    }
                }
            }, timeout instanceof Number ? ((Number) timeout).intValue() : DEFAULT_FETCH_TIMEOUT,
                    defaultConfig == null ? "" : String.valueOf(defaultConfig));
            mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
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
        mSplashAd.setLocalExtra(extraMap);
        // The lock ties the TK extras update to this load, so a concurrent setTkExtraMap cannot
        // change cp_placement_id mid request.
        synchronized (this) {
            setTkExtraMap(cpPlacementId);
            mSplashAd.loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Returns false before any load as well as when nothing is cached.
        return mSplashAd != null && mSplashAd.isAdReady();
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        if (mSplashAd != null) {
            return mSplashAd.checkAdStatus();
        }

        // Returns null, not an empty status, before the first load.
        return null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        if (mSplashAd != null) {
            // With no ad built, this does nothing and fires no event.
            mSplashAd.show(activity, container);
        }
    }

    @Override
    public int getAdCacheNum() {
        if (mSplashAd != null) {
            List<ATAdInfo> adCaches = mSplashAd.checkValidAdCaches();
            // A null cache list counts as zero.
            if (adCaches != null) {
                return adCaches.size();
            }
        }
        return 0;
    }

    @Override
    public List<ATAdInfo> checkValidAdCaches() {
        if (mSplashAd != null) {
            return mSplashAd.checkValidAdCaches();
        }
        // Returns null, not an empty list, before the first load.
        return null;
    }

    @Override
    public void entryAdScenario(String scenarioId, String scenarioName) {
        // A static call that needs no loaded instance. It reports the scenario with the current TK
        // extras.
        ATSplashAd.entryAdScenario(scenarioId, scenarioName, mTkExtraMap);
    }

    @Override
    public synchronized void setTkExtraMap(String cpPlacementId) {
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mSplashAd != null) {
            mSplashAd.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    public void destroy() {
    }

}
