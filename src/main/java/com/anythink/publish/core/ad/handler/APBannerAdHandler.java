/*
 * Loads a banner ad view for one placement and hands it out, wrapping the SDK's ATBannerView in
 * the PublishAdBase contract. load reads size settings from the extra map, then startLoadAd builds
 * or reuses the view, wires its callbacks to the base class's notify methods and listeners, and
 * starts the request. The loaded view stays in mInitBannerView until getBannerView moves it to
 * mShowingBannerView. From then on the readiness and cache queries see no view, and the next load
 * builds a fresh one. destroy acts only on the view that was handed out.
 */
package com.anythink.publish.core.ad.handler;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.ad.PublishAdBase;

import java.util.List;
import java.util.Map;

public class APBannerAdHandler extends PublishAdBase {

    private static final String TAG = "APBannerAdHandler";

    /**
     * Holds the view being loaded, and every status and cache query reads this field. It is null
     * from a getBannerView call until the next load.
     */
    private ATBannerView mInitBannerView;
    /**
     * The view last handed out by getBannerView, and the only view that destroy releases.
     */
    private ATBannerView mShowingBannerView;

    /**
     * Width and height for the view's layout params, rebuilt from the extra map on every load.
     */
    private APAdConfig mTopOnConfig;

    public APBannerAdHandler(AdConfig adConfig, String format) {
        super(adConfig, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> extraMap) {
        mTopOnConfig = new APAdConfig();
        // The screen width in pixels and WRAP_CONTENT are passed to parseLocalData with the extra
        // map as the width and height to work from.
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        mTopOnConfig.parseLocalData(extraMap, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        startLoadAd(cpPlacementId, context, extraMap);
    }

    private void startLoadAd(String cpPlacementId, Context context, Map<String, Object> extraMap) {

        // A new view is built when none exists, as on the first load or after getBannerView took
        // the last one, or when getActivity() returns null. Otherwise the existing view and its
        // listeners are reused for the next request.
        if (mInitBannerView == null || getActivity() == null) {
            mInitBannerView = new ATBannerView(context);
            mInitBannerView.setPlacementId(mTpPlacementId);
            mInitBannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onBannerLoaded() {
                    // Load success and failure go through the base class's notify methods rather
                    // than straight to mEventListener.
                    notifyLoaded();
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(entity);
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(entity);
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(entity);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {
                    // An automatic refresh puts a new ad in the same view, so the listener hears
                    // about it as another show.
                    if (mEventListener != null) {
                        mEventListener.onAdShow(entity);
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    // A failed refresh is only logged, and no listener is told.
                    Log.e(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
                }

                @Override
                public void onDeeplinkCallback(boolean isRefresh, ATAdInfo entity, boolean isSuccess) {
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo confirmInfo) {
                }
            });
            // Each ad source status event is passed on unchanged when mAdSourceStatusListener is
            // set. The field is read when the callback fires, so a listener set after loading
            // still gets events.
            mInitBannerView.setAdSourceStatusListener(new ATAdSourceStatusListener() {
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

        // Local extras are set before every load, including when the view is reused, so each
        // request carries the latest map.
        mInitBannerView.setLocalExtra(extraMap);

        // The tracking extras and the load call share one lock on this handler, so another
        // thread's setTkExtraMap cannot change cp_placement_id between them. setTkExtraMap locks
        // the same object, which is allowed because Java locks are reentrant.
        synchronized (this) {
            setTkExtraMap(cpPlacementId);
            mInitBannerView.loadAd();
        }
        // Layout params are set on the main thread because views must be touched there. The view
        // is taken now, since getBannerView may clear the field before this runs.
        final ATBannerView bannerView = mInitBannerView;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setLayoutParams(
                        new FrameLayout.LayoutParams(mTopOnConfig.mWidth,
                                mTopOnConfig.mHeight));
            }
        });

    }

    @Override
    public boolean isAdReady() {
        if (mInitBannerView == null) {
            return false;
        }

        ATAdStatusInfo statusInfo = mInitBannerView.checkAdStatus();
        // A null status counts as not ready.
        if (statusInfo != null) {
            return statusInfo.isReady();
        }

        return false;
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        if (mInitBannerView != null) {
            return mInitBannerView.checkAdStatus();
        }
        return null;
    }

    @Override
    public View getBannerView() {
        // Hands the view over. After this, isAdReady is false, the cache queries return 0 or null,
        // and the next load builds a new view. A second call before another load returns null.
        mShowingBannerView = mInitBannerView;
        mInitBannerView = null;
        return mShowingBannerView;
    }

    @Override
    public int getAdCacheNum() {
        // Returns 0 when there is no view or the SDK returns no list.
        if (mInitBannerView != null) {
            List<ATAdInfo> adCaches = mInitBannerView.checkValidAdCaches();
            if (adCaches != null) {
                return adCaches.size();
            }
        }
        return 0;
    }

    @Override
    public List<ATAdInfo> checkValidAdCaches() {
        if (mInitBannerView != null) {
            return mInitBannerView.checkValidAdCaches();
        }
        return null;
    }

    @Override
    public void entryAdScenario(String scenarioId, String scenarioName) {
        // Banners do not forward scenario entry, so the call only logs.
        Log.i(TAG, "entryAdScenario: not supported");
    }

    @Override
    public synchronized void setTkExtraMap(String cpPlacementId) {
        // mTkExtraMap is state held by the base class. The new placement id overwrites any earlier
        // value, and the whole map is pushed to the current view, if there is one.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mInitBannerView != null) {
            mInitBannerView.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    public void destroy() {
        if (mShowingBannerView != null) {
            // The listener is cleared before destroy so the view's callbacks stop reaching this
            // handler. A view still held in mInitBannerView is not destroyed here.
            mShowingBannerView.setBannerAdListener(null);
            mShowingBannerView.destroy();
        }
    }
}
