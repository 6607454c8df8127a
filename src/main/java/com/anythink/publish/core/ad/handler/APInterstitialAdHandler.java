/*
 * Loads and shows a full-screen interstitial ad through the SDK's ATInterstitial, adapting it to
 * the PublishAdBase contract. startLoadAd builds or reuses one ATInterstitial and sends its load
 * result to notifyLoaded or notifyLoadFailed. It also forwards show, click, close and video events
 * to mEventListener and ad source events to mAdSourceStatusListener, then starts loading. Unlike
 * the banner handler, the same ad object stays in place after show, so the status and cache
 * queries keep reading it. destroy does nothing.
 */
package com.anythink.publish.core.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.ad.PublishAdBase;

import java.util.List;
import java.util.Map;

public class APInterstitialAdHandler extends PublishAdBase {

    /**
     * The single SDK ad object. It is created on the first load and is replaced only when
     * getActivity() returns null at load time.
     */
    private ATInterstitial mInterstitialAd;


    public APInterstitialAdHandler(AdConfig adConfig, String format) {
        super(adConfig, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        // No size or local config is parsed for interstitials, so load goes straight to
        // startLoadAd.
        startLoadAd(cpPlacementId, context, extraMap);
    }

    private void startLoadAd(String cpPlacementId, Context context, Map<String, Object> extraMap) {

        // A new ad object is built when none exists or when getActivity() returns null. Otherwise
        // the existing one and its listeners are reused.
        if (mInterstitialAd == null || getActivity() == null) {
            mInterstitialAd = new ATInterstitial(context, mTpPlacementId);
            mInterstitialAd.setAdListener(new ATInterstitialExListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // Load success and failure go through the base class's notify methods, not to
                    // mEventListener.
                    notifyLoaded();
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(entity);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(entity);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(entity);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoStart(entity);
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoEnd(entity);
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // The video error callback gives no ad info, so null is passed as the second
                    // argument of onAdVideoPlayFail.
                    if (mEventListener != null) {
                        mEventListener.onAdVideoPlayFail(adError, null);
                    }
                }

                // Deeplink and download-confirm callbacks are accepted but not forwarded.
                @Override
                public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo confirmInfo) {
                }
            });
            // Each ad source status event is passed on unchanged. mAdSourceStatusListener is read
            // when the callback fires, so a listener set later still gets events.
            mInterstitialAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo entity) {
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

        // Local extras are set before every load, including on a reused object, so each request
        // carries the latest map.
        mInterstitialAd.setLocalExtra(extraMap);
        // Holding the handler's lock ties the tracking extras to this load, so no other thread's
        // setTkExtraMap can run between the two calls.
        synchronized (this) {
            setTkExtraMap(cpPlacementId);
            mInterstitialAd.load();
        }
    }

    @Override
    public boolean isAdReady() {
        // Returns false before the first load. After that, the SDK's own readiness check decides.
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.checkAdStatus();
        }

        return null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The container is ignored and only the activity goes to the SDK. Nothing happens if no
        // load has run yet.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }

    @Override
    public int getAdCacheNum() {
        if (mInterstitialAd != null) {
            // Returns 0 when there is no ad object or the SDK returns no list.
            List<ATAdInfo> adCaches = mInterstitialAd.checkValidAdCaches();
            if (adCaches != null) {
                return adCaches.size();
            }
        }
        return 0;
    }

    @Override
    public List<ATAdInfo> checkValidAdCaches() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.checkValidAdCaches();
        }
        return null;
    }

    @Override
    public void entryAdScenario(String scenarioId, String scenarioName) {
        // Scenario entry is a static SDK call, so it works even before any load. mTkExtraMap
        // carries the last cp_placement_id set by setTkExtraMap, or none if no load has run.
        ATInterstitial.entryAdScenario(scenarioId, scenarioName, mTkExtraMap);
    }

    @Override
    public synchronized void setTkExtraMap(String cpPlacementId) {
        // The placement id overwrites any earlier value in the shared map, and the whole map is
        // pushed to the ad object if it exists.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mInterstitialAd != null) {
            mInterstitialAd.setTKExtra(mTkExtraMap);
        }
    }

    /**
     * Nothing is released here. The ATInterstitial and its listeners stay referenced by this
     * handler.
     */
    @Override
    public void destroy() {
    }

}
