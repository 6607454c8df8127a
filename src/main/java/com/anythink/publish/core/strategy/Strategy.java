/*
 * Parses the server's strategy JSON into one object. The object holds a high-price ad pool, a list
 * of preload placements indexed by third-party placement id, and request limits with defaults.
 * Every setter is private, so the class's own code fills it through parse, and readers use the
 * public getters, hasPrePlacement and getPlacementIdByCpId. parse never throws. On any failure it
 * returns the object with whatever was set before the failure, and the remaining fields keep their
 * Java defaults (null or 0).
 */
package com.anythink.publish.core.strategy;

import android.text.TextUtils;

import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.preload.util.JsonMapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Strategy {
    List<AdConfig> highPricePool; // 高价缓存池
    List<AdConfig> prePlacements;// 预加载广告位信息
    int parallelReqNum; //并行请求数
    int preLoadTimeout; //预加载超时时间
    int appTimeout; // 缓存超时
    Map<String, AdConfig> prePlacementMap; //便于查找,缓存的预加载广告列表的map
    long strategyUpdateTime;// 策略更新时间戳
    Map<String, Object> customMap;// 预留字段
    Map<String, String> prePlacementIdMap; //第三方广告位ID到广告位ID的映射

    //原始策略json
    String rawJson;

    /**
     * 解析策略
     */
    public static Strategy parse(String rawStr) {
        Strategy strategy = new Strategy();
        // The raw string is stored before parsing starts, so getRawJson returns it even when the
        // text is not valid JSON.
        strategy.setRawJson(rawStr);
        try {
            // Malformed text throws here and lands in the catch. The result then has null lists
            // and maps and 0 for parallelReqNum and both timeouts, so the 1, 30000 and 1800000
            // defaults below are not applied.
            JSONObject json = new JSONObject(rawStr);

            //解析高价池
            List<AdConfig> highPricePool = new ArrayList<>(8);
            // isNull is true both for a missing key and for an explicit JSON null. In either case
            // the pool is an empty list, not null.
            if (!json.isNull(StrategyKeys.highPricePoolKey)) {
                JSONArray jsonArr = json.optJSONArray(StrategyKeys.highPricePoolKey);
                AdConfig model;
                JSONObject tempJsonObj;
                int itemLen = jsonArr.length();
                for (int i = 0; i < itemLen; i++) {
                    tempJsonObj = jsonArr.optJSONObject(i);
                    // Constructor argument 1 marks a high-price entry and 2 (below) a preload
                    // placement; both kinds share the AdConfig class.
                    model = new AdConfig(1); // 高价池配置
                    model.setFormat(tempJsonObj.optInt("format"));
                    model.setUnitGroupID(tempJsonObj.optString("pl_id"));
                    model.setPreLoadType(tempJsonObj.optInt("pre_load_type"));
                    model.setReqPacing(tempJsonObj.optInt("req_pacing"));
                    // A missing ad_cache or ad_ecpm becomes 0, as does a missing format,
                    // pre_load_type or req_pacing through optInt's own 0 fallback.
                    model.setAdCache(tempJsonObj.optInt("ad_cache", 0));
                    model.setEcpm(tempJsonObj.optDouble("ad_ecpm", 0));
                    highPricePool.add(model);
                }
            }
            strategy.setHighPricePool(highPricePool);

            //解析处理预加载广告位
            List<AdConfig> prePlacements = new ArrayList<>(8);
            // Both maps are keyed by getCpUnitGroupID(). If two entries share a key, the maps keep
            // the later one while prePlacements keeps both.
            Map<String, AdConfig> prePlacementMap = new ConcurrentHashMap<>(8); //便于查找,缓存的预加载广告列表的map
            Map<String, String> prePlacementIdMap = new ConcurrentHashMap<>(8); //第三方广告位ID到广告位ID的映射
            if (!json.isNull(StrategyKeys.prePlacementsKey)) {
                JSONArray prePlacementsArr = json.optJSONArray(StrategyKeys.prePlacementsKey);
                AdConfig model;
                JSONObject tempJsonObj;
                int itemLen = prePlacementsArr.length();
                for (int i = 0; i < itemLen; i++) {
                    tempJsonObj = prePlacementsArr.optJSONObject(i);
                    model = new AdConfig(2); // 预加载广告位配置
                    model.setFormat(tempJsonObj.optInt("format"));
                    model.setUnitGroupID(tempJsonObj.optString("pl_id"));
                    model.setCpUnitGroupID(tempJsonObj.optString("cp_pl_id"));
                    model.setPreLoadPlacementSwitch(tempJsonObj.optInt("pre_load_sw"));
                    // When absent, launch_preload_sw defaults to 1 (on) while pre_load_sw above
                    // defaults to 0.
                    model.setLaunchPreloadSwitch(tempJsonObj.optInt("launch_preload_sw", 1));
                    prePlacementMap.put(model.getCpUnitGroupID(), model);
                    prePlacementIdMap.put(model.getCpUnitGroupID(), model.getUnitGroupID());
                    prePlacements.add(model);
                }
            }
            strategy.setPrePlacements(prePlacements);
            strategy.setPrePlacementMap(prePlacementMap);
            strategy.setPrePlacementIdMap(prePlacementIdMap);

            //解析并行请求数
            if (!json.isNull(StrategyKeys.parallelReqNumKey)) {
                // For example, "parallel_req_num": 3 gives 3. A null or absent value gives 1
                // through the else branch, and a non-numeric value gives 1 through optInt's
                // fallback.
                strategy.setParallelReqNum(json.optInt(StrategyKeys.parallelReqNumKey, 1));
            } else {
                strategy.setParallelReqNum(1);
            }

            //解析预加载超时时间
            if (!json.isNull(StrategyKeys.preLoadTimeoutKey)) {
                // Same pattern: 30000 when the key is absent, null or not numeric.
                strategy.setPreLoadTimeout(json.optInt(StrategyKeys.preLoadTimeoutKey, 30000));
            } else {
                strategy.setPreLoadTimeout(30000);
            }

            //解析缓存超时
            if (!json.isNull(StrategyKeys.appTimeoutKey)) {
                strategy.setAppTimeout(json.optInt(StrategyKeys.appTimeoutKey, 1800000));
            } else {
                strategy.setAppTimeout(1800000);
            }

            //解析策略更新时间
            if (!json.isNull(StrategyKeys.strategyUpdateTimeKey)) {
                // optLong without a fallback gives 0 for a non-numeric value, the same as the
                // absent case.
                strategy.setStrategyUpdateTime(json.optLong(StrategyKeys.strategyUpdateTimeKey));
            } else {
                strategy.setStrategyUpdateTime(0);
            }

            //解析预留字段
            if (!json.isNull("custom")) {
                // optString turns a nested JSON object into its text, which JsonMapParser then
                // parses into the map. An explicit null or absent key leaves customMap null.
                String customJson = json.optString("custom");
                strategy.setCustomMap(JsonMapParser.toMap(customJson));
            } else {
                strategy.setCustomMap(null);
            }
        } catch (Throwable ignore) {
        }
        // The object is returned even after a caught failure, so callers receive a possibly
        // partial Strategy, never null.
        return strategy;
    }

    public final List<AdConfig> getHighPricePool() {
        return highPricePool;
    }

    private void setHighPricePool(List<AdConfig> highPricePool) {
        this.highPricePool = highPricePool;
    }

    public final List<AdConfig> getPrePlacements() {
        return prePlacements;
    }

    private void setPrePlacements(List<AdConfig> prePlacements) {
        this.prePlacements = prePlacements;
    }

    public final int getPreLoadTimeout() {
        return preLoadTimeout;
    }

    private void setPreLoadTimeout(int preLoadTimeout) {
        this.preLoadTimeout = preLoadTimeout;
    }

    public final int getParallelReqNum() {
        return parallelReqNum;
    }

    private void setParallelReqNum(int parallelReqNum) {
        this.parallelReqNum = parallelReqNum;
    }

    private int getAppTimeout() {
        return appTimeout;
    }

    private void setAppTimeout(int appTimeout) {
        this.appTimeout = appTimeout;
    }

    public final Map<String, AdConfig> getPrePlacementMap() {
        return prePlacementMap;
    }

    private void setPrePlacementMap(Map<String, AdConfig> prePlacementMap) {
        this.prePlacementMap = prePlacementMap;
    }

    private long getStrategyUpdateTime() {
        return strategyUpdateTime;
    }

    private void setStrategyUpdateTime(long strategyUpdateTime) {
        this.strategyUpdateTime = strategyUpdateTime;
    }

    private Map<String, Object> getCustomMap() {
        return customMap;
    }

    private void setCustomMap(Map<String, Object> customMap) {
        this.customMap = customMap;
    }

    /**
     * Null or empty ids return false before the lookup. This also keeps null away from
     * ConcurrentHashMap.containsKey, which rejects null keys. The map is null only when parse
     * failed before assigning it.
     */
    public final boolean hasPrePlacement(String cpPlacementId) {
        if (TextUtils.isEmpty(cpPlacementId)) {
            return false;
        }
        if (prePlacementMap != null) {
            return prePlacementMap.containsKey(cpPlacementId);
        }
        return false;
    }


    /**
     * JSON field names read by parse. The "custom" key is read as a literal instead.
     */
    static final class StrategyKeys {
        public static String strategyUpdateTimeKey = "strategy_update_time";
        private static String highPricePoolKey = "h_price_pool";
        private static String prePlacementsKey = "pre_pl";
        private static String parallelReqNumKey = "parallel_req_num";
        private static String preLoadTimeoutKey = "pre_load_timeout";
        private static String appTimeoutKey = "app_timeout";
    }


    public final String getRawJson() {
        // Both null and empty raw text come back as "", so callers never receive null.
        if (TextUtils.isEmpty(rawJson)) {
            return "";
        }
        return rawJson;
    }

    private void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    private void setPrePlacementIdMap(Map<String, String> prePlacementIdMap) {
        this.prePlacementIdMap = prePlacementIdMap;
    }

    /**
     * 获得本地缓存的APId(通过第三方placementId获取)
     */
    public final String getPlacementIdByCpId(String cpId) {
        String tpPlacementId = null;
        // Once parse has built the map, cpId must be non-null, because ConcurrentHashMap.get
        // rejects a null key.
        if (prePlacementIdMap != null) {
            tpPlacementId = prePlacementIdMap.get(cpId);
        }
        // A miss or an empty stored pl_id yields "". For example, a strategy with cp_pl_id "a" and
        // pl_id "b" returns "b" for "a" and "" for any other id.
        if (TextUtils.isEmpty(tpPlacementId)) {
            tpPlacementId = "";
        }
        return tpPlacementId;
    }

}
