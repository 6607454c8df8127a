/*
 * Callback contract for one ad load: start, success, failure and timeout events, plus checks on
 * load-start notification and on waterfall matching.
 */
package com.anythink.publish.core.ad;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.preload.model.WaterfallInfo;

public interface AdStateCallback {

    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed(AdError error);

    void onLoadTimeout();

    boolean isLoadStartNotified();

    boolean hasWaterfallInfo();

    void onWaterfallMatched(WaterfallInfo waterfallInfo);
}
