package com.anythink.publish.core.preload.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.api.ATSDK;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.preload.PreloadManager;
import com.anythink.publish.core.preload.util.SdkUtils;
import com.anythink.publish.core.strategy.Strategy;
import com.anythink.publish.core.strategy.StrategyManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's state: app id and key, context, listeners, custom map and local extras. init starts
 * the ad SDK, fetches the app strategy and starts the preload with it.
 */
public class ConfigManager {

    private static volatile ConfigManager instance;

    private volatile Context context;
    /**
     * These are never null, because init maps a null id or key to "".
     */
    private volatile String appId = "";
    private volatile String appKey = "";
    private volatile boolean logDebug;
    private volatile APAdPreloadListener preloadListener;
    private final Map<String, Object> customMap = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> placementParams = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> formatParams = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getSDKVersionName() {
        return SdkUtils.getSdkVersion();
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public boolean isLogDebug() {
        return logDebug;
    }

    public void setPreloadListener(APAdPreloadListener listener) {
        this.preloadListener = listener;
    }

    public APAdPreloadListener getPreloadListener() {
        return preloadListener;
    }

    public void init(Context context, String appId, String appKey) {
        // context must be non-null. Only its application context is kept.
        final Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
        // The custom map is handed to the ad SDK before ATSDK.init, so values set earlier through
        // initCustomMap go first.
        ATSDK.initCustomMap(customMap);
        ATSDK.init(appContext, this.appId, this.appKey);
        // The preload starts only once a strategy loads. On error it is only logged, and this call
        // starts no preload.
        StrategyManager.getInstance(appContext).load(true, this.appId, this.appKey, new StrategyManager.StrategyCallback() {
            @Override
            public void onStrategyLoaded(Strategy strategy) {
                PreloadManager.getInstance().start(appContext, strategy);
            }

            @Override
            public void onStrategyError(String error) {
                CpLogger.e("init, get strategy error: " + error);
            }
        });
    }

    public void initCustomMap(Map<String, Object> customMap) {
        if (customMap != null) {
            // Merges into the kept map, so earlier keys stay unless overwritten. Only the new map
            // goes to ATSDK.
            this.customMap.putAll(customMap);
            ATSDK.initCustomMap(customMap);
        }
    }

    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    public void setLocalExtraForPlacementId(String apPlacementId, Map<String, Object> localExtra) {
        if (apPlacementId == null) {
            return;
        }
        if (localExtra == null) {
            // A null map clears the extras of this placement, and a null id is ignored.
            placementParams.remove(apPlacementId);
        } else {
            // The map is stored as given, so later changes by the caller show through.
            placementParams.put(apPlacementId, localExtra);
        }
    }

    public Map<String, Object> getPlacementParams(String apPlacementId) {
        return apPlacementId == null ? null : placementParams.get(apPlacementId);
    }

    public void setLocalExtraForFormat(String format, Map<String, Object> localExtra) {
        // format must be non-null, because ConcurrentHashMap rejects null keys.
        if (localExtra == null) {
            formatParams.remove(format);
        } else {
            formatParams.put(format, localExtra);
        }
    }

    public Map<String, Object> getFormatParams(String format) {
        return formatParams.get(format);
    }

    private Strategy currentStrategy() {
        return StrategyManager.getInstance(context).getStrategy(appId);
    }

    public String getOriginStrategyJSON() {
        Strategy strategy = currentStrategy();
        // Returns "", not null, when no strategy is stored for the app id.
        return strategy == null ? "" : strategy.getRawJson();
    }

    public String getTpPlacementId(String apPlacementId) {
        Strategy strategy = currentStrategy();
        // Returns "" while no strategy is loaded, for example before init's strategy fetch ends.
        return strategy == null ? "" : strategy.getPlacementIdByCpId(apPlacementId);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * A random id made once per install and kept (PublishConstants.UpIdKeys.UP_ID_KEY).
     */
    public synchronized String getUserKey() {
        if (context == null) {
            // Returns "" before init has set a context.
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PublishConstants.SDK_KEY_PREFIX, Context.MODE_PRIVATE);
        String userKey = preferences.getString(PublishConstants.UpIdKeys.UP_ID_KEY, "");
        if (userKey.isEmpty()) {
            userKey = UUID.randomUUID().toString();
            // apply() writes in the background, but later reads of the same preferences see the
            // value at once.
            preferences.edit().putString(PublishConstants.UpIdKeys.UP_ID_KEY, userKey).apply();
        }
        return userKey;
    }

    public String getSignKey() {
        return appKey;
    }
}
