/*
 * Static entry points for the host app. Every method forwards straight to the ConfigManager
 * singleton, and the class keeps no state of its own. The five format-specific setLocalExtra
 * methods share one path, setLocalExtraForFormat, and differ only in the APAdConst.FORMAT code
 * they pass.
 */
package com.anythink.publish.core.api;

import android.content.Context;

import com.anythink.publish.core.preload.config.ConfigManager;

import java.util.Map;

public class APSDK {

    public static void setLogDebug(boolean debug) {
        ConfigManager.getInstance().setLogDebug(debug);
    }

    public static void setPreloadListener(APAdPreloadListener listener) {
        ConfigManager.getInstance().setPreloadListener(listener);
    }

    public static void init(Context context, String appId, String appKey) {
        ConfigManager.getInstance().init(context, appId, appKey);
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        ConfigManager.getInstance().initCustomMap(customMap);
    }

    public static void setLocalExtraForPlacementId(String placementId, Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForPlacementId(placementId, customMap);
    }

    /**
     * Passes format code "1". The methods below pass "3" for interstitial, "4" for splash, "2" for
     * banner and "0" for native.
     */
    public static void setLocalExtraForRewardVideo(Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForFormat(APAdConst.FORMAT.REWARD_VIDEO, customMap);
    }

    public static void setLocalExtraForInterstitial(Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForFormat(APAdConst.FORMAT.INTERSTITIAL, customMap);
    }

    public static void setLocalExtraForSplash(Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForFormat(APAdConst.FORMAT.SPLASH, customMap);
    }

    public static void setLocalExtraForBanner(Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForFormat(APAdConst.FORMAT.BANNER, customMap);
    }

    public static void setLocalExtraForNative(Map<String, Object> customMap) {
        ConfigManager.getInstance().setLocalExtraForFormat(APAdConst.FORMAT.NATIVE, customMap);
    }

    public static String getSDKVersionName() {
        // getInstance is called only for its effect and its result is discarded, before the
        // version is read through a static method.
        ConfigManager.getInstance();
        return ConfigManager.getSDKVersionName();
    }

    /**
     * 获取服务器下发的原始策略
     */
    public static String getOriginStrategyJSON() {
        return ConfigManager.getInstance().getOriginStrategyJSON();
    }

    /**
     * 获取第三方广告位ID
     */
    public static String getTpPlacementId(String originPlacementId) {
        // Returns whatever ConfigManager maps originPlacementId to; this facade adds no lookup or
        // default of its own.
        return ConfigManager.getInstance().getTpPlacementId(originPlacementId);
    }
}
