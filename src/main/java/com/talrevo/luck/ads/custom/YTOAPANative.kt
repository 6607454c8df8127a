/*
 * Loads one native ad for the placement luckId through APAdManager, shows it in viewGroup, and
 * passes load, impression, click, close and video events on to yPostListener and AdTracker. onLoad
 * records the request time, sizes the ad from viewGroup, pushes local extras and source-status
 * listeners to the SDK, then starts loading. showNativeAd runs either right away, when an ad is
 * already ready, or from onAdLoadSuccess; the isShow flag makes it run once. Express ads are bound
 * into a new ATNativeAdView, while other ads are inflated into a layout and filled from their
 * material. The timestamps reqLoadTime, fillDoneTime and showDoneTime feed the durations sent to
 * the tracker, and onRecycle tears down the ad, the view and the listeners.
 */
package com.talrevo.luck.ads.custom

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.nativead.api.APNativeAd
import com.anythink.publish.nativead.api.APNativeEventListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.R
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.transaction.Config
import com.talrevo.luck.utils.SizeUtil
import java.util.ArrayList
import kotlin.math.abs

/**
 * The three lateinit listeners are all assigned in init, during construction, so no method can
 * reach them unset.
 */
class YTOAPANative : YBaseParams()  {
    private val TAG = "topon_Native"
    private lateinit var apEventListener: APNativeEventListener
    private lateinit var apAdLoadListener: APAdLoadListener
    private lateinit var mAdCustomSourceStatusListener: AdCustomSourceStatusListener.AdSourceCallBack

    /**
     * Holds the ad that is currently bound. showNativeAd destroys the previous one before
     * replacing it, and destroyAd sets it back to null.
     */
    private var mApNativeAd: APNativeAd? = null
    /** 自渲染时用于设置广告元素 **/
    private var mNativePrepareInfo: ATNativePrepareInfo? = null

    /** 广告容器 **/
    private var mATNativeAdView: ATNativeAdView? = null

    /** 自渲染的容器 **/
    private var mSelfRenderView: View? = null


    /**
     * Guards against showing twice, because both the ready check in onLoad and onAdLoadSuccess can
     * trigger showNativeAd. It is set true before each call and reset to false only in onLoad when
     * no ad is ready yet.
     */
    private var isShow = false
    /**
     * Pixel sizes computed by initWH. The height may be WRAP_CONTENT (-2). Both feed the SDK
     * extras in initCustomSetting and the express container's layout params.
     */
    private var adViewWidth = 0
    private var adViewHeight = 0

    /***
     * 初始化广告回调
     */
    init {
        // Attached to each ad in showNativeAd, so every callback here refers to the ad held in
        // mApNativeAd.
        this.apEventListener = object : APNativeEventListener {
            /**
             * 广告展示回调
             */
            override fun onAdImpressed(
                apPlacementId: String,
                adInfo: ATAdInfo,
                apExtraInfo: APExtraInfo
            ) {
                // The impression stamp is kept in showDoneTime because onAdClicked measures the
                // click delay from it.
                showDoneTime = System.currentTimeMillis()

                // Measures from fill time when a fill was recorded, otherwise from request time.
                // Example: fillDoneTime 10000 and showDoneTime 10400 give 400. If the reference
                // stamp is 0, abs(0 - showDoneTime) equals showDoneTime, so the result becomes 0
                // instead of a raw timestamp.
                adShowTime = if (fillDoneTime > 0) {
                    if (abs(fillDoneTime - showDoneTime) != showDoneTime) {
                        abs(fillDoneTime - showDoneTime)
                    } else {
                        0
                    }
                } else {
                    if (abs(reqLoadTime - showDoneTime) != showDoneTime) {
                        abs(reqLoadTime - showDoneTime)
                    } else {
                        0
                    }
                }

                Log.e(TAG, "广告展示时间：" + showDoneTime + ", 广告展示耗时：" + adShowTime)

                LogUtils.d(
                    "广告加载成功--------------onAdClicked-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告加载成功--------------onAdClicked-------------------(广告信息 " +
                            adInfo + ")"
                )
                LogUtils.d(
                    "广告加载成功--------------onAdClicked-------------------(广告额外信息 " +
                            apExtraInfo + ")"
                )
                if (null != yPostListener) yPostListener.onAdImpressed(
                    apPlacementId,
                    adInfo,
                    apExtraInfo
                )
                // The impression report carries filledSource and status, which is the same value
                // bindSelfRenderView uses to pick its layout.
                AdTracker.adSuzTracker(
                    mFromPage, luckId, luckTypeId,
                    adInfo, apExtraInfo.filledSource, adShowTime,status
                )
            }

            /**
             * 广告点击回调
             */
            override fun onAdClicked(
                apPlacementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo
            ) {
                LogUtils.d(
                    "广告点击--------------onAdClicked-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告点击--------------onAdClicked-------------------(广告信息 " +
                            adInfo + ")"
                )
                LogUtils.d(
                    "广告点击--------------onAdClicked-------------------(广告额外信息 " +
                            apExtraInfo + ")"
                )
                if (null != yPostListener) yPostListener.onAdClicked(
                    apPlacementId,
                    adInfo,
                    apExtraInfo
                )

                clickDoneTime = System.currentTimeMillis()

                // The click delay is measured from the last impression stamp. Example:
                // showDoneTime 10400 and clickDoneTime 13400 give 3000.
                adClickTime = clickDoneTime - showDoneTime

                Log.e(TAG, "点击广告时间： $clickDoneTime, 广告点击耗时：$adClickTime")

                AdTracker.adClickTracker(
                    mFromPage, luckId, luckTypeId,
                    adInfo, apExtraInfo.filledSource, adClickTime
                )
            }

            /**
             * 广告关闭回调
             */
            override fun onAdClose(
                apPlacementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo
            ) {
                LogUtils.d(
                    "广告关闭--------------onAdClose-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告关闭--------------onAdClose-------------------(广告信息 " +
                            adInfo + ")"
                )
                LogUtils.d(
                    "广告关闭--------------onAdClose-------------------(广告额外信息 " +
                            apExtraInfo + ")"
                )
                if (null != yPostListener) yPostListener.onAdClose(
                    apPlacementId,
                    adInfo,
                    apExtraInfo
                )
                // Closing only destroys the ad object. The SDK listeners and the views stay in
                // place until onRecycle.
                destroyAd()
            }

            override fun onAdVideoStart(apPlacementId: String) {
                LogUtils.d(
                    "广告开始--------------onAdClose-------------------(广告id " +
                            apPlacementId + ")"
                )
                if (null != yPostListener) yPostListener.onAdVideoStart(apPlacementId)
            }

            override fun onAdVideoEnd(apPlacementId: String) {
                LogUtils.d(
                    "广告结束--------------onAdVideoEnd-------------------(广告id " +
                            apPlacementId + ")"
                )
                if (null != yPostListener) yPostListener.onAdVideoEnd(apPlacementId)
            }

            override fun onAdVideoProgress(apPlacementId: String, progress: Int) {
                LogUtils.d(
                    "广告视频进度--------------onAdVideoProgress-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告视频进度--------------onAdVideoProgress-------------------(进度 " +
                            progress + ")"
                )
                if (null != yPostListener) yPostListener.onAdVideoProgress(apPlacementId, progress)
            }
        }
        // Passed to loadNative in onLoad. Its success path drives the first display when the ad
        // was not ready beforehand.
        apAdLoadListener = object : APAdLoadListener {
            override fun onAdLoadStart(apPlacementId: String?, apExtraInfo: APExtraInfo?) {
                // apExtraInfo is asserted non-null here. Its format is mapped to an ad type by
                // Config.getType2 for the start report.
                val format = apExtraInfo!!.format
                val adType =
                    Config.getType2(format)
                AdTracker.adMinForAdStart(null, apPlacementId, adType, apExtraInfo)
            }

            override fun onAdLoadSuccess(apPlacementId: String, apExtraInfo: APExtraInfo) {
                LogUtils.d(
                    "广告加载成功--------------onAdLoadSuccess-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告加载成功--------------onAdLoadSuccess-------------------(广告额外信息 " +
                            apPlacementId + ")"
                )

                // adFillTime is the fill delay since onLoad. Example: reqLoadTime 5000 and
                // fillDoneTime 5800 give 800.
                fillDoneTime = System.currentTimeMillis()

                adFillTime = fillDoneTime - reqLoadTime

                Log.e(TAG, "填充完成时间: $fillDoneTime, 填充耗时：$adFillTime")

                Log.e(TAG, "--------------------------------")

                Log.e(TAG, "预加载时间: " + apExtraInfo.preloadTime)

                if (null != yPostListener) yPostListener.onAdLoadSuccess(luckId, apExtraInfo)
                // Shows the ad only if onLoad did not already show a ready one.
                if (!isShow) {
                    isShow = true
                    showNativeAd()
                }

                // Picks the ATAdInfo to report. When filledSource is 1, it takes the first entry
                // of cachesForHighPrice; for any other value it takes the first entry of
                // cachesForPlacement. It stays null when the cache or the list is missing or
                // empty, and the tracker still runs with null. The only path that skips the
                // tracker is the early return inside the else branch.
                var atAdInfo: ATAdInfo? = null

                if (APAdManager.getInstance().checkAdCachesForNative(luckId) != null) {
                    if (apExtraInfo.filledSource == 1) {
                        if (APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForHighPrice != null && APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForHighPrice.size > 0
                        ) {
                            atAdInfo = APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForHighPrice[0]
                            Log.e(TAG, "高价值")
                        }

                    } else {
                        if (APAdManager.getInstance().checkAdCachesForNative(luckId) == null) {
                            LogUtils.e("checkAdCachesForNative is null")
                            return
                        }
                        Log.e(TAG, "onAdLoadSuccess-1")
                        if (APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForPlacement != null && APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForPlacement.size > 0
                        ) {
                            Log.e(TAG, "onAdLoadSuccess-2")
                            atAdInfo = APAdManager.getInstance()
                                .checkAdCachesForNative(luckId).cachesForPlacement[0]
                            Log.e(TAG, "普通广告")
                        }
                    }
                }

                AdTracker.adLoadSuzTracker(mFromPage,luckId,luckTypeId, atAdInfo,adFillTime,apExtraInfo.filledSource)
            }

            override fun onAdLoadFail(
                apPlacementId: String?,
                adError: AdError?,
                apExtraInfo: APExtraInfo?
            ) {
                LogUtils.d(
                    "广告加载失败--------------onAdLoadFail-------------------(广告id " +
                            apPlacementId + ")"
                )
                LogUtils.d(
                    "广告加载失败--------------onAdLoadFail-------------------(广告失败信息 " +
                            adError + ")"
                )
                // A failed load is forwarded and tracked. onRecycle then destroys any ad and
                // unregisters both source-status listeners.
                yPostListener.onAdLoadFail(apPlacementId, adError)
                AdTracker.adLoadFailedTracker(
                    mFromPage, luckId, luckTypeId,
                    adError
                )
                onRecycle()
            }

        }
        // Stores the latest ATAdInfo reported by the source-status listeners. The failure paths
        // pass it to YATAdInfoFactory.create.
        this.mAdCustomSourceStatusListener = object : AdCustomSourceStatusListener.AdSourceCallBack {
            override fun onResult(atAdInfo: ATAdInfo?, adError: AdError?) {
                yatAdInfo = atAdInfo
            }
        }
    }

    override fun onLoad() {
        try {
            reqLoadTime = System.currentTimeMillis()//标记获取广告时间

            // initWH must run before initCustomSetting, because the extras carry adViewWidth and
            // adViewHeight.
            initWH()

            yPostListener.onRequest(luckId)

            initCustomSetting()

            // 广告源状态回调
            APAdManager.getInstance().setAdSourceStatusListenerForNative(
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId, yPostListener, luckId, LuckTypeId.NATIVE,
                    mAdCustomSourceStatusListener
                )
            )

            // Registers a listener both for all native placements and for this placement, each
            // wrapping mAdCustomSourceStatusListener. They are registered before loadNative so
            // that source events during the load reach them. onRecycle clears both.
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                luckId, AdCustomSourceStatusListener(
                    activity,
                    luckTypeId, yPostListener, luckId, LuckTypeId.NATIVE,
                    mAdCustomSourceStatusListener
                )
            )

            // Results arrive through apAdLoadListener.
            APAdManager.getInstance().loadNative(activity, luckId, apAdLoadListener)

            // If a cached ad is already ready, it is shown at once. A later onAdLoadSuccess then
            // finds isShow true and does not show it again.
            if (isAdReady) {
                if (!isShow) {
                    isShow = true;
                    showNativeAd()
                }
                LogUtils.i("广告已就绪")
            } else {
                // Leaves isShow false so that onAdLoadSuccess performs the first display.
                isShow = false
                LogUtils.i("广告加载")
            }
        } catch (e: Exception) {
            // Any exception during setup recycles everything and reports a failure that carries
            // the last yatAdInfo.
            onRecycle()
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            LogUtils.e("异常错误" + e)
        }
    }

    /**
     * Merges the four size keys into mLocalCustomMap, creating the map if it is null. Other
     * entries are kept and only these keys are overwritten. The map is then set both globally for
     * native and for luckId.
     */
    private fun initCustomSetting() {
        val map = mutableMapOf<String, Any>().apply {
            put("key_width", adViewWidth)//容器的宽度
            put("key_height", adViewHeight)//容器的高度
            put("tt_image_height", 0)//穿山甲信息流图片高度
            // -2 matches the value of ViewGroup.LayoutParams.WRAP_CONTENT.
            put("gdtad_height", -2)//优量汇信息流广告高度
        }
        if (mLocalCustomMap == null) {
            mLocalCustomMap = mutableMapOf()
        }
        mLocalCustomMap?.putAll(map)
        APSDK.setLocalExtraForNative(mLocalCustomMap)
        APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap)
    }

    /**
     * Enters the ad scenario, then takes the ad for luckId. If there is no ad, the return leaves
     * the whole method, so the visibility step after the try block does not run either.
     */
    private fun showNativeAd() {
        try {
            APAdManager.getInstance().entryAdScenarioForNative(luckId)
            val nativeAD = APAdManager.getInstance().getNativeAd(luckId)
            if (nativeAD == null) {
                LogUtils.e("id（" + luckId + "）下没有广告数据------")
                return
            }
            // Destroys the previous ad so that only one ad is bound at a time.
            if (mApNativeAd != null) {
                mApNativeAd?.destroy()
            }
            mNativePrepareInfo = null

            //获取广告对象
            mApNativeAd = nativeAD
            mApNativeAd?.setAdEventListener(apEventListener)
            // Express ads render themselves. A new ATNativeAdView sized adViewWidth by
            // adViewHeight replaces all content of viewGroup. The prepare info is null here, and
            // mSelfRenderView is whatever an earlier self-render left, which may be null.
            if (mApNativeAd?.isNativeExpress == true) {
                LogUtils.e("模版渲染");
                mATNativeAdView = ATNativeAdView(activity)
                mATNativeAdView?.removeAllViews()
                viewGroup.removeAllViews()
                if (null == mATNativeAdView?.parent) {
                    viewGroup?.addView(
                        mATNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )
                }
                //使用ATNativeAdView来进行渲染
                mApNativeAd?.bindAd(mATNativeAdView, mSelfRenderView, mNativePrepareInfo)
            } else {
                //自渲染
                LogUtils.e("自渲染")

                // The Ex variant is used so that bindSelfRenderView can also set
                // creativeClickViewList. bindSelfRenderView reassigns mATNativeAdView and
                // mSelfRenderView from the inflated layout before bindAd reads them.
                mNativePrepareInfo = ATNativePrepareExInfo();

                //获取自渲染广告素材
                val adMaterial = mApNativeAd?.adMaterial
                bindSelfRenderView(adMaterial, mNativePrepareInfo)
                mApNativeAd?.bindAd(mATNativeAdView, mSelfRenderView, mNativePrepareInfo)
            }
        } catch (e: Exception) {
            // Any exception while binding recycles everything and reports the failure, in the same
            // way as onLoad.
            onRecycle()
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
        }
        // Runs after a successful bind and also after the catch path. In the self-render path, the
        // view made visible is the one found in the inflated layout.
        if (null != mATNativeAdView) {
            mATNativeAdView?.visibility = View.VISIBLE;
        }
    }

    /**
     * 自渲染填充view
     * @param adMaterial
     */
    private fun bindSelfRenderView(
        adMaterial: ATNativeMaterial?,
        nativePrepareInfo: ATNativePrepareInfo?
    ) {
        try {
            // status 0 and 1 pick their own layouts, and any other value falls back to the first
            // layout.
            val layoutRes = when (status) {
                0 -> R.layout.y_top_style_native
                1 -> R.layout.y_top_style_native2
                else -> R.layout.y_top_style_native
            }
            val selfRenderView =
                LayoutInflater.from(activity).inflate(layoutRes, null, false)
            // These two views from the inflated layout are kept in fields because showNativeAd
            // passes them to bindAd.
            mATNativeAdView = selfRenderView.findViewById(R.id.atNativeAdView)
            mSelfRenderView = selfRenderView.findViewById(R.id.mSelfRenderView)
            //自渲染数据填充
            // 有title时展示，否则隐藏
            val titleTv = selfRenderView.findViewById<TextView>(R.id.custom_g_title)
            // 广告关闭按钮
            val adCloseButton = selfRenderView.findViewById<ImageView>(R.id.custom_g_dislike)
            // 广告视频容器，用于展示广告视频和主图
            val adVideoOrMainImage = selfRenderView.findViewById<FrameLayout>(R.id.custom_t_fl_video)
            // 广告icon容器
            val adIconContainer = selfRenderView.findViewById<FrameLayout>(R.id.custom_t_logo)
            val bodyTv = selfRenderView.findViewById<TextView>(R.id.custom_t_desc)
            val ctaTv = selfRenderView.findViewById<TextView>(R.id.custom_t_btn)

            //摇一摇区域
            val shakeViewContainer =
                selfRenderView.findViewById<FrameLayout>(R.id.native_ad_shake_view_container)

            // Collects every element that is actually shown, and the list is handed to the SDK as
            // the click targets.
            val clickableViews: MutableList<View> = ArrayList()
            // A null or empty title hides the view and leaves it out of the prepare info and the
            // click list. The description below follows the same rule.
            if (!TextUtils.isEmpty(adMaterial?.title)) {
                titleTv.text = adMaterial?.title
                // 设置title
                nativePrepareInfo?.titleView = titleTv
                // 加入可点击view列表
                clickableViews.add(titleTv)
                titleTv.visibility = View.VISIBLE
            } else {
                titleTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(adMaterial?.descriptionText)) {
                bodyTv.text = adMaterial?.descriptionText
                // 设置body
                nativePrepareInfo?.descView = bodyTv
                // 加入可点击view列表
                clickableViews.add(bodyTv)
                bodyTv.visibility = View.VISIBLE
            } else {
                bodyTv.visibility = View.GONE
            }

            /**
             * icon的处理：
             * 优先使用素材中的iconView，否则通过iconImageUrl加载图片
             */
            var iconView = adMaterial?.adIconView
            // The SDK's own icon view is preferred. Otherwise the URL is loaded into a new
            // ATNativeImageView. With neither, the icon is made INVISIBLE, so unlike GONE it still
            // keeps its space in the layout.
            val iconImageURL = adMaterial?.iconImageUrl
            adIconContainer.removeAllViews()
            val adIconImageView = ATNativeImageView(activity)
            if (iconView != null) {
                adIconContainer.addView(iconView)
                // 设置icon
                nativePrepareInfo?.iconView = iconView
                // 加入可点击view列表
                clickableViews.add(iconView)
                adIconContainer.visibility = View.VISIBLE
            } else {
                if (!TextUtils.isEmpty(iconImageURL)) {
                    adIconContainer.addView(adIconImageView)
                    // 加载icon图片
                    adIconImageView.setImage(iconImageURL)
                    // 设置icon
                    nativePrepareInfo?.iconView = adIconImageView
                    // 加入可点击view列表
                    clickableViews.add(adIconImageView)
                    adIconContainer.visibility = View.VISIBLE
                } else {
                    adIconContainer.visibility = View.INVISIBLE
                }
            }

            // 有cta时展示，否则隐藏
            if (!TextUtils.isEmpty(adMaterial?.callToActionText)) {
                ctaTv.text = adMaterial?.callToActionText
                nativePrepareInfo?.ctaView = ctaTv
                // 加入可点击view列表
                clickableViews.add(ctaTv)
                ctaTv.visibility = View.VISIBLE
            } else {
                ctaTv.visibility = View.GONE
            }

            // 优先使用广告视频，若存在，展示的时候以视频为主；若不存在，则使用图片

            //获取视频素材的MediaView
            val nativeMediaView = adMaterial?.getAdMediaView(adVideoOrMainImage)
            // Missing image sizes count as 0. screenWidth is the display width minus 10dp.
            val height: Int = adMaterial?.mainImageHeight
                ?: 0
            val width = adMaterial?.mainImageWidth ?: 0
            val screenWidth =
                activity.resources.displayMetrics.widthPixels - SizeUtils.dp2px(10f)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // A landscape image is scaled to screenWidth. Example: screenWidth 1050 and image
            // 1280x720 give a height of 720*1050/1280 = 590, since integer division truncates
            // 590.6. Portrait, square or unknown sizes use a 1024:600 box instead: 1050*600/1024 =
            // 615.
            if (width > 0 && height > 0 && width > height) {
                layoutParams.width = screenWidth
                layoutParams.height = height * screenWidth / width
            } else {
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = screenWidth * 600 / 1024
            }

            // 视频不存在时，再使用主图
            adVideoOrMainImage.removeAllViews()
            if (nativeMediaView != null) {
                // A View can only have one parent, and addView throws if the media view is still
                // attached elsewhere, so it is detached first.
                if (nativeMediaView.parent != null) {
                    (nativeMediaView.parent as ViewGroup).removeView(nativeMediaView)
                }
                layoutParams.gravity = Gravity.CENTER
                nativeMediaView.layoutParams = layoutParams
                adVideoOrMainImage.addView(nativeMediaView, layoutParams)

                // 加入可点击view列表
                clickableViews.add(nativeMediaView)
                adVideoOrMainImage.visibility = View.VISIBLE
            } else {
                // Used only when there is no media view. adMaterial is asserted non-null here.
                if (!TextUtils.isEmpty(adMaterial!!.mainImageUrl)) {
                    // 加载主图
                    val bitmapImageView = ATNativeImageView(activity)
                    bitmapImageView.setImage(adMaterial.mainImageUrl)
                    bitmapImageView.layoutParams = layoutParams
                    adVideoOrMainImage.addView(bitmapImageView, layoutParams)

                    // 设置主图
                    nativePrepareInfo?.mainImageView = bitmapImageView

                    // 加入可点击view列表
                    clickableViews.add(bitmapImageView)
                    adVideoOrMainImage.visibility = View.VISIBLE
                } else {
                    // With neither a video nor a main image, the media area collapses.
                    adVideoOrMainImage.removeAllViews()
                    adVideoOrMainImage.visibility = View.GONE
                }
            }

            //摇一摇
            val widthView =
                SizeUtils.dp2px(100f)
            val heightView =
                SizeUtils.dp2px(100f)
            //渲染摇一摇
            val shakeView = adMaterial!!.getShakeView(widthView, heightView, {})
            if (shakeView != null && shakeViewContainer != null) {
                shakeViewContainer.visibility = View.VISIBLE
                shakeViewContainer.removeAllViews()

                //居中显示摇一摇视图
                val shakeLayoutParam = FrameLayout.LayoutParams(widthView, heightView)
                shakeLayoutParam.gravity = Gravity.CENTER
                shakeViewContainer.addView(shakeView, shakeLayoutParam)
            }

            // 设置AdChoice的布局参数
            val adChoiceWidth = SizeUtils.dp2px(40f)
            val adChoiceHeight = SizeUtils.dp2px(10f)
            val adChoiceLayoutParams = FrameLayout.LayoutParams(
                adChoiceWidth,
                adChoiceHeight
            )
            //右下对齐
            adChoiceLayoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            nativePrepareInfo?.choiceViewLayoutParams = adChoiceLayoutParams

            //设置关闭按钮
            nativePrepareInfo?.closeView = adCloseButton

            // 设置可点击view
            nativePrepareInfo?.clickViewList = clickableViews

            //设置创意点击view
            if (nativePrepareInfo is ATNativePrepareExInfo) {
                // Only the CTA view is listed as a creative click target, whether or not it was
                // hidden above.
                val creativeClickableViews: MutableList<View> = java.util.ArrayList()
                creativeClickableViews.add(ctaTv)
                nativePrepareInfo.creativeClickViewList =
                    creativeClickableViews
            }

            //添加自渲染View
            viewGroup?.removeAllViews()
            // The inflated layout replaces all content of viewGroup. Any exception in this method
            // is only logged, so showNativeAd still goes on to bindAd.
            viewGroup?.addView(selfRenderView)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * When type is 0, the width is the container's fixed width if positive, otherwise the screen
     * width minus 120dp. Any other type uses 80% of that base, truncated; for example, a 1080px
     * screen with no fixed width gives 864. The height is the container's fixed height if
     * positive, otherwise WRAP_CONTENT.
     */
    private fun initWH() {
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.width)
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.height)
        adViewWidth =
            if (type == 0) {
                if (viewGroup.layoutParams.width > 0) viewGroup.layoutParams.width else SizeUtil.getScreenWidth(
                    activity
                ) - SizeUtils.dp2px(120f)
            } else {
                ((if (viewGroup.layoutParams.width > 0) viewGroup.layoutParams.width else SizeUtil.getScreenWidth(
                    activity
                )) * 0.8).toInt()
            }
        adViewHeight =
            if (viewGroup.layoutParams.height > 0) viewGroup.layoutParams.height else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Tears down the view, then the ad, then unregisters both source-status listeners before the
     * base class cleanup.
     */
    override fun onRecycle() {
        mATNativeAdView?.destory()
        destroyAd()

        APAdManager.getInstance().setAdSourceStatusListenerForNative(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId, null)
        super.onRecycle()
    }

    /**
     * The ad is set to null after it is destroyed, so a second call, for example onAdClose
     * followed by onRecycle, does nothing.
     */
    private fun destroyAd() {
        if (mApNativeAd != null) {
            mApNativeAd?.destroy()
            mApNativeAd = null
        }
    }

    /**
     * The SDK is queried again for luckId on every read, so the value reflects the cache at that
     * moment.
     */
    val isAdReady: Boolean
        get() = APAdManager.getInstance().isAdReadyForNative(luckId)

}
