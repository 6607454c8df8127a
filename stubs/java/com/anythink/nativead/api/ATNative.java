/*
 * Stand-in for the ad SDK's ATNative loader (outside ad service): loads through ATStandIn;
 * getNativeAd takes one cached ad out.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative implements ATStandInAd {
    private final State state;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.state = new State(placementId, "Native");
        this.listener = listener;
    }

    @Override
    public State standInState() {
        return state;
    }

    public void makeAdRequest() {
        state.load(new ATStandIn.LoadResult() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (listener != null) listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onNativeAdLoadFail(error);
            }
        });
    }

    public NativeAd getNativeAd() {
        ATAdInfo info = state.take();
        return info == null ? null : new NativeAd(info);
    }

    public static void entryAdScenario(String placementId, String scenarioId, Map<String, Object> tkExtra) {
    }
}
