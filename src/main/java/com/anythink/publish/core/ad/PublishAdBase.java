/*
 * Abstract base for one ad-format instance bound to a third-party placement: it queues load
 * callbacks, starts loads through subclass hooks and fans load results back to the queued
 * callbacks. internalLoad records the context, adds the caller's AdStateCallback to
 * mLoadListenerList under mLock, then handleLoadAd writes the preload mark and an EventCallback
 * into mTkExtraMap and calls the subclass load. That EventCallback turns a "type_start_load" event
 * into waterfall and request IDs on the tracking info, plus a load-start notification. The notify
 * methods post to MainExecutor's load-callback path and walk the queue under mLock; success and
 * failure remove each non-null callback they reach, while load start and timeout keep them queued.
 * The internal* methods apply a tk-extra string through setTkExtraMap before delegating to the
 * abstract status, scenario and show hooks.
 */
package com.anythink.publish.core.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.EventCallback;
import com.anythink.publish.core.preload.model.AdConfig;
import com.anythink.publish.core.preload.model.AdTrackingInfo;
import com.anythink.publish.core.preload.model.WaterfallInfo;
import com.anythink.publish.core.preload.util.PreloadLogger;
import com.anythink.publish.core.preload.util.PreloadUtils;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class PublishAdBase {

    /**
     * Copied from the AdConfig on each refreshAPAdUnitInfo; entryAdScenario and the event and
     * notify logs use it.
     */
    protected String mTpPlacementId;
    /**
     * Replaced by a new empty ConcurrentHashMap on every refreshAPAdUnitInfo, so extras written
     * before a refresh are dropped; handleLoadAd puts the preload mark and the
     * "cp_event_callback_info" EventCallback into it.
     */
    protected Map<String, Object> mTkExtraMap;
    /**
     * Replaced, not added to, by setEventListener and by each internalShow; releaseEventListener
     * sets it to null.
     */
    protected TrackingAdListener mEventListener; // AP广告Listener
    /**
     * Assigned by setAdSourceStatusListener; protected so subclasses can report per-source
     * progress to it.
     */
    protected AdSourceStatusListener mAdSourceStatusListener;

    /**
     * Every add to, walk over and size read of mLoadListenerList here happens under this lock, so
     * a callback is never queued while a notify loop is iterating or removing entries.
     */
    private final Object mLock = new Object();

    private String mFormat; // 广告形式
    protected List<AdStateCallback> mLoadListenerList; // 加载过程中的回调

    /**
     * Supplies the placement IDs: getTpPlacementId reads its tpPlacementId and the notify logs
     * call getApPlacementId on it.
     */
    private AdConfig mApAdUnitInfo;

    /**
     * Held weakly so the instance does not keep a finished Activity alive; getLoadContext falls
     * back to the application context when it has been cleared.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Saved by each internalLoad even when an Activity was passed, as the fallback getLoadContext
     * returns.
     */
    private Context mApplicationContext;

    private AdTrackingInfo mAdTrackingInfo; // AP广告追踪信息

    /**
     * 生成广告实例
     */
    public PublishAdBase(AdConfig apAdUnitInfo, String format) {
        this.mFormat = format;
        // Sized for three callbacks; the notify loops also hold mLock while iterating it.
        mLoadListenerList = Collections.synchronizedList(new ArrayList<AdStateCallback>(3));
        // apAdUnitInfo must be non-null, since refreshAPAdUnitInfo reads its tpPlacementId
        // directly.
        refreshAPAdUnitInfo(apAdUnitInfo);
    }

    /**
     * Synchronized on this instance like handleLoadAd, so a refresh cannot swap mTkExtraMap while
     * a load is writing its extras into the map.
     */
    public synchronized void refreshAPAdUnitInfo(AdConfig apAdUnitInfo) {
        this.mApAdUnitInfo = apAdUnitInfo;
        this.mTpPlacementId = apAdUnitInfo.tpPlacementId;
        this.mTkExtraMap = new ConcurrentHashMap<>(3);
    }

    /**
     * 返回AP广告是否正在加载
     */
    public boolean isAdLoading() {
        // A null status from the subclass counts as not loading.
        ATAdStatusInfo statusInfo = checkAdStatus();
        if (statusInfo != null) {
            return statusInfo.isLoading();
        }
        return false;
    }

    /**
     * 进入广告场景
     */
    public void internalEntryAdScenario(String tkExtra, String scenario) {
        // Extras are applied before the scenario call so the subclass sees them; entryAdScenario
        // receives the stored tp placement ID, not an AP ID.
        internalSetTkExtra(tkExtra);
        entryAdScenario(mTpPlacementId, scenario);
    }

    /**
     * 检查广告缓存状态
     */
    public ATAdStatusInfo internalCheckAdStatus(String tkExtra) {
        // Same order as the other internal* methods: extras first, then the subclass query.
        internalSetTkExtra(tkExtra);
        return checkAdStatus();
    }

    /**
     * 该广告位是否有可展示广告
     */
    public boolean internalIsAdReady(String tkExtra) {
        internalSetTkExtra(tkExtra);
        return isAdReady();
    }

    /**
     * 开始加载广告
     */
    public void internalLoad(Context context, final String apPlacementId,
                             final Map<String, Object> localExtra, final AdStateCallback loadStartCallback) {
        // The context must be non-null, since getApplicationContext is called on it before any
        // callback is queued.
        this.mApplicationContext = context.getApplicationContext();
        // A non-Activity context leaves any earlier Activity reference in place rather than
        // clearing it.
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) context);
        }

        // Queued under mLock before handleLoadAd takes this instance's lock, never inside it: the
        // notify methods call listeners under mLock, and a listener that reaches a synchronized
        // method of the handler (a cache check) would wait on a load that waits on mLock.
        synchronized (mLock) {
            // A null callback is not queued, but the load below still runs.
            if (loadStartCallback != null) {
                mLoadListenerList.add(loadStartCallback);
            }
        }

        handleLoadAd(apPlacementId, localExtra, loadStartCallback);
    }

    /**
     * Synchronized on this instance, so two loads never interleave their reset of mTkExtraMap;
     * the caller has queued the load's callback under mLock.
     */
    protected synchronized void handleLoadAd(final String apPlacementId,
                                             final Map<String, Object> localExtra, final AdStateCallback loadStartCallback) {

        // Read once into a local so the preload mark is built from a single tracking info object
        // even if setTrackingInfo, which is not synchronized, replaces the field meanwhile.
        final AdTrackingInfo adTrackingInfo = mAdTrackingInfo;

        // Clearing drops extras left by the previous load, including its old event callback,
        // before this load installs fresh ones. cp_pre_md is 1 only for a preload, otherwise 0;
        // with no tracking info the key is absent.
        PreloadUtils.putPreloadMark(adTrackingInfo, mTkExtraMap);

        // Installed after the preload mark and before load, so the subclass finds this load's
        // callback in mTkExtraMap when it starts loading.
        setEventCallback(apPlacementId, loadStartCallback);

        // getLoadContext gives the Activity while it is alive, otherwise the application context
        // saved by internalLoad.
        load(apPlacementId, getLoadContext(), localExtra);
    }

    private void setEventCallback(final String apPlacementId, final AdStateCallback loadStartCallback) {
        // A fresh EventCallback per load captures this load's AP placement ID and callback, so its
        // events reach the caller that started it.
        final EventCallback<String, JSONObject> eventCallback = new EventCallback<>();
        eventCallback.setListener(new EventCallback.Listener<String, JSONObject>() {
            @Override
            public void onEvent(String eventType, JSONObject eventData) {
                try {
                    CpLogger.log("onEvent, apPlacementId: " + apPlacementId + ", tpPlacementId: " + mTpPlacementId
                            + "\n" + eventType + " -----> " + eventData.toString());

                    // Only the start-of-load event is acted on; other event types are just logged.
                    if ("type_start_load".equals(eventType)) {
                        // A missing or empty wf_id leaves the tracking info unchanged;
                        // mAdTrackingInfo is read live here, not the local taken in handleLoadAd.
                        String wfId = eventData.optString("wf_id");
                        if (!TextUtils.isEmpty(wfId)) {
                            if (mAdTrackingInfo != null) {
                                mAdTrackingInfo.setWaterfallId(wfId); // 填充tp的waterfall_id
                            }
                        }
                        String requestId = eventData.optString("request_id");
                        if (!TextUtils.isEmpty(requestId)) {
                            if (mAdTrackingInfo != null) {
                                mAdTrackingInfo.setTpRequestId(requestId); // 填充tp的request_id
                            }
                        }

                        // The matched waterfall goes only to the callback of the load that
                        // installed this EventCallback, even when either ID is empty;
                        // notifyLoadStart then reaches every queued callback.
                        if (loadStartCallback != null) {
                            loadStartCallback.onWaterfallMatched(new WaterfallInfo(wfId, requestId));
                        }

                        notifyLoadStart();
                    }


                } catch (Throwable e) {
                    // Any exception from parsing, logging or a callback is caught here, so it
                    // never propagates back to the caller of onEvent.
                    e.printStackTrace();
                }
            }
        });

        // Overwrites whatever event callback an earlier load left under this key.
        mTkExtraMap.put("cp_event_callback_info", eventCallback);
    }

    protected void notifyLoadStart() {
        PreloadLogger.log("PUBLISH_SDK", "notifyLoadStart, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                + ", tpPlacementId: " + mTpPlacementId + ", " + this);
        // Posted rather than run inline, so callbacks fire on the load-callback path and not on
        // the thread that raised the event.
        runOnLoadCallbackThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    PreloadLogger.log("PUBLISH_SDK", "notifyLoadStart, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                            + ", tpPlacementId: " + mTpPlacementId + ", " + mLoadListenerList.size() + ", " + PublishAdBase.this);

                    // Callbacks stay queued after load start so they can still receive the final
                    // result.
                    for (final AdStateCallback loadStartCallback : mLoadListenerList) {
                        if (loadStartCallback != null) {
                            // Sent on load start, once per callback.
                            if (!loadStartCallback.isLoadStartNotified()) {
                                loadStartCallback.onLoadStart();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 重要_广告加载成功
     */
    protected void notifyLoaded() {
        PreloadLogger.log("PUBLISH_SDK", "notifyLoaded, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                + ", tpPlacementId: " + mTpPlacementId + ", " + this);
        runOnLoadCallbackThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    PreloadLogger.log("PUBLISH_SDK", "notifyLoaded, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                            + ", tpPlacementId: " + mTpPlacementId + ", " + mLoadListenerList.size() + ", " + PublishAdBase.this);

                    // An explicit Iterator lets each callback be removed while the list is walked;
                    // removing inside a for-each loop would throw ConcurrentModificationException.
                    Iterator<AdStateCallback> adLoadCallbackIterator = mLoadListenerList.iterator();

                    while (adLoadCallbackIterator.hasNext()) {
                        AdStateCallback next = adLoadCallbackIterator.next();
                        if (next != null) {
                            // Every queued callback gets the result.
                            next.onLoadSuccess(); // onAdLoaded
                            // Dequeued once told, so a later failure or timeout on this instance
                            // does not reach it again; null entries are left in place.
                            adLoadCallbackIterator.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * 重要_广告加载失败
     */
    protected void notifyLoadFailed(final AdError adError) {
        PreloadLogger.log("PUBLISH_SDK", "notifyLoadFailed, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                + ", tpPlacementId: " + mTpPlacementId + ", " + this);
        runOnLoadCallbackThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    PreloadLogger.log("PUBLISH_SDK", "notifyLoadFailed, apPlacementId: " + mApAdUnitInfo.getApPlacementId()
                            + ", tpPlacementId: " + mTpPlacementId + ", " + adError.getFullErrorInfo() + ", " + mLoadListenerList.size() + ", " + PublishAdBase.this);

                    // Same delivery as notifyLoaded: each non-null queued callback receives the
                    // error and is then removed.
                    Iterator<AdStateCallback> adLoadCallbackIterator = mLoadListenerList.iterator();

                    while (adLoadCallbackIterator.hasNext()) {
                        AdStateCallback next = adLoadCallbackIterator.next();
                        if (next != null) {
                            next.onLoadFailed(adError);
                            adLoadCallbackIterator.remove();
                        }
                    }
                }
            }
        });
    }

    protected void notifyLoadTimeout() {

        runOnLoadCallbackThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // Timeout is told to every callback but removes none, so they can still
                    // receive a later loaded or failed result.
                    for (final AdStateCallback loadStartCallback : mLoadListenerList) {
                        if (loadStartCallback != null) {
                            loadStartCallback.onLoadTimeout();
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加AP广告的展示、关闭、点击事件
     */
    public void setEventListener(TrackingAdListener eventListener) {
        // Replaces any previous listener; internalShow replaces it again with its own argument.
        this.mEventListener = eventListener;
    }

    /**
     * 添加广告源加载状态监听
     */
    public void setAdSourceStatusListener(AdSourceStatusListener adSourceStatusListener) {
        this.mAdSourceStatusListener = adSourceStatusListener;
    }


    /**
     * 展示广告
     */
    public void internalShow(String tkExtra, Activity activity, ViewGroup container, final TrackingAdListener eventListener) {
        // Set before show so events raised while showing reach the listener of this particular
        // show call.
        this.mEventListener = eventListener;
        internalSetTkExtra(tkExtra);
        show(activity, container);
    }

    public View getBannerView() {
        // Null unless a subclass overrides it.
        return null;
    }

    public APCustomNativeHandler getNativeAd() {
        // Null unless a subclass overrides it.
        return null;
    }

    public void internalSetTkExtra(String tkExtra) {
        setTkExtraMap(tkExtra);
    }

    /**
     * Empty by default, so for a subclass that does not override it internalShow only stores the
     * listener and extras.
     */
    protected void show(Activity activity, ViewGroup container) {
    }

    /**
     * 获取当前tpPlacementId
     */
    public String getTpPlacementId() {
        // Reads the AdConfig rather than mTpPlacementId, though refreshAPAdUnitInfo sets both
        // together; an empty string is returned when there is no config.
        if (mApAdUnitInfo != null) {
            return mApAdUnitInfo.tpPlacementId;
        }
        return "";
    }

    /**
     * 获取广告形式
     */
    public String getFormat() {
        return mFormat;
    }

    public Context getLoadContext() {
        // Example: if the Activity passed to internalLoad has been collected, the application
        // context is returned; null only when neither has ever been set.
        Context context = null;
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                context = activity;
            }
        }
        if (context == null) {
            context = mApplicationContext;
        }
        return context;
    }

    public final void refreshActivityContext(Activity activity) {
        // Replaces the held Activity without touching the application context; later
        // getLoadContext and getActivity calls prefer it.
        this.mActivityRef = new WeakReference<>(activity);
    }

    public void setTrackingInfo(AdTrackingInfo trackingInfo) {
        // Not synchronized; the event callback reads this field at event time when filling
        // waterfall and request IDs.
        mAdTrackingInfo = trackingInfo;
    }

    public AdTrackingInfo getAdTrackingInfo() {
        return mAdTrackingInfo;
    }

    public AdConfig getApAdUnitInfo() {
        return mApAdUnitInfo;
    }

    public void releaseEventListener() {
        // Only the show-event listener is dropped; the queued load callbacks are untouched.
        mEventListener = null;
    }

    public abstract boolean isAdReady();

    public abstract int getAdCacheNum();

    /**
     * Returning null makes isAdLoading report false.
     */
    public abstract ATAdStatusInfo checkAdStatus();

    public abstract List<ATAdInfo> checkValidAdCaches();

    /**
     * Called from handleLoadAd under this instance's lock, after the preload mark and event
     * callback are already in mTkExtraMap.
     */
    protected abstract void load(String adUnitId, Context context, Map<String, Object> localExtra);

    public abstract void entryAdScenario(String tpPlacementId, String scenario);

    public abstract void destroy();

    /**
     * Called by each internal* entry point before its subclass query, scenario or show call; the
     * load path does not call it.
     */
    protected abstract void setTkExtraMap(String tkExtra);

    protected void runOnMainThread(Runnable runnable) {
        // Posts through the shared MainExecutor; load notifications use its postLoadCallback path
        // instead.
        MainExecutor.getInstance().post(runnable);
    }

    private void runOnThreadPool(Runnable runnable) {
        MainExecutor.getInstance().execute(runnable);
    }

    private void runOnLoadCallbackThread(Runnable runnable) {
        // Used by all four notify methods for their runnables.
        MainExecutor.getInstance().postLoadCallback(runnable);
    }

    /**
     * Null when no Activity was given or it has been collected; unlike getLoadContext there is no
     * application-context fallback.
     */
    protected Activity getActivity() {

        Activity activity = null;
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        }
        return activity;
    }

    public List<ATAdInfo> internalCheckValidAdCaches(String tkExtra) {
        // Extras are set first, as in internalCheckAdStatus.
        internalSetTkExtra(tkExtra);
        return checkValidAdCaches();
    }
}
