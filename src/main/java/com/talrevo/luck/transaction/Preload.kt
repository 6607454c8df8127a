package com.talrevo.luck.transaction

import android.app.Activity
import com.anythink.core.api.AdError
import com.talrevo.luck.LuckHelper
import com.talrevo.luck.tracker.AdTracker
import kotlin.math.abs

/**
 *<pre>
 * desc        :广告预加载回调
 *</pre>
 */
class Preload {
    companion object {
        /**
         * 广告预加载回调
         * @param context activity context
         * @param luckType 广告类型
         * @param reqLoadTime 广告请求时间
         * */
        fun getPreloaderListener(context: Activity?, reqLoadTime: Long, luckType: Int): com.anythink.publish.core.api.APAdLoadListener? {
            // reqLoadTime and luckType are fixed when the listener is built, so every later
            // callback measures from that same start time.
            return object : com.anythink.publish.core.api.APAdLoadListener{
                /**
                 * 当前广告位，开始load时，会回调当前函数.
                 * @param placementId 广告位ID.
                 * @param extraInfo 广告源相关信息.
                 */
                override fun onAdLoadStart(placementId: String?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    // The !! throws if the SDK passes null extra info; the format string is turned
                    // into a type code through getType2.
                    val format = extraInfo!!.format
                    AdTracker.adMinForAdStart(null, placementId, Config.getType2(format),extraInfo)
                }
                /**
                 * 当前广告位，Load完成后，会回调当前函数.
                 * @param placementId 广告位ID.
                 * @param extraInfo 当前Offer的广告关联信息.
                 */
                override fun onAdLoadSuccess(placementId: String?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    // The elapsed time is the absolute gap to reqLoadTime, so it is never negative.
                    // For example, 5000 against 4200 gives 800 ms.
                    val suzTime = System.currentTimeMillis()
                    // The screen name is null when no activity was given; tracking still runs with
                    // the null name.
                    val simpleName = context?.javaClass?.simpleName
                    AdTracker.adLoadSuzTracker(simpleName, placementId!!,luckType, LuckHelper.atAdInfo, abs(suzTime - reqLoadTime),extraInfo?.filledSource)
                }
                /**
                 * 当前广告位，Load失败后，会回调当前函数.
                 * @param placementId 广告位ID.
                 * @param adError 错误信息.
                 */
                override fun onAdLoadFail(placementId: String?, adError: AdError?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    val simpleName = context?.javaClass?.simpleName
                    // The !! throws if the placement id is null, so a failure without an id
                    // is never tracked.
                    AdTracker.adLoadFailedTracker(simpleName, placementId!!,luckType, adError)
                }
            }
        }
        /**
         * splash广告预加载回调
         * @param context activity context
         * @param luckType 广告类型
         * @param reqLoadTime 广告请求时间
         * */
        fun getSplashPreloaderListener( context: Activity?, reqLoadTime: Long, luckType: Int):com.anythink.publish.splash.api.APSplashAdLoadListener?{
            // This repeats the general listener's tracking for splash, and the success callback
            // also receives a timeout flag.
            return object : com.anythink.publish.splash.api.APSplashAdLoadListener {
                override fun onAdLoadStart(placementId: String?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    val format = extraInfo!!.format
                    AdTracker.adMinForAdStart(null, placementId, Config.getType2(format),extraInfo)
                }
                /**
                 * splash广告加载成功.
                 * @param placementId 广告位ID.
                 * @param isTimeout 是否超时.
                 * @param extraInfo 广告源相关信息.
                 */
                override fun onAdLoadSuccess(placementId: String?, isTimeout: Boolean, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    // The timeout flag isTimeout does not affect the tracked load time.
                    val suzTime = System.currentTimeMillis()
                    val simpleName = context?.javaClass?.simpleName
                    // This uses extraInfo, because the second argument here is the timeout flag.
                    AdTracker.adLoadSuzTracker(simpleName, placementId!!,luckType, LuckHelper.atAdInfo, abs(suzTime - reqLoadTime),extraInfo?.filledSource)
                }
                /**
                 * splash广告加载失败
                 * @param placementId 广告位ID.
                 * @param adError 错误信息.
                 */
                override fun onAdLoadFail(placementId: String?, adError: AdError?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                    val simpleName = context?.javaClass?.simpleName
                    AdTracker.adLoadFailedTracker(simpleName, placementId!!,luckType, adError)
                }
                /**
                 * splash广告等待超时
                 * @param placementId 广告位ID.
                 * @param extraInfo 广告源相关信息.
                 * */
                override fun onAdLoadTimeout(placementId: String?, extraInfo: com.anythink.publish.core.api.APExtraInfo?) {
                }
            }
        }
    }
}
