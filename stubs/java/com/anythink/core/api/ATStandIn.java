/*
 * Stand-in for the ad SDK's ad network (TopOn/AnyThink core); the real one is an outside ad service
 * that can't run here. Ads are cached per placement id, shared by every ad object on that id. A load
 * fires the "type_start_load" event to the "cp_event_callback_info" callback of its TK extras, then
 * answers later on the main thread with a filled ad (network firm id STAND_IN_FIRM_ID, eCPM > 0),
 * or with a failure when a test asked for one (failLoads).
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ATStandIn {

    public static final int STAND_IN_FIRM_ID = 1;
    public static final double DEFAULT_ECPM = 1.5;

    private static final Map<String, List<ATAdInfo>> caches = new ConcurrentHashMap<>();
    private static final Set<String> loading = ConcurrentHashMap.newKeySet();
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();
    private static final Map<String, Double> prices = new ConcurrentHashMap<>();
    private static final Map<String, Long> delays = new ConcurrentHashMap<>();
    private static final Set<String> closingEarly = ConcurrentHashMap.newKeySet();
    private static Handler handler;

    /** The answer of one load, given on the main thread. */
    public interface LoadResult {
        void onLoaded(ATAdInfo adInfo);

        void onFailed(AdError error);
    }

    private ATStandIn() {
    }

    /** Test control: loads of this placement fail (true) or fill again (false). */
    public static void failLoads(String placementId, boolean fail) {
        if (fail) failing.add(placementId);
        else failing.remove(placementId);
    }

    /** Test control: the eCPM that this placement's ads get. */
    public static void setEcpm(String placementId, double ecpm) {
        prices.put(placementId, ecpm);
    }

    /** Test control: loads of this placement answer after this many milliseconds. */
    public static void delayLoads(String placementId, long millis) {
        delays.put(placementId, millis);
    }

    /** Test control: rewarded ads of this placement are closed before they earn the reward. */
    public static void closeEarly(String placementId, boolean early) {
        if (early) closingEarly.add(placementId);
        else closingEarly.remove(placementId);
    }

    public static boolean closesEarly(String placementId) {
        return closingEarly.contains(placementId);
    }

    /** Test control: forgets every cached ad and setting. */
    public static void reset() {
        caches.clear();
        loading.clear();
        failing.clear();
        prices.clear();
        delays.clear();
        closingEarly.clear();
    }

    public static void runOnMain(Runnable runnable) {
        main().post(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        main().postDelayed(runnable, delayMillis);
    }

    public static void removeOnMain(Runnable runnable) {
        main().removeCallbacks(runnable);
    }

    private static synchronized Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Starts a load unless one is running for this placement; false when one is. */
    public static boolean load(final String placementId, final String format, final Map<String, Object> localExtra,
                        Map<String, Object> tkExtra, final ATAdSourceStatusListener sourceListener,
                        final LoadResult result) {
        if (!loading.add(placementId)) {
            return false;
        }
        final String waterfallId = UUID.randomUUID().toString();
        final String requestId = UUID.randomUUID().toString();
        Object eventCallback = tkExtra == null ? null : tkExtra.get("cp_event_callback_info");
        if (eventCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("wf_id", waterfallId);
                data.put("request_id", requestId);
                eventCallback.getClass().getMethod("onEvent", Object.class, Object.class)
                        .invoke(eventCallback, "type_start_load", data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        final Map<String, Object> extra = localExtra == null ? new HashMap<String, Object>() : new HashMap<>(localExtra);
        Long delay = delays.get(placementId);
        runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                Double price = prices.get(placementId);
                ATAdInfo info = new ATAdInfo(placementId, format, price == null ? DEFAULT_ECPM : price, waterfallId, extra);
                if (sourceListener != null) sourceListener.onAdSourceAttempt(info);
                if (failing.contains(placementId)) {
                    AdError error = ErrorCode.getErrorCode("4001", "-1", "no fill (stand-in told to fail)");
                    if (sourceListener != null) sourceListener.onAdSourceLoadFail(info, error);
                    loading.remove(placementId);
                    result.onFailed(error);
                    return;
                }
                cache(placementId).add(info);
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(info);
                loading.remove(placementId);
                result.onLoaded(info);
            }
        }, delay == null ? 0 : delay);
        return true;
    }

    private static List<ATAdInfo> cache(String placementId) {
        List<ATAdInfo> list = caches.get(placementId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<ATAdInfo>());
            caches.put(placementId, list);
        }
        return list;
    }

    public static boolean isReady(String placementId) {
        return !cache(placementId).isEmpty();
    }

    public static ATAdStatusInfo status(String placementId) {
        List<ATAdInfo> list = cache(placementId);
        synchronized (list) {
            return new ATAdStatusInfo(loading.contains(placementId), !list.isEmpty(), list.isEmpty() ? null : list.get(0));
        }
    }

    public static List<ATAdInfo> validCaches(String placementId) {
        List<ATAdInfo> list = cache(placementId);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Takes the best cached ad out for showing; null when none. */
    public static ATAdInfo take(String placementId) {
        List<ATAdInfo> list = cache(placementId);
        synchronized (list) {
            return list.isEmpty() ? null : list.remove(0);
        }
    }
}
