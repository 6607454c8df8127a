package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

/**
 * The cached ads of one placement: those of the high-price pool of its format and its own.
 */
public class APAdCacheInfo {

    /**
     * The lists are held as given, without a copy, so null or shared lists pass through unchanged.
     */
    private final List<ATAdInfo> cachesForHighPrice;
    private final List<ATAdInfo> cachesForPlacement;

    private APAdCacheInfo(List<ATAdInfo> cachesForHighPrice, List<ATAdInfo> cachesForPlacement) {
        this.cachesForHighPrice = cachesForHighPrice;
        this.cachesForPlacement = cachesForPlacement;
    }

    /**
     * The only way to build one. Neither list is checked, so either may be null.
     */
    public static APAdCacheInfo create(List<ATAdInfo> cachesForHighPrice, List<ATAdInfo> cachesForPlacement) {
        return new APAdCacheInfo(cachesForHighPrice, cachesForPlacement);
    }

    public List<ATAdInfo> getCachesForHighPrice() {
        return cachesForHighPrice;
    }

    public List<ATAdInfo> getCachesForPlacement() {
        return cachesForPlacement;
    }
}
