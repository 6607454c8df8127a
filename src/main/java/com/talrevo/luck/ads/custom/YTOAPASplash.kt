/*
 * Drives one splash ad through APAdManager. onLoad reports the request, merges the container's
 * width and height into the local extras, registers source-status listeners, enters the splash
 * scenario and starts loading. When the SDK reports the ad ready, a show is posted to the main
 * looper, and load results go to yPostListener and AdTracker. The event listener forwards show,
 * click and dismiss, and derives elapsed times from timestamp fields shared with the load path.
 * onRecycle clears pending posts and both listeners, and it runs on exceptions, load failure and
 * dismiss.
 */
package com.talrevo.luck.ads.custom

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.splash.api.APSplashAdLoadListener
import com.anythink.publish.splash.api.APSplashEventListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.transaction.Config
import kotlin.math.abs

class YTOAPASplash:YBaseParams() {


    /**
     * Set to true before each delayed post in onLoad and onAdLoadSuccess, and nothing here resets
     * it, so at most one show is scheduled per instance.
     */
    var isShow: Boolean = false

    private val TAG = "topon_Splash"
    /**
     * Delay before showSplash is posted, 5 * 1000L = 5000 ms; it does not limit how long loading
     * may take.
     */
    private val mTimeOut: Long = 5 * 1000L
    /**
     * Error code put in the YAdError for both timeout paths.
     */
    private val mTimeCode: String = "8888"
    var mHandler = Handler(Looper.getMainLooper())

    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            //记录请求加载时间
            reqLoadTime = System.currentTimeMillis()
            // The !! throws if no container is set; the catch below then reports onFail and
            // recycles.
            val layoutParams = viewGroup!!.getLayoutParams()
            val localExtra: MutableMap<String, Any> = HashMap()
            localExtra["key_width"] = layoutParams.width
            localExtra["key_height"] = layoutParams.height
            if (mLocalCustomMap == null)
                mLocalCustomMap = HashMap()
            // The size keys overwrite any earlier key_width/key_height in the shared map. The
            // values are raw layout params, so MATCH_PARENT or WRAP_CONTENT arrive as their
            // negative constants.
            mLocalCustomMap.putAll(localExtra)
            APSDK.setLocalExtraForSplash(mLocalCustomMap)
            /**传入LocalExtra对象，包含广告容器的宽高*/
            APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap)
            // The same kind of listener is registered twice, once for all splash ads and once for
            // this placement. Both feed mAdCustomSourceStatusListener, and onRecycle clears both.
            APAdManager.getInstance().setAdSourceStatusListenerForSplash(
                AdCustomSourceStatusListener(activity, luckTypeId, yPostListener, luckId,
                    LuckTypeId.SPLASH,mAdCustomSourceStatusListener)
            )
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId,
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.SPLASH,
                    mAdCustomSourceStatusListener
                )
            )
            //启动广告流程
            APAdManager.getInstance().entryAdScenarioForSplash(luckId)
            /**
             * 加载广告
             */
            APAdManager.getInstance().loadSplash(activity, luckId, apAdLoadListener)
            // Checking right after loadSplash covers an ad that is already cached; otherwise the
            // show waits for onAdLoadSuccess.
            if (isAdReady()) {
                if (!isShow) {
                    isShow = true
                    // showSplash always runs on the main looper 5000 ms after readiness is seen,
                    // not at once, unless onRecycle runs within that delay.
                    mHandler.postDelayed({
                        APAdManager.getInstance()
                            .showSplash(activity, luckId, viewGroup, apEventListener)
                    }, mTimeOut)
                }
                //广告已就绪
                LogUtils.i("广告已就绪")
            } else {
                LogUtils.i("广告正在加载")
            }
        }catch (e:Exception){
            // yatAdInfo is whatever the source-status callback last stored, so it can be null when
            // loading fails early.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,null),YATAdInfoFactory.create(luckId,yatAdInfo))
            onRecycle()
        }
    }

    override fun onRecycle() {
        // A show still waiting on the handler is dropped with the rest.
        mHandler.removeCallbacksAndMessages(null)
        APAdManager.getInstance().setAdSourceStatusListenerForSplash(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId,null)
        super.onRecycle()
    }

    private val apAdLoadListener: APSplashAdLoadListener = object : APSplashAdLoadListener {
        override fun onAdLoadSuccess(
            placementId: String,
            isTimeout: Boolean,
            apExtraInfo: APExtraInfo
        ) {
            LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告id $luckId)")
            LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告额外信息 $apExtraInfo)")

            var adInfo: ATAdInfo? =null

            // A timed-out success is turned into onFail with mTimeCode, and no fill time or load
            // tracking is recorded.
            if (isTimeout) {
                LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告id $placementId)")
                if (yPostListener != null) {
                    yPostListener.onFail(YAdError(luckId, mTimeCode, "广告加载超时"), null)
                }
            } else {
                fillDoneTime = System.currentTimeMillis()
                // For example, a request at 1000 and a fill at 1800 give adFillTime 800 ms.
                adFillTime = fillDoneTime - reqLoadTime
                // yPostListener.onAdLoadSuccess is called only when the SDK reports the ad ready,
                // but load tracking below runs either way.
                if (isAdReady()) {
                    if (!isShow) {
                        isShow = true
                        mHandler.postDelayed({
                            APAdManager.getInstance()
                                .showSplash(activity, luckId, viewGroup, apEventListener)
                        }, mTimeOut)
                    }
                    //广告已就绪
                    if (yPostListener != null)
                        yPostListener.onAdLoadSuccess(luckId, apExtraInfo)
                }
                //高价值广告
                if (APAdManager.getInstance().checkAdCachesForSplash(luckId) != null) {
                    // filledSource 1 takes the first high-price cache entry, and any other value
                    // takes the first placement cache entry. adInfo stays null when the chosen
                    // list is null or empty.
                    if (apExtraInfo.filledSource == 1) {
                        if (APAdManager.getInstance().checkAdCachesForSplash(luckId).cachesForHighPrice != null
                            && APAdManager.getInstance()
                                .checkAdCachesForSplash(luckId).cachesForHighPrice.size > 0
                        ) {
                            adInfo = APAdManager.getInstance()
                                .checkAdCachesForSplash(luckId).cachesForHighPrice[0]
                            Log.e(TAG, "高价值")
                        }
                    } else {    // 普通广告
                        if (APAdManager.getInstance().checkAdCachesForSplash(luckId) == null){
                            LogUtils.e("checkAdCachesForSplash is null")
                            return
                        }
                        Log.e(TAG, "onAdLoadSuccess-1")
                        if (APAdManager.getInstance().checkAdCachesForSplash(luckId).cachesForPlacement != null
                            && APAdManager.getInstance()
                                .checkAdCachesForSplash(luckId).cachesForPlacement.size > 0
                        ) {
                            Log.e(TAG, "onAdLoadSuccess-2")
                            adInfo = APAdManager.getInstance()
                                .checkAdCachesForSplash(luckId).cachesForPlacement[0]
                            Log.e(TAG, "普通广告")
                        }
                    }
                }
                // adInfo may be null here when no cache entry was found.
                AdTracker.adLoadSuzTracker(
                    mFromPage, luckId, luckTypeId, adInfo,
                    adFillTime, apExtraInfo.filledSource
                )
            }
        }

        override fun onAdLoadStart(placementId: String?, apExtraInfo: APExtraInfo?) {
            // The !! throws if the SDK passes a null apExtraInfo.
            AdTracker.adMinForAdStart(null,placementId, Config.getType2(apExtraInfo!!.format),apExtraInfo)
        }

        override fun onAdLoadTimeout(placementId: String?, apExtraInfo: APExtraInfo?) {

            // Unlike onAdLoadFail, this path does not call onRecycle, so the listeners and any
            // posted show stay in place.
            yPostListener.onFail(YAdError(luckId, mTimeCode, "广告加载超时"), null)
        }

        override fun onAdLoadFail(
            placementId: String?,
            adError: AdError?,
            apExtraInfo: APExtraInfo?
        ) {
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告id $placementId)")
            LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告失败信息 $adError)")
            if (yPostListener != null) {
                yPostListener.onAdLoadFail(placementId, adError)
            }
            AdTracker.adLoadFailedTracker(mFromPage, luckId, luckTypeId, adError)
            // Recycling here drops the scheduled show and both source-status listeners.
            onRecycle()
        }


    }

    /**
     * Copies the ad info reported by the source-status listener into the shared yatAdInfo and
     * ignores adError.
     */
    private var mAdCustomSourceStatusListener = object :
        AdCustomSourceStatusListener.AdSourceCallBack {
        override fun onResult(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
        }
    }

    private val apEventListener: APSplashEventListener = object : APSplashEventListener {


        override fun onAdShow(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
            Log.d(TAG, "onAdShow")
            if (yPostListener != null)
                yPostListener.onAdShow(placementId, adInfo, apExtraInfo)
            showDoneTime = System.currentTimeMillis()
            // The gap is measured from the fill when one was recorded, else from the request. For
            // example, a fill at 1800 and a show at 6800 give 5000. When the reference timestamp
            // is still 0, the absolute difference equals showDoneTime, and the check yields 0.
            if (fillDoneTime > 0) {
                adShowTime =
                    if ((abs(fillDoneTime - showDoneTime) != showDoneTime)) abs(fillDoneTime - showDoneTime) else 0
            } else {
                adShowTime =
                    if ((abs(reqLoadTime - showDoneTime) != showDoneTime)) abs(reqLoadTime - showDoneTime) else 0
            }
            Log.e(TAG, "广告展示时间：$showDoneTime, 广告展示耗时：$adShowTime")
            AdTracker.adSuzTracker(
                mFromPage,
                luckId,
                luckTypeId,
                adInfo,
                apExtraInfo.filledSource,
                adShowTime
            )
        }

        override fun onAdClick(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
            Log.d(TAG, "onAdClick")
            if (yPostListener != null)
                yPostListener.onAdClick(placementId, adInfo, apExtraInfo)
            clickDoneTime = System.currentTimeMillis()
            // For example, a show at 6800 and a click at 9300 give adClickTime 2500 ms. If no show
            // was recorded, showDoneTime is 0 and the value becomes the raw click timestamp.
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

        override fun onAdDismiss(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
            Log.d(TAG, "onAdDismiss")
            if (yPostListener != null)
                yPostListener.onAdDismiss(placementId, adInfo, apExtraInfo)
            // Dismissal ends the cycle: pending posts and listeners are cleared.
            onRecycle()
        }

    }

    /**
     * Readiness comes entirely from the SDK for this placement id and is checked from both onLoad
     * and onAdLoadSuccess.
     */
    private fun isAdReady(): Boolean {
        return APAdManager.getInstance().isAdReadyForSplash(luckId)
    }

}
