/*
 * Stand-in part shared by the ad SDK's ad objects (ATInterstitial, ATRewardVideoAd, ATNative,
 * ATBannerView, ATSplashAd; an outside ad service): each keeps one State (its placement id, ad format,
 * source listener and extras), and these members set it and check its placement's ads in ATStandIn.
 */
package com.anythink.core.api;

import java.util.List;
import java.util.Map;

public interface ATStandInAd {

    /** This ad object's state. */
    State standInState();

    default void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        standInState().sourceListener = listener;
    }

    default void setLocalExtra(Map<String, Object> localExtra) {
        standInState().localExtra = localExtra;
    }

    default void setTKExtra(Map<String, Object> tkExtra) {
        standInState().tkExtra = tkExtra;
    }

    default ATAdStatusInfo checkAdStatus() {
        return ATStandIn.status(standInState().placementId);
    }

    default List<ATAdInfo> checkValidAdCaches() {
        return ATStandIn.validCaches(standInState().placementId);
    }

    /** One ad object's placement id, ad format, source listener and extras; loads and takes through ATStandIn. */
    final class State {
        private final String format;
        String placementId;
        ATAdSourceStatusListener sourceListener;
        Map<String, Object> localExtra;
        Map<String, Object> tkExtra;

        public State(String placementId, String format) {
            this.placementId = placementId;
            this.format = format;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        /** Starts a load unless one is running for this placement; false when one is. */
        public boolean load(ATStandIn.LoadResult result) {
            return ATStandIn.load(placementId, format, localExtra, tkExtra, sourceListener, result);
        }

        public boolean isReady() {
            return ATStandIn.isReady(placementId);
        }

        /** Takes the best cached ad out for showing; null when none. */
        public ATAdInfo take() {
            return ATStandIn.take(placementId);
        }
    }
}
