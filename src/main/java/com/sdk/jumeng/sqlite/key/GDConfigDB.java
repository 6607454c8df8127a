package com.sdk.jumeng.sqlite.key;

/**
 * Keys of the gd_config table: the ad counters and eCPMs of JMConstant.
 */
public enum GDConfigDB {
    ad_total, splash_total, rewardedvideo_total, interstitial_total, native_total,
    avg_ecpm, avg_RewardVideo_ecpm, avg_Native_ecpm, avg_Splash_ecpm, avg_Interstitial_ecpm,
    first_splash_ecpm, first_native_ecpm, first_Interstitial_ecpm, first_rewardVideo_ecpm,
    first_ad, last_ad;

    public String getKey() {
        // Rows are keyed by the constant's name; renaming a constant orphans its stored rows.
        return name();
    }
}
