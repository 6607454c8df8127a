package com.talrevo.luck.ads.standard

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.splash.api.ATSplashAd
import com.anythink.splash.api.ATSplashAdListener
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import org.json.JSONObject

/**
 * Splash ad for placement luckId straight through the ad SDK, shown in viewGroup. onLoad shows a
 * cached ad or loads one and shows it on load; each stage goes to yPostListener and
 * JuliangAnalytics, and it recycles after a load failure or the dismiss.
 */
class YTOSplash : YBaseParams() {
    private val TAG = "topon_Splash"
    /**
     * 5000 ms for the SDK to fill before onAdLoadTimeout. A later fill arrives with isTimeout
     * true.
     */
    private val mTimeOut = 5 * 1000
    /**
     * The code put in the YAdError of a load timeout.
     */
    private val mTimeCode: String = "8888"
    private var mSplashAd: ATSplashAd? = null

    override fun onLoad() {
        try {
            // Reported before the SDK object exists, so even a failure during construction follows
            // an onRequest.
            yPostListener.onRequest(luckId)
            mSplashAd = ATSplashAd(activity, luckId, mATSplashAdListener, mTimeOut, null)
            // Attached before any load, so every source attempt updates yatAdInfo.
            mSplashAd!!.setAdSourceStatusListener(adSourceStatusListener)
            // The container's size goes to the request, so the splash is made to fit it.
            val localExtra: MutableMap<String, Any> = HashMap()
            // layoutParams must be set. Without them this line throws, and the catch reports a
            // failure. MATCH_PARENT and WRAP_CONTENT arrive as -1 and -2, not as pixels.
            localExtra["key_width"] = viewGroup.layoutParams.width
            localExtra["key_height"] = viewGroup.layoutParams.height
            mSplashAd!!.setLocalExtra(localExtra)
            // A cached fill is shown at once with no new request, and no onAdLoadSuccess is sent
            // for it.
            if (mSplashAd!!.isAdReady()) {
                Log.i(TAG, "SplashAd is ready to show.")
                onShow()
            } else {
                Log.i(TAG, "SplashAd isn't ready to show, start to request.")
                mSplashAd!!.loadAd()
            }
        } catch (e: Exception) {
            // createFail gets no AdError here, so this failure carries no SDK error info.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null), YATAdInfoFactory.create(luckId, yatAdInfo))
            onRecycle()
        }
    }

    override fun onShow() {
        // Does nothing after recycling, because mSplashAd is then null.
        mSplashAd?.show(activity, viewGroup)
    }

    override fun onRecycle() {
        // Cleared first, so a late onShow finds no ad.
        mSplashAd = null
        super.onRecycle()
    }

    /** The event's properties: the ad's network, id and eCPM when there is an ad, else blank. */
    private fun properties(adInfo: ATAdInfo?): JSONObject {
        val jsonObject = JSONObject()
        // Before the ad shows there is no ATAdInfo, so fill and failure events send blank ids and
        // an eCPM of 0.
        jsonObject.putOpt("ad_platform", adInfo?.networkFirmId ?: "")
        jsonObject.putOpt("ad_id", adInfo?.networkPlacementId ?: "")
        jsonObject.putOpt("ad_type", luckTypeId)
        jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
        // Left blank. The placement is identified by ad_placement_id instead.
        jsonObject.putOpt("ad_placement_name", "")
        jsonObject.putOpt("ad_placement_id", luckId)
        jsonObject.putOpt("ad_ecpm", adInfo?.ecpm ?: 0)
        return jsonObject
    }

    private val mATSplashAdListener: ATSplashAdListener = object : ATSplashAdListener {
        override fun onAdLoaded(isTimeout: Boolean) {
            Log.d(TAG, "onAdLoaded isTimeout=$isTimeout")
            // A fill after the timeout has already been reported as a failure, so it is not shown.
            if (isTimeout) return
            // Success is reported before the show, so listeners always see load before onAdShow.
            yPostListener?.onAdLoadSuccess(luckId)
            onShow()
            JuliangAnalytics.ad_filled_success(properties(null))
        }

        override fun onAdLoadTimeout() {
            Log.d(TAG, "onAdLoadTimeout")
            // Does not recycle, so the SDK can still deliver a late onAdLoaded. The isTimeout
            // check drops that fill.
            yPostListener?.onFail(YAdError(luckId, mTimeCode, "广告加载超时"), YATAdInfoFactory.create(luckId, yatAdInfo))
        }

        override fun onNoAdError(adError: AdError?) {
            Log.d(TAG, "onNoAdError " + adError?.fullErrorInfo)
            yPostListener?.onFail(YATAdInfoFactory.createFail(luckId, adError), YATAdInfoFactory.create(luckId, yatAdInfo))
            // Sent to analytics as ad_show_failed, with the SDK's full error text.
            JuliangAnalytics.ad_show_failed(properties(null).putOpt("error_info", adError?.fullErrorInfo))
            onRecycle()
        }

        override fun onAdShow(adInfo: ATAdInfo?) {
            Log.d(TAG, "onAdShow $adInfo")
            // Only from here on do events carry the real network, id and eCPM.
            yPostListener?.onAdShow(YATAdInfoFactory.create(luckId, adInfo))
            JuliangAnalytics.ad_show_success(properties(adInfo))
        }

        override fun onAdClick(adInfo: ATAdInfo?) {
            Log.d(TAG, "onAdClick")
            yPostListener?.onAdClick(YATAdInfoFactory.create(luckId, adInfo))
            JuliangAnalytics.ad_click(properties(adInfo))
        }

        override fun onAdDismiss(adInfo: ATAdInfo?) {
            Log.d(TAG, "onAdDismiss")
            yPostListener?.onAdDismiss(YATAdInfoFactory.create(luckId, adInfo))
            // Dismiss ends the splash. The loader is released and has to be set up again for
            // another show.
            onRecycle()
        }
    }

    /** Each source callback keeps its ATAdInfo in yatAdInfo, so a failure reports the source tried last. */
    private val adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        // Each source callback overwrites yatAdInfo, so only the latest source is kept.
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
            yPostListener?.onAdSourceBiddingFail(YATAdInfoFactory.create(luckId, adInfo), YATAdInfoFactory.createFail(luckId, adError))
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
            yPostListener?.onAdSourceLoadFail(YATAdInfoFactory.create(luckId, adInfo), YATAdInfoFactory.createFail(luckId, adError))
        }
    }
}
