/*
 * Drives one rewarded-video placement through the AnyThink publish SDK. onLoad registers
 * source-status listeners, sets local extras, requests a load and shows the ad as soon as one is
 * ready, either at once from the SDK cache or from the load callback. The load and playback
 * listeners forward each event to yPostListener, time the fill, show and click stages into the
 * inherited timing fields, and report them to AdTracker. isShow keeps the two show paths from both
 * calling onShow, isReward decides which reward outcome is reported on close, and onRecycle
 * detaches the status listeners.
 */
package com.talrevo.luck.ads.custom

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.rewardvideo.api.APRewardVideoListener
import com.google.gson.Gson
import com.talrevo.base.YSky
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.transaction.Config
import kotlin.math.abs

class YTOAPARewardVideo : YBaseParams() {

    private val TAG = "Reward_Ad"
    /**
     * Set by onReward or by play end, read on close to choose onRewardComplete or
     * onRewardNoComplete, and cleared after each close.
     */
    private var isReward = false
    /**
     * Stops the ready-at-once path in onLoad and onAdLoadSuccess from both calling onShow; onLoad
     * clears it when no ad is ready yet.
     */
    private var isShow = false

    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            // Start stamp for adFillTime, and the fallback base for adShowTime when no fill time
            // was recorded.
            reqLoadTime = System.currentTimeMillis()
            // Two listener instances are registered, one for all rewarded video and one keyed to
            // luckId; both report into mAdCustomSourceStatusListener, and onRecycle clears both.
            APAdManager.getInstance().setAdSourceStatusListenerForRewardVideo(
                AdCustomSourceStatusListener(
                    activity!!,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.REWARD,
                    mAdCustomSourceStatusListener
                )
            )
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                luckId,
                AdCustomSourceStatusListener(
                    activity!!,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.REWARD,
                    mAdCustomSourceStatusListener
                )
            )
            // Local extras are set before loadRewardVideo is called.
            loadRewardAd()
            APAdManager.getInstance().loadRewardVideo(activity, luckId, apAdLoadListener)
            // If the SDK already holds a ready ad, it is shown right away instead of waiting for
            // onAdLoadSuccess.
            if (isAdReady) {
                if (!isShow) {
                    isShow = true
                    onShow()
                }
                Log.i(TAG, "RewardAd is ready to show.")
            } else {
                isShow = false
                Log.i(TAG, "load RewardAd is ready to show.")
            }
        } catch (e: Exception) {
            // Any exception during setup or load, including a null activity hitting the non-null
            // assertions, is reported with code "-1" and the last source-status info, and then the
            // instance is recycled.
            yPostListener.onFail(
                YAdError(
                    luckId,
                    "-1",
                    e.message
                ),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            onRecycle()
        }
    }

    /**
     * Merges user_id and user_custom_data (app source, getCnl value and version joined by commas)
     * into mLocalCustomMap, creating the map on first use. Keys with those names are overwritten,
     * while other keys stay. The map is then set as a local extra both for all rewarded video and
     * for luckId.
     */
    private fun loadRewardAd() {
        val map: MutableMap<String, String> = HashMap()
        map["user_id"] = YSky.getUserId()
        map["user_custom_data"] =
            YSky.getAppSource() + "," + YSky.getCnl() + "," + YSky.getVersion()
        if (mLocalCustomMap == null) {
            mLocalCustomMap = HashMap()
        }
        mLocalCustomMap!!.putAll(map)
        APSDK.setLocalExtraForRewardVideo(mLocalCustomMap)
        APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap);
    }

    override fun onShow() {
        showAd()
    }

    /**
     * Detaches both source-status listeners registered in onLoad before the base cleanup; it runs
     * on load failure, on play failure and on exceptions in onLoad.
     */
    override fun onRecycle() {
        //remove the callback
        APAdManager.getInstance().setAdSourceStatusListenerForRewardVideo(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId, null)
        super.onRecycle()
    }

    // 预加载
    private val apAdLoadListener: APAdLoadListener = object : APAdLoadListener {

        override fun onAdLoadStart(placementId: String?, ext: APExtraInfo?) {
            // ext is asserted non-null, and its format is mapped through Config.getType2 for the
            // start event.
            val adType = Config.getType2(ext!!.format)
            AdTracker.adMinForAdStart(null, placementId, adType, ext)
        }

        override fun onAdLoadSuccess(placementId: String?, ext: APExtraInfo?) {
            yPostListener?.onAdLoadSuccess(luckId, ext)
            Log.d(TAG, "onRewardedVideoAdLoaded")
            // Fill time is measured from reqLoadTime: a request at 1000 and a fill at 1800 give an
            // adFillTime of 800.
            fillDoneTime = System.currentTimeMillis()
            adFillTime = fillDoneTime - reqLoadTime
            Log.e(TAG, "填充完成时间: $fillDoneTime, 填充耗时：$adFillTime")
            Log.e(TAG, "--------------------------------")
            Log.e(TAG, "预加载时间: ${ext?.preloadTime}")
            var adInfo: ATAdInfo? = null
            // Picks the first cached ATAdInfo for tracking, taken from cachesForHighPrice when
            // filledSource is 1 and from cachesForPlacement otherwise. With no cache or an empty
            // list, adInfo stays null and the tracking call still runs.
            if (ext != null && APAdManager.getInstance()
                    .checkAdCachesForRewardVideo(luckId) != null
            ) {
                if (ext.filledSource == 1) {
                    if (APAdManager.getInstance()
                            .checkAdCachesForRewardVideo(luckId)
                            .cachesForHighPrice != null && APAdManager.getInstance()
                            .checkAdCachesForRewardVideo(luckId)
                            .cachesForHighPrice.size > 0
                    ) {
                        adInfo = APAdManager.getInstance()
                            .checkAdCachesForRewardVideo(luckId)
                            .cachesForHighPrice[0]
                        Log.e(TAG, "高价值")
                    }
                } else {
                    //普通广告
                    if (APAdManager.getInstance()
                            .checkAdCachesForRewardVideo(luckId) != null
                    ) {
                        Log.e(TAG, "onAdLoadSuccess-1")
                        if (APAdManager.getInstance()
                                .checkAdCachesForRewardVideo(luckId)
                                .cachesForPlacement != null && APAdManager.getInstance()
                                .checkAdCachesForRewardVideo(luckId)
                                .cachesForPlacement.size > 0
                        ) {
                            Log.e(TAG, "onAdLoadSuccess-2")
                            adInfo = APAdManager.getInstance()
                                .checkAdCachesForRewardVideo(luckId)
                                .cachesForPlacement[0]
                            Log.e(TAG, "普通广告")
                        }
                    } else {
                        LogUtils.e("checkAdCachesForRewardVideo is null")
                        return
                    }
                }
            }

            // The fill is tracked before the show, and onShow runs only if onLoad has not already
            // shown the ready ad.
            AdTracker.adLoadSuzTracker(mFromPage, luckId, luckTypeId, adInfo, adFillTime, ext?.filledSource)
            if (!isShow) {
                isShow = true
                onShow()
            }
        }

        override fun onAdLoadFail(placementId: String?, adError: AdError?, ext: APExtraInfo?) {
            Log.d(TAG, "onRewardedVideoAdFailed" + adError?.fullErrorInfo)
            // The failure is forwarded with the placement and error, and then onRecycle clears the
            // listeners.
            yPostListener.onAdLoadFail(placementId, adError)
            onRecycle()
        }

    }

    // 播放监听
    private val mATRewardVideoListener: APRewardVideoListener = object : APRewardVideoListener {
        override fun onRewardedVideoAdPlayStart(
            placementId: String?,
            adInfo: ATAdInfo?,
            ext: APExtraInfo?
        ) {
            Log.d(TAG, "onRewardedVideoAdPlayStart")
            Log.d(TAG, "onRewardedVideoAdPlayStart" + Gson().toJson(adInfo?.extInfoMap))
            Log.d(TAG, "onRewardedVideoAdPlayStart" + Gson().toJson(adInfo?.localExtra))
            yPostListener?.let {
                it.onRewardedVideoAdPlayStart(placementId, adInfo, ext)
            }
            // adShowTime is measured from the fill, or from the request if no fill was recorded. A
            // difference equal to showDoneTime means the start stamp was 0, and that case is
            // reported as 0: reqLoadTime 0 with showDoneTime 4000 gives 0, while reqLoadTime 1000
            // gives 3000.
            showDoneTime = System.currentTimeMillis()
            if (fillDoneTime > 0) {
                adShowTime = if (abs(fillDoneTime - showDoneTime) != showDoneTime) {
                    abs(fillDoneTime - showDoneTime)
                } else {
                    0
                }
            } else {
                adShowTime = if (abs(reqLoadTime - showDoneTime) != showDoneTime) {
                    abs(reqLoadTime - showDoneTime)
                } else {
                    0
                }
            }

            Log.e(TAG, "广告展示时间：$showDoneTime" + ", 广告展示耗时：" + adShowTime)
            AdTracker.adSuzTracker(mFromPage, luckId, luckTypeId, adInfo, ext?.filledSource, adShowTime)
        }

        override fun onRewardedVideoAdPlayEnd(
            placementId: String?,
            adInfo: ATAdInfo?,
            ext: APExtraInfo?
        ) {
            Log.d(TAG, "onRewardedVideoAdPlayEnd")
            // Reaching the end of playback counts as earned, just as onReward does.
            isReward = true
            yPostListener?.let {
                it.onRewardedVideoAdPlayEnd(placementId, adInfo, ext)
            }
            // Uses the SDK preloadTime when adFillTime is 0, then adds show and click times:
            // adFillTime 800, adShowTime 1200 and adClickTime 300 give 2300.
            adTotalTime = if (adFillTime == 0L) {
                ext!!.preloadTime
            } else {
                adFillTime
            } + adShowTime + adClickTime
            Log.e(
                TAG, "preLoadTime: ${ext!!.preloadTime}, " +
                        "adFillTime: $adFillTime, " +
                        "请求广告到点击过程的总耗时: $adTotalTime"
            )
            AdTracker.adLoadCompleteTracker(mFromPage, luckId, luckTypeId, adInfo!!, ext.filledSource)
        }

        override fun onRewardedVideoAdPlayFailed(
            placementId: String?,
            adError: AdError?,
            adInfo: ATAdInfo?,
            ext: APExtraInfo?
        ) {
            Log.d(TAG, "onRewardedVideoAdPlayFailed")
            yPostListener?.let {
                it.onRewardedVideoAdPlayFailed(placementId, adError, adInfo, ext)
            }
            // A play failure is tracked through the load-failure tracker, and then the instance is
            // recycled.
            AdTracker.adLoadFailedTracker(mFromPage, luckId, luckTypeId, adError)
            onRecycle()
        }

        override fun onRewardedVideoAdClosed(
            placementId: String?,
            adInfo: ATAdInfo?,
            ext: APExtraInfo?
        ) {
            Log.d(TAG, "onRewardedVideoAdClosed")
            yPostListener?.let {
                it.onRewardedVideoAdClosed(placementId, adInfo, ext)
            }
            // True if onReward or play end fired before the close.
            if (isReward) {
                yPostListener!!.onRewardComplete(
                    YATAdInfoFactory.create(
                        luckId,
                        adInfo
                    )
                )
            } else {
                yPostListener!!.onRewardNoComplete(
                    YATAdInfoFactory.create(
                        luckId,
                        adInfo
                    )
                )
            }
            // The next ad from this object earns its own reward.
            isReward = false
        }

        override fun onRewardedVideoAdPlayClicked(
            placementId: String?,
            adInfo: ATAdInfo?,
            ext: APExtraInfo?
        ) {
            Log.d(TAG, "onRewardedVideoAdPlayClicked")
            yPostListener?.let {
                it.onRewardedVideoAdPlayClicked(placementId, adInfo, ext)
            }
            clickDoneTime = System.currentTimeMillis()
            // Click time counts from play start: showDoneTime 5000 and a click at 7500 give 2500.
            // It enters adTotalTime only if the click comes before play end.
            adClickTime = clickDoneTime - showDoneTime
            Log.e(TAG, "点击广告时间： $clickDoneTime" + ", 广告点击耗时：$adClickTime")
            AdTracker.adClickTracker(mFromPage, luckId, luckTypeId, adInfo, ext?.filledSource, adClickTime)
        }

        override fun onReward(placementId: String?, adInfo: ATAdInfo?, ext: APExtraInfo?) {
            Log.d(TAG, "onReward")
            // Only marks the reward as earned; the outcome goes to yPostListener when the ad
            // closes.
            isReward = true

            yPostListener?.let {
                it.onReward(placementId, adInfo, ext)
            }
        }

    }

    private val mAdCustomSourceStatusListener: AdCustomSourceStatusListener.AdSourceCallBack =
        object : AdCustomSourceStatusListener.AdSourceCallBack {

            // Keeps the latest ATAdInfo from the source-status listeners in yatAdInfo, which the
            // error path in onLoad passes to onFail.
            override fun onResult(adInfo: ATAdInfo?, adError: AdError?) {
                yatAdInfo = adInfo
            }
        }

    private fun showAd() {
        // Playback events for this show go to mATRewardVideoListener.
        APAdManager.getInstance().showRewardVideo(activity, luckId, mATRewardVideoListener)
    }

    /**
     * Read from the SDK on every access rather than stored.
     */
    private val isAdReady: Boolean
        get() = APAdManager.getInstance().isAdReadyForRewardVideo(luckId)

}
