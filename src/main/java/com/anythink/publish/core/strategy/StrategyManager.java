package com.anythink.publish.core.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.anythink.publish.core.preload.config.PublishConstants;
import com.anythink.publish.core.preload.util.SdkUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the app strategy from the server (PublishConstants.ServerApi.OPEN_API_URL's path on the
 * app's setting `server_host`), keeps it per app id in memory and stored (STRATEGY_KEY), and hands
 * it to the callbacks. A server that can't be reached falls back to the stored strategy.
 */
public class StrategyManager {

    public interface StrategyCallback {
        void onStrategyLoaded(Strategy strategy);

        void onStrategyError(String error);
    }

    private static volatile StrategyManager instance;

    private volatile Context context;
    private final Map<String, Strategy> strategies = new ConcurrentHashMap<>();
    private final Map<String, List<StrategyCallback>> pending = new ConcurrentHashMap<>();

    public static StrategyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        // Only the first non-null context is kept, and as its application context, so no Activity
        // is held; later contexts are ignored.
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public Strategy getStrategy(String appId) {
        // This returns only what a finished load put in memory: null before that, and null for a
        // null app id.
        return appId == null ? null : strategies.get(appId);
    }

    /**
     * Answers from memory unless forceUpdate or nothing is held yet; else fetches (one request per
     * app id at a time) and answers on the fetching thread.
     */
    public void load(boolean forceUpdate, final String appId, final String appKey, StrategyCallback callback) {
        // strategies is a ConcurrentHashMap, which throws on a null key, so appId must not be null
        // here.
        Strategy strategy = strategies.get(appId);
        // A held strategy answers at once on the caller's thread; every other answer comes on the
        // publish-strategy thread.
        if (strategy != null && !forceUpdate) {
            callback.onStrategyLoaded(strategy);
            return;
        }
        // The check and insert share one lock with the removal after the fetch, so each callback
        // either joins the running fetch's list or starts a new fetch.
        synchronized (pending) {
            List<StrategyCallback> callbacks = pending.get(appId);
            // A fetch for this app id is already running, and its result also answers this
            // callback.
            if (callbacks != null) {
                callbacks.add(callback);
                return;
            }
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            pending.put(appId, callbacks);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Strategy fetched = null;
                String error = null;
                try {
                    fetched = parse(fetch(appId, appKey));
                    // Only a strategy that parsed is stored, so a bad answer never replaces the
                    // stored copy.
                    store(appId, fetched.getRawJson());
                } catch (Exception e) {
                    // The message of the failure is reported only if the stored copy is missing or
                    // unreadable too; a null message becomes "null".
                    error = String.valueOf(e.getMessage());
                    String stored = stored(appId);
                    if (stored != null) {
                        try {
                            fetched = parse(stored);
                        } catch (Exception ignore) {
                        }
                    }
                }
                // A failed fetch with no usable stored copy leaves any strategy already in memory
                // in place.
                if (fetched != null) {
                    strategies.put(appId, fetched);
                }
                List<StrategyCallback> callbacks;
                synchronized (pending) {
                    // After this removal, a new load for the same app id starts its own fetch
                    // instead of joining this one.
                    callbacks = pending.remove(appId);
                }
                // Callbacks run outside the lock, on this thread, in the order they were added.
                for (StrategyCallback cb : callbacks) {
                    if (fetched != null) {
                        cb.onStrategyLoaded(fetched);
                    } else {
                        cb.onStrategyError(error);
                    }
                }
            }
        }, "publish-strategy").start();
    }

    /**
     * A strategy that parse() could not read through (its lists left null) is refused.
     */
    private static Strategy parse(String raw) throws Exception {
        Strategy strategy = Strategy.parse(raw);
        // The fetch is refused when any of the three lists is null.
        if (strategy.getHighPricePool() == null || strategy.getPrePlacements() == null
                || strategy.getPrePlacementMap() == null) {
            throw new Exception("strategy parse error: " + raw);
        }
        return strategy;
    }

    private String fetch(String appId, String appKey) throws Exception {
        // Scheme and authority come from OPEN_API_URL unless the app defines a server_host string
        // resource. The path always comes from OPEN_API_URL, so server_host must hold a scheme and
        // authority with no path.
        Uri api = Uri.parse(PublishConstants.ServerApi.OPEN_API_URL);
        String host = api.getScheme() + "://" + api.getAuthority();
        if (context != null) {
            int id = context.getResources().getIdentifier("server_host", "string", context.getPackageName());
            if (id != 0) {
                host = context.getString(id);
            }
        }
        // URLEncoder.encode throws on a null appKey, and the load then falls back to the stored
        // copy.
        String body = "app_id=" + URLEncoder.encode(appId, "UTF-8")
                + "&app_key=" + URLEncoder.encode(appKey, "UTF-8")
                + "&api_ver=" + PublishConstants.ServerApi.API_VERSION
                + "&sdk_ver=" + URLEncoder.encode(SdkUtils.getSdkVersion(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(host + api.getPath()).openConnection();
        try {
            // Connecting and reading may each take up to 15 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the fetch without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            // A missing code reads as -1 and fails like any code other than CODE_SUCCESS.
            if (answer.optInt(PublishConstants.ServerApi.KEY_CODE, -1) != PublishConstants.ServerApi.CODE_SUCCESS) {
                throw new Exception("server code " + answer.optInt(PublishConstants.ServerApi.KEY_CODE) + ": " + answer.optString("msg"));
            }
            // The strategy is the string under the data key; a missing data key gives an empty
            // string.
            return answer.optString(PublishConstants.ServerApi.KEY_DATA);
        } finally {
            // Disconnecting in finally releases the connection on every path, a thrown one
            // included.
            connection.disconnect();
        }
    }

    private SharedPreferences preferences() {
        // Without a context nothing is stored or read back, so a failed fetch has no fallback.
        return context == null ? null : context.getSharedPreferences(PublishConstants.SDK_KEY_PREFIX, Context.MODE_PRIVATE);
    }

    private void store(String appId, String raw) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // There is one entry per app id; app id "a1" is kept under STRATEGY_KEY + "_a1". apply
            // writes it asynchronously.
            preferences.edit().putString(PublishConstants.STRATEGY_KEY + "_" + appId, raw).apply();
        }
    }

    private String stored(String appId) {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(PublishConstants.STRATEGY_KEY + "_" + appId, null);
    }
}
