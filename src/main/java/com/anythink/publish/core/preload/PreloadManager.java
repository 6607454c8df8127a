/*
 * Runs a start-up ad preload in two tiers and then keeps ad caches filled per format. On the first
 * start, normal units load a few at a time, each with a timeout that frees its slot. Priority 2
 * high price units load at once, and the other high price units wait until no normal load is in
 * flight. Results come back through the inner listener classes into synchronized handlers that
 * shrink two pending lists and report onFinished when both are empty. Each load through
 * preloadAdWithType also arms a one-shot Timer for its format, and that Timer re-checks the cache
 * and re-arms itself; outbound events are posted to the main thread for whatever preload listener
 * ConfigManager holds then.
 */
package com.anythink.publish.core.preload;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.ad.PublishAdBase;
import com.anythink.publish.core.api.APAdConst;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.strategy.Strategy;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.preload.util.ExtraInfoFactory;
import com.anythink.publish.core.preload.util.FormatUtil;
import com.anythink.publish.core.preload.util.PreloadLogger;
import com.anythink.publish.core.preload.util.thread.PreloadExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载管理
 *
 */
public class PreloadManager {

    private static String TAG = "e";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile PreloadManager instance;
    /**
     * Set by the first start only and never cleared in this class, so later start calls go to
     * checkHighInfoPreload instead of rebuilding the pools.
     */
    private boolean started;
    /**
     * True from startPreload until checkFinished sees both pending lists empty; the preload-flow
     * dispatchers drop events while it is false.
     */
    private boolean running;
    /**
     * Normal units waiting for a free slot; checkToRequestNextAd takes them from the head one at a
     * time.
     */
    private List<AdConfig> normalPool;
    private Strategy config;
    private final long minRequestInterval = 30 * 1000L;
    /**
     * Priority 2 high price units, loaded right away in startPreload without waiting for normal
     * loads.
     */
    private List<AdConfig> urgentPool;
    /**
     * Remaining high price units, loaded together once no normal load is left in flight.
     */
    private List<AdConfig> highPricePool;
    /**
     * Format keys of all high price units, urgent ones included, that still owe a result; the
     * anonymous listener empties it and checkFinished reads it.
     */
    private List<String> highPricePendingIds;
    /**
     * Normal loads started and not yet finished or timed out. It is raised in preloadUnit before
     * the task is queued and lowered once per entry in checkToRequestNextAd.
     */
    private volatile int loadingCount;
    /**
     * In-flight normal entries by PreloadEntry key; an entry leaves on its result, not on timeout,
     * so a late result is still handled.
     */
    private Map<String, PreloadEntry> loadingEntries;
    private List<String> normalPendingIds; // 普通广告placement id
    /**
     * One Timer per format key for the recurring cache check; scheduleTimer replaces and cancels
     * the old one.
     */
    private Map<String, Timer> timers;
    /**
     * Application context saved by start, used when ConfigManager has none.
     */
    private Context context;

    /**
     * Receives the preload-flow events, removes the finished id from the matching pending list and
     * forwards the event to the main thread. The pending lists are shrunk nowhere else, so
     * checkFinished depends on these removals, and the handlers call this listener before
     * checkFinished. Its methods lock the listener object, not the manager.
     */
    public APAdPreloadListener listener = new APAdPreloadListener() {
        @Override
        public synchronized void onAdLoadStart(String placementId, APExtraInfo extraInfo) {
            notifyLoadStart(placementId, extraInfo);
        }

        @Override
        public synchronized void onAdLoadSuccess(String placementId, APExtraInfo extraInfo) {
            // Ids here are unit placement ids as added in startPreload; the list stays null until
            // startPreload has run.
            if (normalPendingIds != null) {
                normalPendingIds.remove(placementId);
            }
            notifyLoadSuccess(placementId, extraInfo);
        }

        @Override
        public synchronized void onAdLoadFail(String placementId, AdError error, APExtraInfo extraInfo) {
            if (normalPendingIds != null) {
                normalPendingIds.remove(placementId);
            }
            notifyLoadFail(placementId, error, extraInfo);
        }

        @Override
        public synchronized void onHighPriceAdLoadStart(String placementId, String tpPlacementId, APExtraInfo extraInfo) {
            notifyHighPriceLoadStart(placementId, tpPlacementId, extraInfo);
        }

        @Override
        public synchronized void onHighPriceAdLoadSuccess(String placementId, String tpPlacementId, APExtraInfo extraInfo) {
            // Entries here are format keys, and HighPriceLoadListener passes its format key as
            // placementId, so the removal matches by format.
            if (highPricePendingIds != null) {
                highPricePendingIds.remove(placementId);
            }
            notifyHighPriceLoadSuccess(placementId, tpPlacementId, extraInfo);
        }

        @Override
        public synchronized void onHighPriceAdLoadFail(String placementId, String tpPlacementId, AdError error, APExtraInfo extraInfo) {
            if (highPricePendingIds != null) {
                highPricePendingIds.remove(placementId);
            }
            notifyHighPriceLoadFail(placementId, tpPlacementId, error, extraInfo);
        }

        @Override
        public synchronized void onFinished() {
            notifyFinished();
        }
    };

    /**
     * Only the timer map is built here; the pools and pending lists stay null until startPreload,
     * which the null checks in the listener and in checkFinished allow for.
     */
    private PreloadManager() {
        timers = new ConcurrentHashMap<>(5);
    }

    /**
     * The unlocked read skips the lock once the instance exists; the locked re-check keeps two
     * threads from each building one.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * The strategy check compares references, so passing the same Strategy object again does
     * nothing, while an equal but new object counts as a change. The first call builds the pools
     * and starts the preload; later calls only reload high price handlers whose format is new or
     * whose tpPlacementId changed.
     */
    public synchronized void start(Context context, Strategy config) {
        if (this.config == config) {
            return;
        }

        this.config = config;
        this.context = context.getApplicationContext();
        if (!started) {
            started = true;
            startPreload(config);
        } else {
            checkHighInfoPreload(config);
        }
    }

    /**
     * Splits the strategy into pools and starts the first loads. High price units are sorted by
     * priority, and each unit's format key goes into the pending list. prePlacements with
     * normalPreload 1 go to the normal pool and their placement ids to the normal pending list;
     * other values are ignored here.
     */
    private void startPreload(Strategy config) {
        PreloadLogger.logDebug(TAG, "startPreload");
        running = true;

        loadingEntries = new ConcurrentHashMap<>(5);
        urgentPool = Collections.synchronizedList(new ArrayList<AdConfig>(3));
        highPricePool = Collections.synchronizedList(new ArrayList<AdConfig>(3));

        highPricePendingIds = Collections.synchronizedList(new ArrayList<String>(3));
        List<AdConfig> highPricePoolList = config.getHighPricePool();
        if (highPricePoolList != null) {
            for (AdConfig unit : highPricePoolList) {
                highPricePendingIds.add(String.valueOf(unit.format));
                if (unit.priority == 2) {
                    urgentPool.add(unit);
                } else {
                    highPricePool.add(unit);
                }
            }
        }

        normalPool = Collections.synchronizedList(new ArrayList<AdConfig>(3));
        normalPendingIds = Collections.synchronizedList(new ArrayList<String>(3));

        List<AdConfig> prePlacements = config.getPrePlacements();
        if (prePlacements != null && prePlacements.size() > 0) {
            for (AdConfig unit : prePlacements) {
                if (unit.normalPreload == 1) {
                    normalPool.add(unit);
                    normalPendingIds.add(unit.getPlacementId());
                }
            }

            // Runs whenever prePlacements is non-empty, even if no unit passed the filter; with an
            // empty pool its batch is empty.
            preloadNormalBatch();
        }

        if (urgentPool.size() > 0) {
            preloadUnits(urgentPool);
        }

        // 如果没有普通广告，则直接预加载高价池广告
        if (normalPool.size() == 0) {
            // normalPool is read after the first batch was taken out, so it is also empty when
            // every normal unit fit in that batch. For example, parallelReqNum 3 with two normal
            // units starts both of them and the high price pool together.
            PreloadLogger.logDebug(TAG, "no normal ad, start preload high info ad now");
            preloadUnits(highPricePool);
        }
        // With nothing to preload no result ever comes, so the end is told here.
        checkFinished();
    }

    /**
     * Loads each high price unit of the new strategy whose format has no handler yet, or one bound
     * to another tpPlacementId. The check is skipped while that map is empty, which is the case
     * before any handler exists.
     */
    private void checkHighInfoPreload(Strategy config) {
        PreloadLogger.logDebug(TAG, "checkToPreLoadHighInfo");
        Map<String, PublishAdBase> formatHandlers = PublishAdManager.getInstance().getFormatHandlers();
        // Handlers are looked up by String.valueOf(format), the same key form the timers and the
        // pending list use.
        if (formatHandlers.size() == 0) {
            return;
        }
        List<AdConfig> toPreload = new ArrayList<>(5);
        for (AdConfig unit : config.getHighPricePool()) {
            PublishAdBase handler = formatHandlers.get(String.valueOf(unit.format));
            // TextUtils.equals treats two nulls as equal, so a handler and a unit that both lack a
            // tpPlacementId count as matching.
            if (handler == null || !android.text.TextUtils.equals(handler.getTpPlacementId(), unit.tpPlacementId)) {
                toPreload.add(unit);
            }
        }

        // These loads go in as SCHEDULE_LOAD, so their results go through FormatLoadListener and
        // skip the pending lists and the running flag.
        for (AdConfig preloadInfo : toPreload) {
            preloadAdWithType(APAdConst.LoadType.SCHEDULE_LOAD, "", preloadInfo);
        }
    }

    /**
     * Starts the first wave of normal loads, at most getParallelReqNum at once. For example, 2
     * with a pool of [A, B, C] starts A and B and leaves [C], which waits for A or B to end. A
     * count of zero or less starts nothing.
     */
    private void preloadNormalBatch() {
        List<AdConfig> batch = new ArrayList<>(5);
        int preloadCount = config.getParallelReqNum();
        preloadCount = Math.min(preloadCount, normalPool.size());
        for (int i = 0; i < preloadCount; i++) {
            batch.add(normalPool.get(i));
        }
        // removeAll drops every element equal to one in the batch, so a unit listed twice in the
        // pool loses both copies here.
        normalPool.removeAll(batch);
        for (AdConfig unit : batch) {
            preloadUnit(unit);
        }
    }

    /**
     * Loads each unit as PRE_LOAD, so results go through HighPriceLoadListener; the list itself is
     * left unchanged.
     */
    private void preloadUnits(List<AdConfig> units) {
        for (AdConfig unit : units) {
            preloadAdWithType(APAdConst.LoadType.PRE_LOAD, "", unit);
        }
    }

    /**
     * The slot is counted on the calling thread before queueing, so checkToRequestNextAd sees it
     * even before the task runs. On PreloadExecutor the entry is put in the map first, then its
     * timeout is posted on the main thread, then a handler is created and loaded, so any callback
     * or timeout finds the entry.
     */
    private void preloadUnit(final AdConfig unit) {
        adjustLoadingCount(1);

        PreloadExecutor.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        PreloadEntry entry = new PreloadEntry(unit.getPlacementId(), unit);
                        String key = entry.getKey();
                        loadingEntries.put(key, entry);

                        TimeoutRunnable task = new TimeoutRunnable(key);
                        entry.setTask(task);
                        MainExecutor.getInstance().postDelayed(task, config.getPreLoadTimeout());

                        // A handler is built for each unit; on success onLoadSuccess caches it by
                        // the unit's placement id.
                        PublishAdBase placement = PublishAdManager.getInstance().createHandler(unit);
                        PublishAdManager.getInstance().scheduleLoad(resolveContext(), APAdConst.LoadType.PRE_LOAD, unit.getPlacementId(), placement, new NormalLoadListener(key, placement));
                    }
                });
    }

    /**
     * The per-format cache timer is armed only when none is held, so repeated loads of one format
     * do not reset its interval. It is armed even when no handler comes back and no load is made.
     */
    private void preloadAdWithType(int loadType, String placementId, AdConfig adConfig) {
        if (!timers.containsKey(String.valueOf(adConfig.format))) {
            scheduleTimer(adConfig);
        }

        PublishAdBase placement = PublishAdManager.getInstance().getOrCreateFormatHandler(adConfig);
        if (placement != null) {
            loadAd(loadType, placementId, placement);
        }
    }

    /**
     * Load type 1 is the high price preload, which reports through the high price callbacks and the
     * pending list. Types 3 (on show) and 4 (timed refresh or strategy update) use
     * FormatLoadListener. Any other type passes a null listener.
     */
    private void loadAd(int loadType, String placementId, PublishAdBase placement) {
        Context statefulContext = resolveContext();
        APAdLoadListener listener = null;
        if (loadType == APAdConst.LoadType.PRE_LOAD) {
            listener = new HighPriceLoadListener(placement.getFormat(), placement);
        } else if (loadType == APAdConst.LoadType.PRE_LOAD_WHEN_SHOW || loadType == APAdConst.LoadType.SCHEDULE_LOAD) {
            listener = new FormatLoadListener(placement.getFormat(), placement);
        }

        PublishAdManager.getInstance().scheduleLoad(statefulContext, loadType, placementId, placement, listener);
    }

    /**
     * ConfigManager's context is preferred; the application context saved by start is the
     * fallback, which is null if start never ran.
     */
    private Context resolveContext() {
        Context statefulContext = ConfigManager.getInstance().getContext();
        if (statefulContext == null) {
            statefulContext = context;
        }
        return statefulContext;
    }

    /**
     * Cache check for one format, run on its Timer's thread. It loads once if the cache count is
     * below adCacheNumThreshold or the top cached eCPM is below adCachePriceThreshold; a limit of
     * zero or less turns that check off. With no handler it returns before scheduleTimer, so no
     * next run is set.
     */
    private void checkAndLoad(String formatKey) {
        PublishAdBase handler = PublishAdManager.getInstance().getFormatHandlers().get(formatKey);
        if (handler == null) {
            return;
        }

        boolean needAdLoad = false;

        AdConfig adUnitInfo = handler.getApAdUnitInfo();
        // 最小缓存个数
        int adCacheNumThreshold = adUnitInfo.adCacheNumThreshold; // > 0 才有效
        // 最低ecpm，低于会重新请求
        double adCachePriceThreshold = adUnitInfo.adCachePriceThreshold; // 大于0认为生效

        // For example, a threshold of 3 with 1 cached ad loads, and a threshold of 0 never
        // triggers on count.
        if (adCacheNumThreshold > 0 && handler.getAdCacheNum() < adCacheNumThreshold) {
            needAdLoad = true;
            CpLogger.logInfo("Schedule Task, format: " + FormatUtil.getFormatName(formatKey) +", tpPlacementId: " + adUnitInfo.tpPlacementId +
                    ". The number of caches does not meet, need to load. \n--> CacheNum: " + handler.getAdCacheNum() + ", adCacheNumThreshold: " + adCacheNumThreshold);
        }

        // For example, a threshold of 1.5 with a top eCPM of 0.8 loads; no status or no top ad
        // means this check does not trigger.
        if (adCachePriceThreshold > 0.0) {
            ATAdStatusInfo adStatusInfo = handler.checkAdStatus();
            if (adStatusInfo != null) {
                ATAdInfo atTopAdInfo = adStatusInfo.getATTopAdInfo();
                if (atTopAdInfo != null && atTopAdInfo.getEcpm() < adCachePriceThreshold) {
                    needAdLoad = true;
                    CpLogger.logInfo("Schedule Task, format: " + FormatUtil.getFormatName(formatKey) + ", tpPlacementId: " + adUnitInfo.tpPlacementId +
                            ". Cache price does not meet, need to load. \n--> price: " + atTopAdInfo.getEcpm() + ", adCachePriceThreshold: " + adCachePriceThreshold);
                }
            }
        }

        if (needAdLoad) {
            // Even when both checks trigger, only one SCHEDULE_LOAD is made, and its result goes
            // through FormatLoadListener.
            loadAd(APAdConst.LoadType.SCHEDULE_LOAD, "", handler);
        } else {
            CpLogger.logInfo("Schedule Task, format: " + FormatUtil.getFormatName(formatKey) + ", tpPlacementId: " + adUnitInfo.tpPlacementId +", no need to load advertisements");
        }
        // Timers fire only once, so each run schedules the next. A new Timer replaces the earlier
        // entry in the map for this format, and the earlier one is cancelled.
        scheduleTimer(adUnitInfo);
    }

    /**
     * Each call makes a new Timer, which has its own background thread, and runs ScheduleTask once
     * after the interval. Storing the new Timer before cancelling the old one keeps one live timer
     * per format in the map. Timer.cancel lets a task that is already running finish, which is how
     * checkAndLoad can re-arm from inside its own timer.
     */
    private void scheduleTimer(AdConfig adUnitInfo) {
        String formatKey = String.valueOf(adUnitInfo.format);
        Timer timer = new Timer();
        Timer oldTimer = timers.put(formatKey, timer);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        ScheduleTask scheduleTask = new ScheduleTask(formatKey);
        long timerInterval = getRequestInterval(adUnitInfo);
        CpLogger.logInfo("[Enter] startScheduleLoadTask: format: " + FormatUtil.getFormatName(formatKey) + ", requestInterval: " + timerInterval);
        timer.schedule(scheduleTask, timerInterval);
    }

    /**
     * Floors the interval at 30 seconds, in milliseconds as the log text says: 10000 becomes 30000
     * with a warning, and 60000 is kept. Zero and negative values are raised the same way.
     */
    private static long getRequestInterval(AdConfig adUnitInfo) {
        long requestInterval = adUnitInfo.requestInterval;
        if (requestInterval < 30 * 1000) {
            CpLogger.logWarn("format: " + FormatUtil.getFormatName(String.valueOf(adUnitInfo.format)) + ", the timing interval is too small, reset to " + 30 * 1000 + " millisecond");
            requestInterval = 30 * 1000L;
        }
        return requestInterval;
    }

    /**
     * Called when an ad shows. adType 1 always reloads, adType 2 reloads only with preloadOnShow
     * 1, and any other type never does. The load is PRE_LOAD_WHEN_SHOW and reports through
     * FormatLoadListener.
     */
    public final void preloadWhenShow(String apPlacementId, PublishAdBase placement) {
        PreloadLogger.logDebug(TAG, "[Enter] preloadWhenShow, apPlacementId: " + apPlacementId + ", tpPlacementId: " + placement.getTpPlacementId());
        AdConfig adUnitInfo = placement.getApAdUnitInfo();

        boolean shouldPreloadOnShow = false;
        if (adUnitInfo.adType == 1) {
            shouldPreloadOnShow = true;
        } else if (adUnitInfo.adType == 2) {
            shouldPreloadOnShow = adUnitInfo.preloadOnShow == 1;
        }

        if (shouldPreloadOnShow) {
            loadAd(APAdConst.LoadType.PRE_LOAD_WHEN_SHOW, apPlacementId, placement);
        }
    }

    /**
     * Frees one normal slot per entry and picks the next work. canRequestNext is false only for an
     * entry that timed out and later got a result, so the slot freed at the timeout is not freed
     * twice. The timeout task is removed from the main queue, and the next normal unit starts
     * alone to keep the same width. With the normal pool empty, the high price pool starts only
     * when loadingCount reaches zero.
     */
    private void checkToRequestNextAd(PreloadEntry entry) {
        if (!entry.canRequestNext()) {
            return;
        }

        PreloadLogger.logDebug(TAG, "checkToRequestNextAd");
        adjustLoadingCount(-1);

        Runnable task = entry.getTask();
        MainExecutor.getInstance().remove(task);
        if (normalPool.size() > 0) {
            AdConfig next = normalPool.remove(0);
            PreloadLogger.logDebug(TAG, "checkToRequestNextAd, get next ad to preload from normal pool");
            preloadUnit(next);
        } else if (highPricePool.size() > 0) {
            // For example, with two normal loads in flight and the pool empty, the first to end
            // leaves the count at 1 and waits, and the second brings it to 0 and starts the high
            // price pool.
            if (loadingCount == 0) {
                PreloadLogger.logDebug(TAG, "start to preload from high price pool");
                preloadUnits(highPricePool);
            } else {
                PreloadLogger.logDebug(TAG, "checkToRequestNextAd: waiting for normal ad's load result");
            }
        } else {
            PreloadLogger.logDebug(TAG, "checkToRequestNextAd: finish all");
        }
    }

    /**
     * Synchronized so increments from the caller thread and decrements from callbacks do not lose
     * updates; volatile alone does not make += atomic.
     */
    private synchronized void adjustLoadingCount(int offset) {
        loadingCount += offset;
    }

    /**
     * Runs on PreloadExecutor through TimeoutRunnable, and a missing entry means its result
     * already removed it. The entry is marked and left in the map, so a late result is still
     * reported and cached, but canRequestNext then keeps it from freeing a second slot.
     */
    private synchronized void onNormalAdTimeout(String key) {
        PreloadEntry entry = loadingEntries.get(key);
        if (entry == null) {
            return;
        }

        PreloadLogger.logWarn(TAG, "onNormalAdTimeout: " + entry.getUnitId());
        entry.markTimedOut();
        checkToRequestNextAd(entry);
    }

    private synchronized void dispatchLoadStart(String placementId, APExtraInfo extraInfo) {
        if (!running) {
            return;
        }

        if (listener != null) {
            listener.onAdLoadStart(placementId, extraInfo);
        }
    }

    /**
     * Removing the entry from the map means only the first result per key is handled; a repeat
     * finds null and returns. The listener runs before checkFinished because it removes the id
     * from normalPendingIds, which checkFinished reads. running is false only after finish was
     * already reported, so a skipped listener then leaves no finish unreported.
     */
    private synchronized void onLoadFail(String key, String placementId, AdError error, APExtraInfo extraInfo) {
        PreloadEntry entry = loadingEntries.remove(key);
        if (entry == null) {
            return;
        }

        entry.setResult(false);

        if (running && listener != null) {
            listener.onAdLoadFail(placementId, error, extraInfo);
        }

        checkToRequestNextAd(entry);
        checkFinished();
    }

    /**
     * Works like onLoadFail, and also caches the loaded handler by the unit's placement id. It
     * builds fresh extra info with preload time from the handler, in place of the info the
     * callback carried.
     */
    private synchronized void onLoadSuccess(String key, String placementId, PublishAdBase placement) {
        PreloadEntry entry = loadingEntries.remove(key);
        if (entry == null) {
            return;
        }

        entry.setResult(true);

        PublishAdManager.getInstance().cachePlacementHandler(entry.getUnitId(), placement);

        APExtraInfo info = ExtraInfoFactory.createExtraInfo(placement);
        ExtraInfoFactory.fillPreloadTime(info, placement);

        if (running && listener != null) {
            listener.onAdLoadSuccess(placementId, info);
        }

        checkToRequestNextAd(entry);
        checkFinished();
    }

    private synchronized void dispatchHighPriceLoadStart(String placementId, PublishAdBase placement, APExtraInfo extraInfo) {
        if (!running) {
            return;
        }

        if (listener != null) {
            listener.onHighPriceAdLoadStart(placementId, placement.getTpPlacementId(), extraInfo);
        }
    }

    /**
     * High price results have no entry or slot; they only report, through the listener that clears
     * the format from highPricePendingIds, and then check for finish.
     */
    private synchronized void onHighPriceLoadSuccess(String placementId, PublishAdBase placement) {
        if (running && listener != null) {
            APExtraInfo apExtraInfo = ExtraInfoFactory.createExtraInfo(placement);
            ExtraInfoFactory.fillPreloadTime(apExtraInfo, placement);
            listener.onHighPriceAdLoadSuccess(placementId, placement.getTpPlacementId(), apExtraInfo);
        }
        checkFinished();
    }

    private synchronized void onHighPriceLoadFail(String placementId, String tpPlacementId, AdError error, APExtraInfo extraInfo) {
        if (running && listener != null) {
            listener.onHighPriceAdLoadFail(placementId, tpPlacementId, error, extraInfo);
        }
        checkFinished();
    }
    /**
     * Reports onFinished once, since running turns false before the listener call and later checks
     * return at once. A null list counts as empty. For example, with one format and two normal ids
     * pending, the finish comes with the last of the three results.
     */
    private synchronized void checkFinished() {
        if (!running) {
            return;
        }

        boolean finishHighPrice = highPricePendingIds == null || highPricePendingIds.size() == 0;
        boolean finishPrePlacements = normalPendingIds == null || normalPendingIds.size() == 0;
        if (finishHighPrice && finishPrePlacements) {
            running = false;

            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Posts to the main thread and reads ConfigManager's preload listener when the task runs, not
     * when it is posted, so the event is dropped if none is set at that moment. Each notify method
     * below works the same way.
     */
    private synchronized void notifyLoadStart(final String placementId, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){
                        preloadListener.onAdLoadStart(placementId, extraInfo);

                }
            }
        });
    }

    private synchronized void notifyLoadSuccess(final String placementId, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){

                        preloadListener.onAdLoadSuccess(placementId, extraInfo);
                }
            }
        });
    }

    private synchronized void notifyLoadFail(final String placementId, final AdError error, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){

                        preloadListener.onAdLoadFail(placementId, error, extraInfo);
                }
            }
        });
    }

    private synchronized void notifyHighPriceLoadStart(final String placementId, final String tpPlacementId, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){

                        preloadListener.onHighPriceAdLoadStart(placementId, tpPlacementId, extraInfo);
                }
            }
        });
    }

    private synchronized void notifyHighPriceLoadSuccess(final String placementId, final String tpPlacementId, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){
                        preloadListener.onHighPriceAdLoadSuccess(placementId, tpPlacementId, extraInfo);
                }
            }
        });
    }

    private synchronized void notifyHighPriceLoadFail(final String placementId, final String tpPlacementId, final AdError error, final APExtraInfo extraInfo) {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){
                        preloadListener.onHighPriceAdLoadFail(placementId, tpPlacementId, error, extraInfo);
                }
            }
        });
    }

    private synchronized void notifyFinished() {

        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                final APAdPreloadListener preloadListener = ConfigManager.getInstance().getPreloadListener();
                if (preloadListener != null){
                        preloadListener.onFinished();

                }
            }
        });
    }

    /**
     * Ties a normal load's callbacks to its PreloadEntry key and handler; the callback's
     * placementId is passed on only for reporting.
     */
    private final class NormalLoadListener implements APAdLoadListener {

        String placementKey;
        PublishAdBase placement;

        public NormalLoadListener(String key, PublishAdBase placement) {
            this.placementKey = key;
            this.placement = placement;
        }

        @Override
        public void onAdLoadStart(String placementId, APExtraInfo apExtraInfo) {
            dispatchLoadStart(placementId, apExtraInfo);
        }

        @Override
        public void onAdLoadSuccess(String placementId, APExtraInfo apExtraInfo) {
            onLoadSuccess(placementKey, placementId, placement);
        }

        @Override
        public void onAdLoadFail(String placementId, AdError error, APExtraInfo apExtraInfo) {
            onLoadFail(placementKey, placementId, error, apExtraInfo);
        }
    }

    /**
     * Runs on its own Timer's thread; re-arming happens inside checkAndLoad.
     */
    private final class ScheduleTask extends TimerTask {

        String formatKey;

        public ScheduleTask(String key) {
            this.formatKey = key;
        }

        @Override
        public final void run() {
            checkAndLoad(formatKey);
        }
    }

    /**
     * Reports its format key as the placementId of every event, which is what the anonymous
     * listener removes from highPricePendingIds.
     */
    private final class HighPriceLoadListener implements APAdLoadListener {

        String formatKey;
        PublishAdBase placement;

        public HighPriceLoadListener(String key, PublishAdBase placement) {
            this.formatKey = key;
            this.placement = placement;
        }

        @Override
        public void onAdLoadStart(String placementId, APExtraInfo apExtraInfo) {
            dispatchHighPriceLoadStart(formatKey, placement, apExtraInfo);
        }

        @Override
        public void onAdLoadSuccess(String placementId, APExtraInfo apExtraInfo) {
            onHighPriceLoadSuccess(formatKey, placement);
        }

        @Override
        public void onAdLoadFail(String placementId, AdError error, APExtraInfo apExtraInfo) {
            onHighPriceLoadFail(formatKey, placement.getTpPlacementId(), error, apExtraInfo);
        }
    }

    /**
     * Used for on-show and scheduled loads. It goes straight to the notify methods, so these
     * results skip the running flag, the pending lists and checkFinished. adType is read once at
     * construction: 1 sends high price events keyed by format, and other types send normal events.
     */
    private final class FormatLoadListener implements APAdLoadListener {

        final int adType;
        String formatKey;
        PublishAdBase placement;

        public FormatLoadListener(String formatKey, PublishAdBase placement) {
            this.formatKey = formatKey;
            this.placement = placement;
            this.adType = placement.getApAdUnitInfo().adType;
        }

        @Override
        public void onAdLoadStart(String placementId, APExtraInfo apExtraInfo) {
            if (adType == 1) {
                notifyHighPriceLoadStart(formatKey, placement.getTpPlacementId(), apExtraInfo);
            } else {
                notifyLoadStart(placementId, apExtraInfo);
            }
        }

        @Override
        public void onAdLoadSuccess(String placementId, APExtraInfo apExtraInfo) {
            if (adType == 1) {
                notifyHighPriceLoadSuccess(formatKey, placement.getTpPlacementId(), apExtraInfo);
            } else {
                notifyLoadSuccess(placementId, apExtraInfo);
            }
        }

        @Override
        public void onAdLoadFail(String placementId, AdError error, APExtraInfo apExtraInfo) {
            if (adType == 1) {
                notifyHighPriceLoadFail(formatKey, placement.getTpPlacementId(), error, apExtraInfo);
            } else {
                notifyLoadFail(placementId, error, apExtraInfo);
            }
        }
    }

    /**
     * Posted on the main thread with the preload timeout, then hops to PreloadExecutor so
     * onNormalAdTimeout runs on the executor that creates the entries. checkToRequestNextAd
     * removes it from the main queue once a result arrives.
     */
    private final class TimeoutRunnable implements Runnable {

        String key;

        public TimeoutRunnable(String key) {
            this.key = key;
        }

        @Override
        public final void run() {
            PreloadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onNormalAdTimeout(key);
                }
            });
        }
    }

    /**
     * One normal load attempt. The key joins the placement id and this object's identity hashCode,
     * so two loads of one placement get distinct keys in practice. result stays null until a
     * result arrives, then holds true or false.
     */
    private static final class PreloadEntry {

        String placementId;
        AdConfig unit;
        Boolean result;
        boolean timedOut;
        Runnable task;
        String key;

        public PreloadEntry(String placementId, AdConfig unit) {
            this.placementId = placementId;
            this.unit = unit;
            this.key = placementId + "_" + hashCode();
        }

        private String getKey() {
            return key;
        }

        public final String getUnitId() {
            return unit != null ? unit.getPlacementId() : null;
        }

        private void setResult(Boolean result) {
            this.result = result;
        }

        private Boolean getResult() {
            return result;
        }

        /**
         * For example, a timeout with no result yet gives true, and a result arriving after that
         * timeout gives false.
         */
        public final boolean canRequestNext() {
            return result == null || !timedOut;
        }

        private void markTimedOut() {
            timedOut = true;
        }

        private void setTask(Runnable task) {
            this.task = task;
        }

        private Runnable getTask() {
            return task;
        }
    }
}
