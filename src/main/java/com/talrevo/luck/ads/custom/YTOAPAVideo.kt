/*
 * Loads and shows an interstitial ad through the AnyThink publish SDK for the placement `luckId`.
 * It passes each lifecycle event on to `yPostListener` and reports timings to `AdTracker`.
 * `onLoad` registers local extras and source-status listeners, then starts a load. If an ad is
 * already cached it shows it at once; otherwise `apAdLoadListener` shows it when the load
 * succeeds. The callbacks share the timestamps `reqLoadTime`, `fillDoneTime` and `showDoneTime`,
 * which give the fill, show and click durations. A load failure, a close, a video error or an
 * exception in `onLoad` all end in `onRecycle`.
 */
package com.talrevo.luck.ads.custom

import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.interstitial.api.APInterstitialListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.transaction.Config

import java.util.HashMap
import kotlin.math.abs

/*
 * 插屏广告
 * 加载失败有回调
 */
class YTOAPAVideo : YBaseParams() {
    private val TAG = "Inter_video"
    /**
     * Set to true just before each `showInterstitial` call in this class. Both the ready path in
     * `onLoad` and `onAdLoadSuccess` check it, so the second of those paths to run does not show
     * the ad again.
     */
    var isShow = false

    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            // Start time for `adFillTime`, and the fallback reference for `adShowTime` when no
            // fill time was recorded.
            reqLoadTime = System.currentTimeMillis()
            // When no extras map exists, an empty one is created, so the same map object is given
            // both to the interstitial-wide setter and to the per-placement setter.
            if (mLocalCustomMap == null) {
                mLocalCustomMap = HashMap<String, Any>()
            }
            APSDK.setLocalExtraForInterstitial(mLocalCustomMap)
            APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap)

            // Two separate `AdCustomSourceStatusListener` objects are registered, one format-wide
            // and one for this placement. Both forward to `mAdCustomSourceStatusListener`, which
            // stores `yatAdInfo` for later failure reports.
            APAdManager.getInstance().setAdSourceStatusListenerForInterstitial(
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.INSERT,
                    mAdCustomSourceStatusListener
                )
            )
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                luckId,
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.INSERT,
                    mAdCustomSourceStatusListener
                )
            )

            // 加载广告
            APAdManager.getInstance().loadInterstitial(activity, luckId, apAdLoadListener)
            // Checked right after the load starts. If the SDK already holds a ready ad, it is
            // shown here. When `onAdLoadSuccess` arrives later, `isShow` is already true, so it
            // does not show the ad a second time.
            if (isAdReady) {
                if (!isShow) {
                    isShow = true
                    APAdManager.getInstance().showInterstitial(activity, luckId, apEventListener)
                }
                LogUtils.i("插屏广告已就绪")
            } else LogUtils.i("插屏广告加载")
        } catch (e: Exception) {
            // Any exception is reported as a failure with a null `AdError`, together with whatever
            // source info was captured, and the listeners are then cleared.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null), YATAdInfoFactory.create(luckId, yatAdInfo))
            onRecycle()
        }
    }

    /**
     * Unregisters both source-status listeners installed in `onLoad` before the base class
     * cleanup. It is reached from load failure, close, video error and the exception path in
     * `onLoad`.
     */
    override fun onRecycle() {
        // 渠道回调
        APAdManager.getInstance().setAdSourceStatusListenerForInterstitial(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId, null)
        super.onRecycle()
    }

    private var apAdLoadListener: APAdLoadListener = object :
        APAdLoadListener {
        override fun onAdLoadStart(placementId: String?, apExtraInfo: APExtraInfo?) {
            // The `!!` throws if the SDK passes a null `APExtraInfo`. The format is mapped through
            // `Config.getType2` before the start is tracked.
            val adType = Config.getType2(apExtraInfo!!.format)
            //建议在此处上报本次加载广告的开始加载请求统计
            AdTracker.adMinForAdStart(null, placementId, adType, apExtraInfo)
        }

        override fun onAdLoadSuccess(apPlacementId: String, apExtraInfo: APExtraInfo) {
            LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告id $apPlacementId)")
            LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告额外信息 $apPlacementId)")
            yPostListener?.onAdLoadSuccess(luckId, apExtraInfo)
            // Shows the ad only if `onLoad` did not already show it through the ready path.
            if (!isShow) {
                isShow = true
                //广告加载成功后展示广告
                APAdManager.getInstance().showInterstitial(activity, luckId, apEventListener)
            }
            fillDoneTime = System.currentTimeMillis()
            // Example: `reqLoadTime` 1000 and `fillDoneTime` 1750 give an `adFillTime` of 750 ms.
            adFillTime = fillDoneTime - reqLoadTime
            Log.e(TAG, "填充完成时间: $fillDoneTime, 填充耗时：$adFillTime")

            Log.e(TAG, "--------------------------------")
            Log.e(TAG, "预加载时间: ${apExtraInfo.preloadTime}")

            // 取本次填充的广告信息
            var adInfo: ATAdInfo? = null
            if (APAdManager.getInstance().checkAdCachesForInterstitial(luckId) != null) {
                // filledSource 1 takes the first high-price cache entry; any other value takes the
                // first placement cache entry. If the chosen list is empty, adInfo stays null
                // and is reported as null.
                if (apExtraInfo.filledSource == 1) {
                    if (APAdManager.getInstance()
                            .checkAdCachesForInterstitial(luckId).getCachesForHighPrice() != null
                        && APAdManager.getInstance()
                            .checkAdCachesForInterstitial(luckId).getCachesForHighPrice()
                            .size > 0
                    ) {
                        // 高价值
//上报本次填充的广告原始信息
                        adInfo =
                            APAdManager.getInstance().checkAdCachesForInterstitial(luckId)
                                .getCachesForHighPrice()[0]
                        Log.e(TAG, "高价值")
                    }
                } else {
                    // 普通广告
                    Log.e(TAG, "onAdLoadSuccess-1")
                    // If the cache query now returns null, this returns early, and
                    // `adLoadSuzTracker` below is skipped for this fill.
                    if (APAdManager.getInstance().checkAdCachesForInterstitial(luckId) == null) {
                        LogUtils.e("checkAdCachesForInterstitial is null")
                        return
                    }
                    if (APAdManager.getInstance()
                            .checkAdCachesForInterstitial(luckId)!!
                            .cachesForPlacement != null
                        && APAdManager.getInstance()
                            .checkAdCachesForInterstitial(luckId)!!
                            .cachesForPlacement.size > 0
                    ) {
                        Log.e(TAG, "onAdLoadSuccess-2")
                        adInfo = APAdManager.getInstance()
                            .checkAdCachesForInterstitial(luckId)!!
                            .cachesForPlacement[0]
                        Log.e(TAG, "普通广告")
                    }
                }
            }
            // Reports the fill even when no cache entry was found; in that case `adInfo` is null.
            // `filledSource` is passed along as the SDK gave it.
            AdTracker.adLoadSuzTracker(
                mFromPage,
                luckId,
                luckTypeId,
                adInfo,
                adFillTime,
                apExtraInfo.filledSource
            )
        }

        // Reports the failure in two forms: first `onFail`, built from the error and the last
        // source `yatAdInfo`, then the raw `onAdLoadFail`. After that the listeners are
        // unregistered.
        override fun onAdLoadFail(apPlacementId: String?, adError: AdError?, apExtraInfo: APExtraInfo?) {
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告id $apPlacementId)")
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告失败信息 $adError)")

            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, adError), YATAdInfoFactory.create(luckId, yatAdInfo))
            yPostListener.onAdLoadFail(apPlacementId, adError)
            onRecycle()
        }

    }

    /**
     * 渠道回调
     */
    private var mAdCustomSourceStatusListener = object : AdCustomSourceStatusListener.AdSourceCallBack {
        // Keeps the latest `ATAdInfo` from either source listener, overwriting any earlier value,
        // null included. The `adError` argument is ignored.
        override fun onResult(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
        }
    }

    private val apEventListener = object : APInterstitialListener {
        // 广告显示时回调，显示广告时会向外抛出的事件回调
        override fun onInterstitialAdShow(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
            Log.d(TAG, "onInterstitialAdShow $adInfo")
            if (null != yPostListener) yPostListener.onInterstitialAdShow(placementId, adInfo, apExtraInfo)
            showDoneTime = System.currentTimeMillis()
            // The show delay is measured from the fill time when one exists, otherwise from the
            // request time. If the chosen reference is 0, the absolute difference equals
            // `showDoneTime` itself and 0 is recorded. Example: `fillDoneTime` 1750 and
            // `showDoneTime` 2100 give 350. With `fillDoneTime` 0 and `reqLoadTime` 0, the result
            // is 0.
            adShowTime =
                if (fillDoneTime > 0) {
                    if (abs(fillDoneTime - showDoneTime) != showDoneTime) abs(fillDoneTime - showDoneTime)
                    else 0L
                } else {
                    if (abs(reqLoadTime - showDoneTime) != showDoneTime) abs(reqLoadTime - showDoneTime)
                    else 0L
                }
            Log.e(TAG, "广告展示时间：$showDoneTime, 广告展示耗时：$adShowTime")
            AdTracker.adSuzTracker(
                mFromPage,
                luckId,
                luckTypeId,
                adInfo,
                apExtraInfo.filledSource,
                adShowTime,
                status
            )
        }

        override fun onInterstitialAdClicked(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
            Log.d(TAG, "onInterstitialAdClicked")
            if (null != yPostListener) yPostListener.onInterstitialAdClicked(placementId, adInfo, apExtraInfo)
            clickDoneTime = System.currentTimeMillis()
            // 展示到点击的耗时
            adClickTime = clickDoneTime - showDoneTime
            Log.e(TAG, "点击广告时间： $clickDoneTime, 广告点击耗时：$adClickTime")
            AdTracker.adClickTracker(
                mFromPage,
                luckId,
                luckTypeId,
                adInfo,
                apExtraInfo.filledSource,
                adClickTime
            )
        }

        override fun onInterstitialAdClose(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo
        ) {
            Log.d(TAG, "onInterstitialAdClose")
            if (null != yPostListener) yPostListener.onInterstitialAdClose(placementId, adInfo, apExtraInfo)
            // Closing the ad ends this object's cycle and unregisters the source-status listeners.
            onRecycle()
        }

        override fun onInterstitialAdVideoStart(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo
        ) {
            if (null != yPostListener) yPostListener.onInterstitialAdVideoStart(
                placementId,
                adInfo,
                apExtraInfo
            )
        }

        override fun onInterstitialAdVideoEnd(
            placementId: String,
            adInfo: ATAdInfo,
            apExtraInfo: APExtraInfo
        ) {
            if (null != yPostListener) yPostListener.onInterstitialAdVideoEnd(
                placementId,
                adInfo,
                apExtraInfo
            )
        }

        override fun onInterstitialAdVideoError(
            placementId: String?,
            adError: AdError?,
            apExtraInfo: APExtraInfo?
        ) {
            if (null != yPostListener) yPostListener.onInterstitialAdVideoError(
                placementId,
                adError,
                apExtraInfo
            )
            Log.d(TAG, "onVideoError")
            // An error whose `platformCode` is "5002" is not passed to `onFail`. A null `adError`
            // gives a null code, which is not equal to "5002", so it is reported. Every video
            // error is still tracked as a load failure and then recycled.
            if (adError?.platformCode != "5002") {
                //当广告播放失败时回调
                yPostListener.onFail(
                    YATAdInfoFactory.createFail(
                        luckId,
                        adError
                    ), YATAdInfoFactory.create(
                        luckId,
                        yatAdInfo
                    )
                )
            }
            AdTracker.adLoadFailedTracker(mFromPage, luckId, luckTypeId, adError)
            onRecycle()
        }
    }

    /**
     * Reads the SDK's readiness for `luckId` on every access; nothing is cached here.
     */
    private val isAdReady: Boolean
        private get() = APAdManager.getInstance().isAdReadyForInterstitial(luckId)
}
