package com.talrevo.luck

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APAdPreloadListener
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.talrevo.base.YSky
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.talrevo.luck.listener.ParseAdSourceStatusListener
import com.talrevo.luck.listener.YSourceCallBack
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.transaction.Config
import com.talrevo.luck.transaction.Preload
import kotlin.jvm.JvmStatic

/**
 * Singleton that picks between APSDK and ATSDK from a stored flag, wires preload and ad-source
 * listeners around the caller's own, and keeps the highest-eCPM ad seen so the preload round's end
 * can report it.
 */
object LuckHelper {

    /**
     * Set by initTTSdk right after it calls TTAdSdk.init, so later calls skip initialization;
     * nothing in this object sets it back to false.
     */
    var sInit: Boolean = false

    /**
     * The highest-eCPM ad seen by the shared ad-source listener. Only getTopEcpm updates it here,
     * and the preload listener reads it. This object never clears it, so the comparison spans
     * every fill since it was first set.
     */
    @JvmStatic
    var atAdInfo: ATAdInfo? = null

    /**
     * The flag is stored before the three-argument init runs because that overload reads it back
     * through isCustom; swapping the two calls would initialize whichever mode was stored before.
     */
    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        appKey: String,
        isCustom: Boolean
    ) {
        setTopLaunchMode(isCustom)
        init(context, appId, appKey)
    }

    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        appKey: String
    ) {
        // The mode is read once, so the debug setup and the SDK choice below always agree.
        val custom = isCustom()
        // Debug logging is turned on only in log-debug builds. Only the ATSDK path also sets the
        // channel and runs the integration check.
        if (YSky.isLogDebug()) { // 测试模式
            if (custom) {
                APSDK.setLogDebug(true);
            } else {
                //开启聚合网络调试日志，false则是关闭
                ATSDK.integrationChecking(context)
                ATSDK.setChannel(YSky.getCnl())
                ATSDK.setNetworkLogDebug(true)
            }
        }
        // Exactly one SDK is initialized per call, chosen by the stored mode.
        if (custom) {
            APSDK.init(context, appId, appKey);
        } else {
            ATSDK.init(context, appId, appKey);
        }
    }

    /**
     * Reads the stored mode under the key "custom_mode". It defaults to true when nothing is
     * stored, so if the four-argument init was never called, the APSDK path is used.
     */
    fun isCustom(): Boolean {
        return YMmkvUtils.getBoolean("custom_mode", true)
    }

    private fun setTopLaunchMode(isCustom: Boolean) {
        YMmkvUtils.set("custom_mode", isCustom)
    }

    /**
     * Registers one wrapper with APSDK. Each callback does its tracking first and then forwards
     * the event to the caller's listener. filledSource and mATAdInfo are locals captured by the
     * anonymous object, so they persist across the callbacks of this registration, and each call
     * to this method starts again with filledSource = 1.
     */
    fun setPreloadListener(mAPAdPreloadListener: APAdPreloadListener) {
        // This default is what onFinished reports when no load success matched the best ad's TopOn
        // placement.
        var filledSource: Int = 1;
        var mATAdInfo: ATAdInfo? = null;
        APSDK.setPreloadListener(object : APAdPreloadListener {
            override fun onAdLoadStart(iPlacementId: String?, iExtraInfo: APExtraInfo?) {
                // The !! throws NullPointerException if the SDK passes null extra info; the format
                // string is mapped to a tracking type through Config.getType2.
                val adType = Config.getType2(iExtraInfo!!.getFormat())
                AdTracker.adMinForAdStart(
                    null,
                    iPlacementId,
                    adType,
                    iExtraInfo
                )
                // Logs the virtual (TopOn) id that APSDK maps this physical placement id to.
                LogUtils.i("根据物理id ${iPlacementId} 获取虚拟 id :${APSDK.getTpPlacementId(iPlacementId)}")
            }


            override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) {
                if (placementId != null && extraInfo != null) {
                    // Takes the first cached ad for this placement. It is null when the format
                    // code is not one of the five handled, or when the cache is missing or empty.
                    mATAdInfo = getAdInfoForPlacement(placementId, extraInfo)
                    // The fill source is captured only when this physical id maps to the best ad's
                    // TopOn id. For example, if the best ad is on "v1" and APSDK maps "p1" to
                    // "v1", a success on "p1" overwrites filledSource.
                    if (atAdInfo?.getTopOnPlacementId() == APSDK.getTpPlacementId(placementId)) {
                        filledSource = extraInfo.getFilledSource()
                    }
                    LogUtils.e("onAdLoadSuccess-3")
                    LogUtils.e("onAdLoadSuccess-3 ${mATAdInfo?.getTopOnPlacementId()}")
                    LogUtils.e("onAdLoadSuccess-3 ${mATAdInfo?.getEcpm()}")
                    val adType = Config.getType2(extraInfo.getFormat())
                    // Tracking uses this load's own preload time and fill source, not the captured
                    // filledSource, and may pass a null mATAdInfo.
                    AdTracker.adLoadSuzTracker(
                        null,
                        placementId,
                        adType,
                        mATAdInfo,
                        extraInfo.getPreloadTime(),
                        extraInfo.getFilledSource()
                    )
                }
                LogUtils.e("p0: $placementId, APExtraInfo preload: ${extraInfo?.getPreloadTime()}, fillSource:${extraInfo?.getFilledSource()}, format:${extraInfo?.getFormat()}");
                // The caller's listener is always notified, even when either argument was null and
                // tracking was skipped.
                mAPAdPreloadListener?.onAdLoadSuccess(placementId, extraInfo)
            }

            // Failures are forwarded without any tracking.
            override fun onAdLoadFail(placementid: String?, adError: AdError?, extraInfo: APExtraInfo?) {
                mAPAdPreloadListener?.onAdLoadFail(placementid, adError, extraInfo)
            }

            override fun onHighPriceAdLoadStart(
                placementid: String?,
                ivirtualplacementId: String?,
                extraInfo: APExtraInfo?
            ) {
                // Same as the normal load start, but the virtual id is the one tracked.
                val adType = Config.getType2(extraInfo!!.getFormat())
                AdTracker.adMinForAdStart(
                    null,
                    ivirtualplacementId,
                    adType,
                    extraInfo
                )
            }

            override fun onHighPriceAdLoadSuccess(
                placementid: String?,
                ivirtualplacementId: String?,
                extraInfo: APExtraInfo?
            ) {
                if (ivirtualplacementId != null && extraInfo != null) {
                    // The best ad's TopOn id is compared with the virtual id, as used by the lookup
                    // and tracking below.
                    if (atAdInfo?.getTopOnPlacementId() == ivirtualplacementId) {
                        filledSource = extraInfo.getFilledSource()
                    }
                    // The lookup reads the placement's high-price cache list, keyed by the virtual
                    // id.
                    mATAdInfo = getAdInfoForHighPrice(ivirtualplacementId, extraInfo)
                    LogUtils.e("onAdLoadSuccess-3")
                    LogUtils.e("onAdLoadSuccess-3 ${mATAdInfo?.getTopOnPlacementId()}")
                    LogUtils.e("onAdLoadSuccess-3 ${mATAdInfo?.getEcpm()}")
                    val adType = Config.getType2(extraInfo.getFormat())
                    AdTracker.adLoadSuzTracker(
                        null,
                        ivirtualplacementId,
                        adType,
                        mATAdInfo,
                        extraInfo.getPreloadTime(),
                        extraInfo.getFilledSource()
                    )
                }
                // Forwarded with both ids whether or not tracking ran.
                mAPAdPreloadListener?.onHighPriceAdLoadSuccess(placementid, ivirtualplacementId, extraInfo)
            }

            override fun onHighPriceAdLoadFail(
                placementid: String?,
                ivirtualplacementId: String?,
                adError: AdError?,
                extraInfo: APExtraInfo?
            ) {
                // Forwarded untouched; no tracking on high-price failures.
                mAPAdPreloadListener?.onHighPriceAdLoadFail(placementid, ivirtualplacementId, adError, extraInfo)
            }

            // Reports the best ad at most while YSky.getFirstEcpm() is still <= 0 and the best
            // eCPM is positive. Example: best eCPM 0 means no report and no stored value. Best
            // eCPM 8 with a stored value of 0 stores 8 and tracks it once, along with the captured
            // filledSource.
            override fun onFinished() {
                if (atAdInfo != null) {
                    LogUtils.e("最高ecpm为=${atAdInfo?.getEcpm()}")
                    LogUtils.e(atAdInfo!!.getTopOnAdFormat())
                    if (atAdInfo!!.getEcpm() > 0) {
                        if (YSky.getFirstEcpm() <= 0) {
                            YSky.setFirstEcpm(atAdInfo!!.getEcpm())
                            // Uses Config.getType on the ad's TopOn format string, unlike the
                            // getType2 calls above that take the extra info's format code.
                            val type = Config.getType(atAdInfo!!.getTopOnAdFormat())
                            AdTracker.adLoadPreloadTracker(
                                null,
                                atAdInfo!!.getTopOnPlacementId(),
                                type,
                                atAdInfo!!,
                                filledSource
                            )
                        } else {
                            LogUtils.e("最高ecpm不需要上报")
                        }
                    }
                } else {
                    LogUtils.e("最高ecpm为=")
                }
                // The caller's onFinished runs in every branch, after any reporting.
                mAPAdPreloadListener?.onFinished()
            }

        })
    }

    /**
     * Thin wrapper over APSDK's physical-to-virtual id lookup.
     */
    @JvmStatic
    fun getTpPlacementId(placementId: String): String {
        return APSDK.getTpPlacementId(placementId)
    }


    /**
     * Format codes map to caches: "4" splash, "0" native, "3" interstitial, "1" reward video, "2"
     * banner. Each check is called twice, once to test for null and once to read the placement
     * list. A first element that is not an ATAdInfo throws ClassCastException.
     */
    fun getAdInfoForPlacement(placementId: String, extraInfo: APExtraInfo): ATAdInfo? {
        if ("4" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForSplash(placementId) != null) {
                val cachesForPlacement: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForSplash(placementId)
                        .getCachesForPlacement()
                if (cachesForPlacement != null && cachesForPlacement.isNotEmpty()) {
                    return cachesForPlacement.get(0) as ATAdInfo
                }
            }
        } else if ("0" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForNative(placementId) != null) {
                val cachesForPlacement: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForNative(placementId)
                        .getCachesForPlacement()
                if (cachesForPlacement != null && cachesForPlacement.isNotEmpty()) {
                    return cachesForPlacement.get(0) as ATAdInfo
                }
            }
        } else if ("3" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForInterstitial(placementId) != null) {
                val cachesForPlacement: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                        .getCachesForPlacement()
                if (cachesForPlacement != null && cachesForPlacement.isNotEmpty()) {
                    return cachesForPlacement.get(0) as ATAdInfo
                }
            }
        } else if ("1" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForRewardVideo(placementId) != null) {
                val cachesForPlacement: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                        .getCachesForPlacement()
                if (cachesForPlacement != null && cachesForPlacement.isNotEmpty()) {
                    return cachesForPlacement.get(0) as ATAdInfo
                }
            }
        } else if ("2" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForBanner(placementId) != null) {
                val cachesForPlacement: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForBanner(placementId)
                        .getCachesForPlacement()
                if (cachesForPlacement != null && cachesForPlacement.isNotEmpty()) {
                    return cachesForPlacement.get(0) as ATAdInfo
                }
            }
        }
        // Reached for an unknown format code, a null cache check, or a null or empty list.
        return null;
    }

    /**
     * Mirrors getAdInfoForPlacement with the same format codes but reads getCachesForHighPrice.
     * The preload listener calls it with the virtual placement id.
     */
    fun getAdInfoForHighPrice(placementId: String, extraInfo: APExtraInfo): ATAdInfo? {
        if ("4" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForSplash(placementId) != null) {
                val cachesForHighPrice: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForSplash(placementId)
                        .getCachesForHighPrice()
                if (cachesForHighPrice != null && cachesForHighPrice.isNotEmpty()) {
                    return cachesForHighPrice.get(0) as ATAdInfo
                }
            }
        } else if ("0" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForNative(placementId) != null) {
                val cachesForHighPrice: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForNative(placementId)
                        .getCachesForHighPrice()
                if (cachesForHighPrice != null && cachesForHighPrice.isNotEmpty()) {
                    return cachesForHighPrice.get(0) as ATAdInfo
                }
            }
        } else if ("3" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForInterstitial(placementId) != null) {
                val cachesForHighPrice: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                        .getCachesForHighPrice()
                if (cachesForHighPrice != null && cachesForHighPrice.isNotEmpty()) {
                    return cachesForHighPrice.get(0) as ATAdInfo
                }
            }
        } else if ("1" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForRewardVideo(placementId) != null) {
                val cachesForHighPrice: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                        .getCachesForHighPrice()
                if (cachesForHighPrice != null && cachesForHighPrice.isNotEmpty()) {
                    return cachesForHighPrice.get(0) as ATAdInfo
                }
            }
        } else if ("2" == extraInfo.getFormat()) {
            if (APAdManager.getInstance().checkAdCachesForBanner(placementId) != null) {
                val cachesForHighPrice: List<Any>? =
                    APAdManager.getInstance().checkAdCachesForBanner(placementId)
                        .getCachesForHighPrice()
                if (cachesForHighPrice != null && cachesForHighPrice.isNotEmpty()) {
                    return cachesForHighPrice.get(0) as ATAdInfo
                }
            }
        }
        return null;
    }

    /**
     * One shared instance is handed to every ParseAdSourceStatusListener built below. Only
     * bidding-filled and load-filled feed getTopEcpm; the other callbacks just log.
     */
    private val apAdSourceStatusListener: APAdSourceStatusListener =
        object : APAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(
                iAtAdInfo: ATAdInfo?,
                iApExtraInfo: APExtraInfo?
            ) {
                LogUtils.d("onAdSourceBiddingAttempt---------(信息 $iAtAdInfo)")

            }

            override fun onAdSourceBiddingFilled(
                iATAdInfo: ATAdInfo?,
                iAPExtraInfo: APExtraInfo?
            ) {
                LogUtils.d("onAdSourceBiddingFilled---------(信息 $iATAdInfo)")
                getTopEcpm(iATAdInfo)
            }

            override fun onAdSourceBiddingFail(
                iATAdInfo: ATAdInfo?,
                iAdError: AdError?,
                iAPExtraInfo: APExtraInfo?
            ) {
                LogUtils.d("onAdSourceBiddingFail---------(信息 $iATAdInfo)")

            }

            override fun onAdSourceAttempt(
                iATAdInfo: ATAdInfo?,
                iAPExtraInfo: APExtraInfo?
            ) {
                LogUtils.d("onAdSourceAttempt---------(信息 $iATAdInfo)")

            }

            override fun onAdSourceLoadFilled(
                iATAdInfo: ATAdInfo?,
                iAPExtraInfo: APExtraInfo?
            ) {
                // Non-bidding fills compete for the best ad the same way bidding fills do, but are
                // not logged.
                getTopEcpm(iATAdInfo)

            }

            override fun onAdSourceLoadFail(
                iATAdInfo: ATAdInfo?,
                iAdError: AdError?,
                iAPExtraInfo: APExtraInfo?
            ) {
                LogUtils.d("onAdSourceLoadFail---------(信息 $iATAdInfo)")

            }


        }

    /**
     * Registers a separate wrapper per placement id, each carrying that id, the callback, the
     * shared inner listener and 0L. An empty list registers nothing.
     */
    @JvmStatic
    fun setAdSourceStatusListenerForPlacementId(list: ArrayList<String>, ySourceCallBack: YSourceCallBack) {
        for (placeId in list) {
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                placeId,
                ParseAdSourceStatusListener(placeId, ySourceCallBack, apAdSourceStatusListener, 0L)
            )
        }
    }

    /**
     * Registers format-wide wrappers for reward video, interstitial, splash, banner and native.
     * Each uses an empty placement id and its own wrapper instance, all sharing the same callback
     * and inner listener.
     */
    @JvmStatic
    fun setAdSourceStatusListenerForFormat(ySourceCallBack: YSourceCallBack) {
        APAdManager.getInstance().setAdSourceStatusListenerForRewardVideo(
            ParseAdSourceStatusListener(
                "",
                ySourceCallBack,
                apAdSourceStatusListener,
                0L
            )
        )
        APAdManager.getInstance().setAdSourceStatusListenerForInterstitial(
            ParseAdSourceStatusListener(
                "",
                ySourceCallBack,
                apAdSourceStatusListener,
                0L
            )
        )
        APAdManager.getInstance().setAdSourceStatusListenerForSplash(
            ParseAdSourceStatusListener(
                "",
                ySourceCallBack,
                apAdSourceStatusListener,
                0L
            )
        )
        APAdManager.getInstance().setAdSourceStatusListenerForBanner(
            ParseAdSourceStatusListener(
                "",
                ySourceCallBack,
                apAdSourceStatusListener,
                0L
            )
        )
        APAdManager.getInstance().setAdSourceStatusListenerForNative(
            ParseAdSourceStatusListener(
                "",
                ySourceCallBack,
                apAdSourceStatusListener
            )
        )
    }

    /**
     * Keeps the running maximum by eCPM, and null input is ignored. The comparison is strict, so
     * ties keep the earlier ad. Example: current 3.0, incoming 5.0 replaces it; incoming 3.0
     * leaves it.
     */
    private fun getTopEcpm(adInfo: ATAdInfo?) {
        if (adInfo != null) {
            if (atAdInfo == null) {
                atAdInfo = adInfo
            } else {
                if (adInfo.getEcpm() > atAdInfo!!.getEcpm()) {
                    atAdInfo = adInfo
                }
            }
        }
    }


    @JvmStatic
    fun initCustomMap(customMap: Map<String, Any>?) {
        // Passes the map, possibly null, straight to APSDK.
        APSDK.initCustomMap(customMap)
    }

    /**
     * Initializes the pangle SDK once per process through Config.buildConfig; the success and
     * failure callbacks do nothing.
     */
    fun initTTSdk(context: Context, appId: String, appName: String) {
        if (!sInit) {
            TTAdSdk.init(context,
                Config.buildConfig(context, appId, appName),
                object : TTAdSdk.InitCallback {
                    override fun success() {
                        //初始化成功回调
                    }

                    override fun fail(code: Int, msg: String) {
                        //初始化失败回调
                    }
                })
            // Set as soon as TTAdSdk.init returns, independent of which callback later fires, so
            // this method never calls init a second time.
            sInit = true;
        }
    }


    /**
     * Starts one load per entry, keyed by placement id. A single request timestamp is taken before
     * the loop, so every preloader listener measures from the same start time. The activity may be
     * null and is passed through as given.
     */
    fun preloadAd(context: Activity?, mMap: Map<String, LuckTypeId>, adSourceListener: APAdSourceStatusListener) {
        LogUtils.i("开始预加载");
        val mReqCurTime = System.currentTimeMillis()
        for (entry in mMap) {
            APAdManager.getInstance()
                .setAdSourceStatusListenerForPlacementId(entry.key, adSourceListener)
            // Splash uses its own preloader listener, while reward, interstitial and native share
            // Preload.getPreloaderListener. Any other LuckTypeId only gets the listener
            // registration above and loads nothing.
            when (entry.value) {

            // 开屏
                LuckTypeId.SPLASH -> APAdManager.getInstance().loadSplash(
                    context, entry.key,
                    Preload.getSplashPreloaderListener(
                        context,
                        mReqCurTime,
                        entry.value.id
                    )
                )
            // 激励
                LuckTypeId.REWARD -> APAdManager.getInstance().loadRewardVideo(
                    context, entry.key,
                    Preload.getPreloaderListener(
                        context,
                        mReqCurTime,
                        entry.value.id
                    )
                )
            // 插屏
                LuckTypeId.INSERT -> APAdManager.getInstance().loadInterstitial(
                    context, entry.key,
                    Preload.getPreloaderListener(
                        context,
                        mReqCurTime,
                        entry.value.id
                    )
                )

            // 原生
                LuckTypeId.NATIVE -> APAdManager.getInstance().loadNative(
                    context, entry.key,
                    Preload.getPreloaderListener(
                        context,
                        mReqCurTime,
                        entry.value.id
                    )
                )

                else -> {}
            }
        }


    }


}
