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
                 * @param p0 广告位ID.
                 * @param p1 广告源相关信息.
                 */
                override fun onAdLoadStart(p0: String?, p1: com.anythink.publish.core.api.APExtraInfo?) {
                    // The !! throws if the SDK passes null extra info; the format string is turned
                    // into a type code through getType2.
                    val format = p1!!.format
                    AdTracker.adMinForAdStart(null, p0, Config.getType2(format),p1)
                }
                /**
                 * 当前广告位，Load完成后，会回调当前函数.
                 * @param p0 广告位ID.
                 * @param p1 当前Offer的广告关联信息.
                 */
                override fun onAdLoadSuccess(p0: String?, p1: com.anythink.publish.core.api.APExtraInfo?) {
                    // The elapsed time is the absolute gap to reqLoadTime, so it is never negative.
                    // For example, 5000 against 4200 gives 800 ms.
                    val suzTime = System.currentTimeMillis()
                    // The screen name is null when no activity was given; tracking still runs with
                    // the null name.
                    val simpleName = context?.javaClass?.simpleName
                    AdTracker.adLoadSuzTracker(simpleName, p0!!,luckType, LuckHelper.atAdInfo, abs(suzTime - reqLoadTime),p1?.filledSource)
                }
                /**
                 * 当前广告位，Load失败后，会回调当前函数.
                 * @param p0 广告位ID.
                 * @param p1 错误信息.
                 */
                override fun onAdLoadFail(p0: String?, p1: AdError?, p2: com.anythink.publish.core.api.APExtraInfo?) {
                    val simpleName = context?.javaClass?.simpleName
                    // The !! on p0 throws if the placement id is null, so a failure without an id
                    // is never tracked.
                    AdTracker.adLoadFailedTracker(simpleName, p0!!,luckType, p1)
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
                override fun onAdLoadStart(p0: String?, p1: com.anythink.publish.core.api.APExtraInfo?) {
                    val format = p1!!.format
                    AdTracker.adMinForAdStart(null, p0, Config.getType2(format),p1)
                }
                /**
                 * splash广告加载成功.
                 * @param p0 广告位ID.
                 * @param p1 是否超时.
                 * @param p2 广告源相关信息.
                 */
                override fun onAdLoadSuccess(p0: String?, p1: Boolean, p2: com.anythink.publish.core.api.APExtraInfo?) {
                    // The timeout flag p1 does not affect the tracked load time.
                    val suzTime = System.currentTimeMillis()
                    val simpleName = context?.javaClass?.simpleName
                    // This uses p2, the extra info, because p1 here is the timeout flag.
                    AdTracker.adLoadSuzTracker(simpleName, p0!!,luckType, LuckHelper.atAdInfo, abs(suzTime - reqLoadTime),p2?.filledSource)
                }
                /**
                 * splash广告加载失败
                 * @param p0 广告位ID.
                 * @param p1 错误信息.
                 */
                override fun onAdLoadFail(p0: String?, p1: AdError?, p2: com.anythink.publish.core.api.APExtraInfo?) {
                    val simpleName = context?.javaClass?.simpleName
                    AdTracker.adLoadFailedTracker(simpleName, p0!!,luckType, p1)
                }
                /**
                 * splash广告等待超时
                 * @param p0 广告位ID.
                 * @param p1 广告源相关信息.
                 * */
                override fun onAdLoadTimeout(p0: String?, p1: com.anythink.publish.core.api.APExtraInfo?) {
                }
            }
        }
    }
}
