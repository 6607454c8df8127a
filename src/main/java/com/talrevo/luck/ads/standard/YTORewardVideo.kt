/*
 * Runs one rewarded video ad placement, identified by luckId, through load, show, reward and
 * dismiss. Each ATRewardVideoAd callback is passed on to yPostListener and most are also logged
 * through JuliangAnalytics. onLoad or preload creates a new ATRewardVideoAd and attaches both
 * listeners, then loadRewardAd sets user extras and starts the load. Results come back through
 * mATRewardVideoListener, which shares three pieces of state: isPreLoad decides whether a loaded
 * ad is shown at once, isReward carries reward status to the close callback, and yatAdInfo keeps
 * the latest ad-source info for failure reports. onRecycle runs after load or play failures.
 */
package com.talrevo.luck.ads.standard

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.talrevo.base.YSky
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import org.json.JSONObject

class YTORewardVideo:YBaseParams() {

    private val TAG = "Reward_Ad"
    /**
     * The current ad instance, replaced on every onLoad or preload call; onShow and onRecycle
     * always act on the most recent one.
     */
    private var mRewardVideoAd: ATRewardVideoAd? = null

    /**
     * Set by onReward or onRewardedVideoAdPlayEnd and read then cleared in
     * onRewardedVideoAdClosed, so either event alone is enough for the close to count as rewarded.
     */
    private var isReward = false
    private var click = 0
    /**
     * True after preload(), false after onLoad(); read by the loaded and play-start callbacks.
     */
    private var isPreLoad = false

    /**
     * One listener object is attached to every instance this class creates, so callbacks from an
     * old and a new instance update the same flags.
     */
    private val mATRewardVideoListener: ATRewardVideoListener = object : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            //广告加载成功，可在此回调后进行广告展示
            yPostListener?.onAdLoadSuccess(luckId)
            Log.d(TAG, "onRewardedVideoAdLoaded")
            // Only a normal load shows the ad as soon as it arrives; after preload() sets
            // isPreLoad, the ad stays cached until onShow() is called. onLoad() resets it.
            if (!isPreLoad && mRewardVideoAd!=null){
                onShow()
            }

            // This callback carries no ATAdInfo, so the filled event reports ecpm as 0 and
            // identifies the ad only by luckTypeId, the activity class name and luckId. JSON
            // errors are printed and swallowed so analytics cannot break the ad flow.
            try {
                val properties = JSONObject()
                properties.putOpt("ad_platform", "")
                properties.putOpt("ad_id", "")
                properties.putOpt("ad_type", luckTypeId)
                properties.putOpt("ad_page", activity.javaClass.canonicalName)
                properties.putOpt("ad_placement_name", "")
                properties.putOpt("ad_placement_id", luckId)
                properties.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(properties)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        override fun onRewardedVideoAdFailed(error: AdError?) {
            Log.d(TAG, "onRewardedVideoAdFailed" + error?.fullErrorInfo)
            //广告加载失败回调
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,error),YATAdInfoFactory.create(luckId,yatAdInfo))

            // Analytics is sent only when error is non-null, but onRecycle below runs in either
            // case.
            error?.run {
                try {
                    val properties = JSONObject()
                    properties.putOpt("ad_platform", "")
                    properties.putOpt("ad_id", "")
                    properties.putOpt("ad_type", luckTypeId)
                    properties.putOpt("ad_page", activity.javaClass.canonicalName)
                    properties.putOpt("ad_placement_name", "")
                    properties.putOpt("ad_placement_id", luckId)
                    properties.putOpt("ad_ecpm", 0)
                    properties.putOpt("complete", false)
                    properties.putOpt("duration", 0)
                    properties.putOpt("ad_app_name", "")
                    properties.putOpt("error_info",  error.fullErrorInfo)
                    JuliangAnalytics.ad_show_failed(properties)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // Clears the ad listener before the base recycle.
            onRecycle()
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayStart")
            //广告开始播放时回调
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId,adInfo))
            // Unlike the load event, this event has real network, placement and ecpm values from
            // adInfo.
            adInfo?.run {
                try {
                    val properties = JSONObject()
                    val firmId = adInfo.networkFirmId
                    properties.putOpt("ad_platform", firmId)
                    properties.putOpt("ad_id", adInfo.networkPlacementId)
                    properties.putOpt("ad_type", luckTypeId)
                    properties.putOpt("ad_page", activity.javaClass.canonicalName)
                    properties.putOpt("ad_placement_name", "")
                    properties.putOpt("ad_placement_id", luckId)
                    properties.putOpt("ad_ecpm", adInfo.ecpm)
                    properties.putOpt("complete", false)
                    properties.putOpt("duration", 0)
                    properties.putOpt("ad_app_name", firmId)
                    JuliangAnalytics.ad_show_success(properties)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // After a shown ad starts, a fresh instance is loaded in preload mode when isPreLoad
            // is set, so the next show can use a cached ad. The replacement also replaces
            // mRewardVideoAd, so later callbacks from this ad see the new instance.
            if (isPreLoad){
                preload()
            }
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayEnd")
            // A video that plays to its end counts as rewarded even if onReward never arrives.
            isReward = true
            //广告播放结束回调
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayFailed")
            //广告播放失败回调
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,error),YATAdInfoFactory.create(luckId,adInfo))
            // A play failure is reported and recycled like a load failure, but with the adInfo
            // from this callback instead of yatAdInfo.
            onRecycle()
        }

        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdClosed")
            //广告关闭回调
            if (isReward){
                yPostListener.onRewardComplete(YATAdInfoFactory.create(luckId,adInfo))
                adInfo?.run {
                    try {
                        val properties = JSONObject()
                        val firmId = adInfo.networkFirmId
                        properties.putOpt("ad_platform", firmId)
                        properties.putOpt("ad_id", adInfo.networkPlacementId)
                        properties.putOpt("ad_type", luckTypeId)
                        properties.putOpt("ad_page", activity.javaClass.canonicalName)
                        properties.putOpt("ad_placement_name", "")
                        properties.putOpt("ad_placement_id", luckId)
                        properties.putOpt("ad_ecpm", adInfo.ecpm)
                        properties.putOpt("complete", true)
                        properties.putOpt("duration", 0)
                        properties.putOpt("ad_app_name", firmId)
                        JuliangAnalytics.ad_play_end(properties)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }else{
                yPostListener.onRewardNoComplete(YATAdInfoFactory.create(luckId,adInfo))
            }
            yPostListener.onAdDismiss(YATAdInfoFactory.create(luckId,adInfo))
            // The next ad from this object earns its own reward.
            isReward = false

        }

        override fun onReward(adInfo: ATAdInfo?) {
            Log.d(TAG, "onReward")
            isReward = true
            //获取广告奖励
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayClicked")
            // Only records that a click happened; the analytics event carries the click details.
            click = 1
            adInfo?.run {
                try {
                    val properties = JSONObject()
                    val firmId = adInfo.networkFirmId
                    properties.putOpt("ad_platform", firmId)
                    properties.putOpt("ad_id", adInfo.networkPlacementId)
                    properties.putOpt("ad_type", luckTypeId)
                    properties.putOpt("ad_page", activity.javaClass.canonicalName)
                    properties.putOpt("ad_placement_name", "")
                    properties.putOpt("ad_placement_id", luckId)
                    properties.putOpt("ad_ecpm", adInfo.ecpm)
                    properties.putOpt("complete", false)
                    properties.putOpt("duration", 0)
                    properties.putOpt("ad_app_name", firmId)
                    JuliangAnalytics.ad_click(properties)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            //广告视频内容被点击回调
        }
    }


    /**
     * Each callback stores its adInfo in yatAdInfo before forwarding it. yatAdInfo therefore holds
     * the latest bidding or waterfall event, which the load-failure callback and onLoad's catch
     * block report. Since this is a public var, replacing it affects only instances created
     * afterwards.
     */
    var adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        /**
         * 开始bidding请求
         *
         * @param adInfo 广告信息
         */
        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId,adInfo))
        }

        /**
         * bidding请求成功
         *
         * @param adInfo 广告信息
         */
        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId,adInfo))
        }

        /**
         * bidding请求失败
         *
         * @param adInfo 广告信息
         * @param adError 错误码
         */
        override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingFail(YATAdInfoFactory.create(luckId,adInfo),YATAdInfoFactory.createFail(luckId,adError))
        }

        /**
         * 开始waterfall请求
         *
         * @param adInfo 广告信息
         */
        override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId,adInfo))
        }

        /**
         * waterfall广告请求成功
         *
         * @param adInfo 广告信息
         */
        override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId,adInfo))
        }

        /**
         * waterfall广告请求失败
         *
         * @param adInfo 广告信息
         * @param adError 错误码
         */
        override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceLoadFail(YATAdInfoFactory.create(luckId,adInfo),YATAdInfoFactory.createFail(luckId,adError))
        }
    }

    /**
     * Reports the request, clears isPreLoad so the loaded callback will show the ad, then creates
     * a new instance. If the SDK already reports it ready, it is shown at once; otherwise
     * loadRewardAd starts a load.
     */
    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            isPreLoad = false
            // Listeners are attached before isAdReady and load, so no callback from this instance
            // is missed.
            mRewardVideoAd = ATRewardVideoAd(activity, luckId)
            mRewardVideoAd?.run {
                setAdSourceStatusListener(adSourceStatusListener)
                //设置激励视频监听回调
                setAdListener(mATRewardVideoListener)
                if (this.isAdReady) {
                    Log.i(TAG, "RewardAd is ready to show.")
                    this.show(activity)
                } else {
                    Log.i(TAG, "load RewardAd is ready to show.")
                    //加载广告缓存到本地
                    loadRewardAd()
                }
            }
        }catch (e:Exception){
            // Any exception here is reported with code "-1" and the exception message, together
            // with the last ad-source info, and the ad is recycled.
            yPostListener.onFail(YAdError(luckId,"-1",e.message),YATAdInfoFactory.create(luckId,yatAdInfo))
            onRecycle()
        }
    }

    /**
     * Shared by onLoad and preload; it acts on whatever mRewardVideoAd currently holds, so it must
     * run after that field is set.
     */
    private fun loadRewardAd() {
        //加载广告缓存到本地，调用load()方法后，成功与否的结果将由ATRewardVideoListener相关回调传达。
        var extMap: MutableMap<String, Any?> = java.util.HashMap()
        extMap.put("user_id",YSky.getUserId())
        // Joins app source, channel and version with commas; for example "s", "c" and "1" give
        // "s,c,1".
        extMap.put("user_custom_data",   YSky.getAppSource() + "," + YSky.getCnl() + "," + YSky.getVersion())
        //设置用于服务端回调的自定义数据
        mRewardVideoAd?.setLocalExtra(extMap)

        mRewardVideoAd?.load()
    }

    override fun onShow() {
        // Shows the current instance; if no instance has been created yet, the safe call does
        // nothing. After preload, call this to show the cached ad.
        mRewardVideoAd?.show(activity)
    }

    /**
     * Sets isPreLoad before creating the instance so the loaded callback keeps the ad cached
     * instead of showing it. Unlike onLoad, it neither reports onRequest nor checks isAdReady, and
     * it always starts a load.
     */
    fun preload() {
        isPreLoad = true
        mRewardVideoAd = ATRewardVideoAd(activity, luckId)
        mRewardVideoAd?.run {
            setAdSourceStatusListener(adSourceStatusListener)
            //设置激励视频监听回调
            setAdListener(mATRewardVideoListener)
        }
        loadRewardAd()
    }

    override fun onRecycle() {
        // Only the ad listener is detached; the instance stays in mRewardVideoAd, so a later
        // onShow can still reach it.
        mRewardVideoAd?.run {
            setAdListener(null)
        }

        super.onRecycle()
    }
}
