/*
 * Loads native ads through the SDK's ATNative and hands each fetched ad out wrapped in an
 * APCustomNativeHandler. startLoadAd builds or reuses one ATNative, whose network listener reports
 * only load success or failure to the base class. Ad source events go to mAdSourceStatusListener,
 * and makeAdRequest then starts the load. After loading, getNativeAd pulls an ad from the same
 * ATNative, and the readiness and cache queries read it too. destroy releases nothing.
 */
package com.anythink.publish.core.ad.handler;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.ad.PublishAdBase;

import java.util.List;
import java.util.Map;

public class APNativeAdHandler extends PublishAdBase {

    /**
     * The single SDK loader. It is created on the first load and replaced only when getActivity()
     * returns null at load time.
     */
    private ATNative mATNative;

    public APNativeAdHandler(AdConfig adConfig, String format) {
        super(adConfig, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        startLoadAd(cpPlacementId, context, extraMap);
    }

    private void startLoadAd(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        // A new loader is built when none exists or when getActivity() returns null. Otherwise the
        // existing one and its listeners are reused.
        if (mATNative == null || getActivity() == null) {
            // The network listener is given to the constructor and carries only load results. No
            // show or click events are wired in this class.
            mATNative = new ATNative(context, mTpPlacementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    notifyLoadFailed(adError);
                }
            });

            // Each ad source status event is passed on unchanged. The listener field is read when
            // the callback fires.
            mATNative.setAdSourceStatusListener(new ATAdSourceStatusListener() {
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

        // Local extras are set before every request, including on a reused loader.
        mATNative.setLocalExtra(extraMap);
        // Holding the handler's lock ties the tracking extras to this request, so no other
        // thread's setTkExtraMap can run between the two calls.
        synchronized (this) {
            setTkExtraMap(cpPlacementId);
            mATNative.makeAdRequest();
        }
    }

    @Override
    public boolean isAdReady() {
        if (mATNative != null) {
            // Returns false before the first load. After that, the SDK status decides.
            ATAdStatusInfo statusInfo = mATNative.checkAdStatus();
            return statusInfo.isReady();
        }
        return false;
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        if (mATNative != null) {
            return mATNative.checkAdStatus();
        }
        return null;
    }

    @Override
    public APCustomNativeHandler getNativeAd() {
        if (mATNative != null) {
            // Each call asks the SDK for an ad and wraps it in a new APCustomNativeHandler. It
            // returns null when no load has run or the SDK has no ad to give.
            NativeAd nativeAd = mATNative.getNativeAd();
            if (nativeAd != null) {
                return new APCustomNativeHandler(nativeAd);
            }
        }
        return null;
    }

    @Override
    public int getAdCacheNum() {
        if (mATNative != null) {
            // Returns 0 when there is no loader or the SDK returns no list.
            List<ATAdInfo> adCaches = mATNative.checkValidAdCaches();
            if (adCaches != null) {
                return adCaches.size();
            }
        }
        return 0;
    }

    @Override
    public List<ATAdInfo> checkValidAdCaches() {
        if (mATNative != null) {
            return mATNative.checkValidAdCaches();
        }
        return null;
    }

    @Override
    public void entryAdScenario(String scenarioId, String scenarioName) {
        // Scenario entry is a static SDK call that carries the shared tracking map, so it works
        // even before any load.
        ATNative.entryAdScenario(scenarioId, scenarioName, mTkExtraMap);
    }

    @Override
    public synchronized void setTkExtraMap(String cpPlacementId) {
        // The placement id overwrites any earlier value in the shared map, and the whole map is
        // pushed to the loader if it exists.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mATNative != null) {
            mATNative.setTKExtra(mTkExtraMap);
        }
    }

    /**
     * Nothing is released here, and the loader stays referenced by this handler.
     */
    @Override
    public void destroy() {

    }
}
