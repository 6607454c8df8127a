/*
 * Drives one interstitial placement, luckId, inherited from YBaseParams, through ATInterstitial,
 * turning SDK callbacks into calls on yPostListener plus JuliangAnalytics events. onLoad creates
 * the ad and shows it at once if already ready, otherwise loads it and lets the load callback show
 * it unless isPreLoad is set. preload sets isPreLoad and loads without showing, and while that
 * flag holds each successful show starts another preload. Load failures, video errors other than
 * the ignored code, close and setup exceptions end in onRecycle. The source listener keeps the
 * latest ATAdInfo in yatAdInfo so failure reports can carry it.
 */
package com.talrevo.luck.na_and_vi

import android.content.Context
import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory

import org.json.JSONObject

class YTOVideo : YBaseParams() {
    private val TAG = "Inter_video"
    /**
     * Instance created by onLoad; onShow and onRecycle act only on this field.
     */
    private var mInterstitialAd: ATInterstitial? = null
    /**
     * Decides what the load callback does: false, set by onLoad, shows the ad on arrival; true,
     * set by preload, only reports the load and makes each show start the next preload.
     */
    private var isPreLoad = false

    override fun onLoad() {
        try {
            // The request is reported before anything is created, so it precedes any success or
            // failure reported for the same luckId.
            yPostListener.onRequest(luckId)
            // Cleared so a load started here is shown on arrival even if an earlier preload left
            // the flag set.
            isPreLoad = false
            mInterstitialAd = ATInterstitial(activity, luckId)
            // Listeners are attached before the ready check so callbacks from either show() or
            // load() reach this class.
            mInterstitialAd!!.setAdListener(mATInterstitialExListener)

            mInterstitialAd!!.setAdSourceStatusListener(adSourceStatusListener)
            // If the SDK already holds a ready ad for the placement it is shown directly;
            // otherwise load() starts and showing is left to onInterstitialAdLoaded.
            if (mInterstitialAd!!.isAdReady()) {
                Log.i(TAG, "InteractionAd is ready to show.")
                mInterstitialAd!!.show(activity)
            } else {
                Log.i(TAG, "InteractionAd isn't ready to show, start to request.")
                mInterstitialAd!!.load()
            }
        } catch (e: Exception) {
            // Any exception during setup is reported as a failure with no AdError, paired with the
            // last yatAdInfo, and the ad is recycled.
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo))
            onRecycle()
        }
    }

    override fun onShow() {
        // Does nothing before onLoad has created an instance.
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(activity)
        }
    }

    /**
     * One listener object is shared by the onLoad instance and every preload instance, so the
     * value of isPreLoad at callback time, not which instance fired, decides the behaviour.
     */
    private var mATInterstitialExListener: ATInterstitialExListener = object :
        ATInterstitialExListener {
        override fun onInterstitialAdLoaded() {
            Log.d(TAG, "onInterstitialAdLoaded")
            if (yPostListener != null) {
                yPostListener!!.onAdLoadSuccess(luckId)
            }
            if (isPreLoad == false) {   //非预加载，显示广告
                onShow()
            }
            // The load callback has no ATAdInfo, so the fill event sends empty strings for
            // platform and id and 0 for eCPM.
            try {
                var jsonObject: JSONObject = JSONObject()
                jsonObject.putOpt("ad_platform", "")
                jsonObject.putOpt("ad_id", "")
                jsonObject.putOpt("ad_type", luckTypeId)
                // ad_page is the host activity's canonical class name; for an anonymous or local
                // class that is null and putOpt leaves the key out.
                jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonObject.putOpt("ad_placement_name", "")
                jsonObject.putOpt("ad_placement_id", luckId)
                jsonObject.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The failure goes to yPostListener whether or not adError is null, but the analytics
        // event is sent only when it is non-null, because error_info is read from it.
        override fun onInterstitialAdLoadFail(adError: AdError?) {
            Log.d(TAG, "广告加载失败==" + adError?.getFullErrorInfo())
            yPostListener!!.onFail(
                YATAdInfoFactory.createFail(luckId, adError),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            if (adError != null) {
                try {
                    var jsonObject: JSONObject = JSONObject()
                    jsonObject.putOpt("ad_platform", "")
                    jsonObject.putOpt("ad_id", "")
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", 0)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", "")
                    jsonObject.putOpt("error_info", adError.getFullErrorInfo())

                    JuliangAnalytics.ad_show_failed(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            onRecycle()
        }

        override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
            Log.d(TAG, "onInterstitialAdClicked")
            // The click is always forwarded; analytics is sent only when adInfo is present, with
            // the network firm id used for both ad_platform and ad_app_name.
            yPostListener!!.onAdClick(YATAdInfoFactory.create(luckId, adInfo))
            if (adInfo != null) {
                try {
                    var jsonObject: JSONObject = JSONObject()
                    jsonObject.putOpt("ad_platform", adInfo.getNetworkFirmId())

                    jsonObject.putOpt("ad_id", adInfo.getNetworkPlacementId())
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", adInfo.getEcpm())
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", adInfo.getNetworkFirmId())
                    JuliangAnalytics.ad_click(jsonObject)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Video start and end need no action; completion is not tracked, so the show and click
        // events send complete false and duration 0.
        override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
        }

        override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
        }

        override fun onInterstitialAdVideoError(adError: AdError?) {
            Log.d(TAG, "onVideoError")
            // A null error or platform code "5002" is ignored entirely: no failure report, no
            // analytics and no recycle, so the ad keeps its listener.
            if (adError == null || "5002".equals(adError.getPlatformCode())) {
                //不做任何处理
            } else {
                yPostListener.onFail(
                    YATAdInfoFactory.createFail(luckId, adError),
                    YATAdInfoFactory.create(luckId, yatAdInfo)
                )
                try {
                  var jsonObject:JSONObject = JSONObject()

                  jsonObject.putOpt("ad_platform", "")

                  jsonObject.putOpt("ad_id", "")
                  jsonObject.putOpt("ad_type", luckTypeId)
                  jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                  jsonObject.putOpt("ad_placement_name", "")
                  jsonObject.putOpt("ad_placement_id", luckId)
                  jsonObject.putOpt("ad_ecpm", 0)
                  jsonObject.putOpt("complete", false)
                  jsonObject.putOpt("duration", 0)
                  jsonObject.putOpt("ad_app_name", "")
                  jsonObject.putOpt("error_info", adError.getFullErrorInfo())
                  JuliangAnalytics.ad_show_failed(jsonObject)
                } catch (ex:Exception) {
                    ex.printStackTrace()
                }

                onRecycle()
            }
        }

        override fun onDownloadConfirm(
            context: Context?,
            adInfo: ATAdInfo?,
            confirmInfo: ATNetworkConfirmInfo?
        ) {
        }

        override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
        }

        override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
            Log.d(TAG, "onInterstitialAdClose")
            // Close is the normal end of a shown ad: dismissal is reported, then the ad is
            // recycled.
            yPostListener!!.onAdDismiss(YATAdInfoFactory.create(luckId, adInfo))
            onRecycle()
        }

        override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
            Log.d(TAG, "onInterstitialAdShow " + adInfo)
            // Show is reported first, before analytics and before any chained preload below.
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId, adInfo))
            if (adInfo != null) {
                try {
                    var jsonObject:JSONObject = JSONObject()

                    jsonObject.putOpt("ad_platform", adInfo.getNetworkFirmId())

                    jsonObject.putOpt("ad_id", adInfo.getNetworkPlacementId())
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", adInfo.getEcpm())
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", adInfo.getNetworkFirmId())
                    JuliangAnalytics.ad_show_success(jsonObject)
                } catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
            // Once preload() has set isPreLoad, the next ad is requested as soon as this one
            // shows.
            if (isPreLoad) {
                preload()
            }
        }
    }

    /**
     * Sets the flag before load so the resulting onInterstitialAdLoaded only reports success and
     * does not show; the flag stays true until the next onLoad clears it.
     */
    fun preload() {
        isPreLoad = true
        var mInterstitialAd = ATInterstitial(activity, luckId)
        mInterstitialAd.setAdListener(mATInterstitialExListener)
        mInterstitialAd.setAdSourceStatusListener(adSourceStatusListener)
        mInterstitialAd.load()
    }

    /**
     * Detaches the ad listener from the instance held in mInterstitialAd, then lets YBaseParams
     * run its own cleanup.
     */
    override fun onRecycle() {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.setAdListener(null)
        }
        super.onRecycle()
    }

    /**
     * Each source-level callback first stores its ATAdInfo in yatAdInfo, so failure reports
     * elsewhere pair the error with the last source attempted, filled or failed; forwarding uses
     * ?. so a null yPostListener skips it.
     */
    var adSourceStatusListener: ATAdSourceStatusListener =
        object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceBiddingFail(
                    YATAdInfoFactory.create(luckId, adInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
                )
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?) {
                yatAdInfo = adInfo
                yPostListener?.onAdSourceLoadFail(
                    YATAdInfoFactory.create(luckId, adInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
                )
            }

        }
}
