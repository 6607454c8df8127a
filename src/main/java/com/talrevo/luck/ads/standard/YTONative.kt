/*
 * Shows one native ad from the AnyThink SDK inside the host viewGroup for placement luckId, and
 * forwards its lifecycle to yPostListener and to JuliangAnalytics events. onLoad sizes the ad from
 * the container. It then either shows an ad that atNative already holds or requests one; when that
 * request finishes, mATNativeNetworkListener calls onShow unless isPreLoad is set. showNativeAd
 * renders an express template into a new ATNativeAdView, or inflates a self-render layout through
 * bindSelfRenderView, and then calls prepare. adSourceStatusListener keeps yatAdInfo at the latest
 * reported ad source, which the failure reports reuse, and onRecycle destroys the current ad view.
 */
package com.talrevo.luck.ads.standard

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.R
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.utils.SizeUtil
import org.json.JSONObject

/**
 * @description: toponSdk 信息流广告
 */
class YTONative : YBaseParams() {
    private val TAG = "topon_Native"


    /**
     * Pixel sizes computed by initWH before each request or show. They are passed to the SDK as
     * key_width and key_height and used as the express container's layout size; the height may be
     * WRAP_CONTENT rather than a pixel count.
     */
    private var adViewWidth = 0
    private var adViewHeight = 0


    /**
     * Created on the first onLoad and reused by later loads, so an ad loaded by an earlier request
     * can be shown without a new request.
     */
    private var atNative: ATNative? = null


    //预加载逻辑
    private var isPreLoad = false
    /**
     * Set from atNative in onLoad; when non-null, showNativeAd uses it instead of asking atNative
     * again.
     */
    private var mPreNativeAd: NativeAd? = null         //预加载optimalAd
    /**
     * The ad being shown; showNativeAd attaches the event and dislike listeners to it.
     */
    private var mNativeAd: NativeAd? = null

    /**
     * On the express path this is a new view per show; on the self-render path it is the view
     * found in the inflated layout. onRecycle destroys whichever view is held last.
     */
    private var atNativeAdView: ATNativeAdView? = null


    /**
     * Any exception here, including one from constructing ATNative or from initWH reading
     * viewGroup.layoutParams, recycles the ad and reports failure with a null AdError and the last
     * yatAdInfo.
     */
    public override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            // A normal load shows its ad when it arrives, also after an earlier preload().
            isPreLoad = false
            // Built once, so the network and source-status listeners are attached only at
            // creation.
            if (atNative == null){
                atNative = ATNative(activity, luckId, mATNativeNetworkListener)
                atNative?.setAdSourceStatusListener(adSourceStatusListener)
            }


            // Runs before both the show and the request, so both use sizes taken from the
            // container's current layout params.
            initWH()

            // Non-null when atNative already holds a loaded ad; it is then shown at once with no
            // new request.
            mPreNativeAd = atNative?.getNativeAd()
            if (mPreNativeAd != null) {
                Log.i(TAG, "NativeAd is ready to show.")
                showNativeAd()
            } else {
                Log.i(TAG, "NativeAd isn't ready to show, start to request.")
                loadNativeAd()
            }

        }catch (e:Exception){
            onRecycle()
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,null),YATAdInfoFactory.create(luckId,yatAdInfo))
        }
    }

    public override fun onShow() {
        showNativeAd()
    }

    /**
     * Sets the sizes as local extras before makeAdRequest so the request carries them; the result
     * arrives in mATNativeNetworkListener. Does nothing while atNative is null.
     */
    private fun loadNativeAd() {
        if (atNative != null) {

            val local = mutableMapOf<String, Any>()
            local["key_width"] = adViewWidth
            local["key_height"] = adViewHeight
            local["tt_image_height"] = 0
            local["gdtad_height"] = -2
            atNative!!.setLocalExtra(local)
            atNative!!.makeAdRequest()
        }
    }

    /**
     * Call this when you are ready to display the native ad.
     */
    private fun showNativeAd() {
        try {
            // Returns without showing or reporting when onLoad has not created atNative yet.
            val natives = atNative ?: return
            mNativeAd = if (mPreNativeAd != null) {
                mPreNativeAd
            } else {
                natives.getNativeAd()
            }

            // If neither mPreNativeAd nor atNative yields an ad, this assertion throws and the
            // catch below reports a failure.
            mNativeAd!!.setNativeEventListener(mATNativeEventListener)

            mNativeAd!!.setDislikeCallbackListener(mATNativeDislikeListener)
            var nativePrepareInfo: ATNativePrepareInfo? = null

            if (mNativeAd!!.isNativeExpress()) { //express 模板广告
                LogUtils.e("模版渲染")
                atNativeAdView = ATNativeAdView(activity)
                atNativeAdView?.removeAllViews()

                // A freshly created ATNativeAdView has no parent, so on this path it is always
                // added to viewGroup at the computed size, in place of the ad shown before.
                viewGroup?.removeAllViews()
                if (atNativeAdView?.parent == null)
                    viewGroup?.addView(
                        atNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )

                // The self-render view argument is null because the express template draws its own
                // content.
                mNativeAd!!.renderAdContainer(atNativeAdView, null)

            } else { //自渲染广告
                LogUtils.e("自渲染")
                // Created as the Ex variant so bindSelfRenderView can also give it a
                // creative-click list.
                nativePrepareInfo = ATNativePrepareExInfo()
                bindSelfRenderView(mNativeAd!!.getAdMaterial(), nativePrepareInfo)
            }
            // Runs after both branches. On the self-render path bindSelfRenderView has just
            // replaced atNativeAdView with the layout's view, so prepare gets that view and the
            // filled info; the express path passes null info.
            mNativeAd!!.prepare(atNativeAdView, nativePrepareInfo)

        } catch (e: Exception) {
            // Failures here recycle and report through onFail, unlike exceptions inside
            // bindSelfRenderView, which are only logged.
            onRecycle()
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,null),YATAdInfoFactory.create(luckId,yatAdInfo))

        }
    }

    /*
     *  Bind the native ad material to the self-render layout.
     */

    private fun bindSelfRenderView(adMaterial: ATNativeMaterial?, nativePrepareInfo: ATNativePrepareInfo) {
        // Fills a newly inflated layout from the ad material and records each filled view in
        // nativePrepareInfo and in clickViews. It then renders the ad and replaces viewGroup's
        // contents with the layout. Any exception is only logged, so viewGroup can keep showing
        // the previous ad.
        try {

            // A status of 1 selects y_top_style_native2; 0 and any other value select
            // y_top_style_native.
            val style = when (status) {
                0 -> {
                    R.layout.y_top_style_native
                }

                1 -> {
                    R.layout.y_top_style_native2
                }

                else ->
                    R.layout.y_top_style_native
            }

            //获取到View
            val view = LayoutInflater.from(activity).inflate(style, null, false)

            //获取布局中的ATNativeAdView
            atNativeAdView = view.findViewById(R.id.atNativeAdView)

            //自渲染的容器View
            val mSelfRenderView = view.findViewById<RelativeLayout>(R.id.mSelfRenderView)

            // Both layouts must contain these ids. A missing text or frame view throws when it is
            // used below and ends in the catch; shakeFl is the only one that is null-checked.
            val customTitle = view.findViewById<TextView>(R.id.custom_g_title)
            val customCloseBtn = view.findViewById<ImageView>(R.id.custom_g_dislike)
            val videoContainerFrameLayout = view.findViewById<FrameLayout>(R.id.custom_t_fl_video)
            val customIconFrameLayout = view.findViewById<FrameLayout>(R.id.custom_t_logo)
            val customDesc = view.findViewById<TextView>(R.id.custom_t_desc)
            val ctaButton = view.findViewById<TextView>(R.id.custom_t_btn)
            val shakeFl = view.findViewById<FrameLayout>(R.id.native_ad_shake_view_container)


            // Gets only the views that end up visible, so a hidden title, description, icon or CTA
            // is not clickable.
            val clickViews: MutableList<View> = ArrayList()


            //Set title.
            val title = adMaterial?.getTitle()
            // TextUtils.isEmpty treats null and empty alike, so a null material or a missing title
            // hides the view with GONE.
            if (!TextUtils.isEmpty(title)) {
                customTitle.text = title
                nativePrepareInfo.setTitleView(customTitle)
                clickViews.add(customTitle)
                customTitle.visibility = View.VISIBLE
            } else {
                customTitle.visibility = View.GONE
            }

            //Set description.
            val desc = adMaterial?.getDescriptionText()
            if (!TextUtils.isEmpty(desc)) {
                customDesc.text = desc
                nativePrepareInfo.setDescView(customDesc)
                clickViews.add(customDesc)
                customDesc.visibility = View.VISIBLE
            } else {
                customDesc.visibility = View.GONE
            }

            // An icon view supplied by the SDK takes precedence; the icon URL is used only when no
            // such view exists.
            val iconView = adMaterial?.getAdIconView()
            val iconUrl = adMaterial?.getIconImageUrl()
            customIconFrameLayout.removeAllViews()
            // Created up front but attached only when the URL fallback is taken.
            val atNativeImageView = ATNativeImageView(activity)
            if (iconView != null) {
                customIconFrameLayout.addView(iconView)
                nativePrepareInfo.setIconView(iconView)
                clickViews.add(iconView)
                customIconFrameLayout.visibility = View.VISIBLE
            } else {
                if (!TextUtils.isEmpty(iconUrl)) {
                    customIconFrameLayout.addView(atNativeImageView)
                    atNativeImageView.setImage(iconUrl)
                    nativePrepareInfo.setIconView(atNativeImageView)
                    clickViews.add(atNativeImageView)
                    customIconFrameLayout.visibility = View.VISIBLE
                } else {
                    // Unlike the GONE used for the other fields, INVISIBLE keeps the icon slot's
                    // space in the layout.
                    customIconFrameLayout.visibility = View.INVISIBLE
                }
            }


            val ctaText = adMaterial?.getCallToActionText()
            if (!TextUtils.isEmpty(ctaText)) {
                ctaButton.text = ctaText
                nativePrepareInfo.setCtaView(ctaButton)
                clickViews.add(ctaButton)
                ctaButton.visibility = View.VISIBLE
            } else {
                ctaButton.visibility = View.GONE
            }

            // The media view is requested with the video container as its parent argument; the
            // sizes returned below are used only to choose the container's height.
            val videoView = adMaterial?.getAdMediaView(videoContainerFrameLayout)
            val videoHeight = adMaterial?.getMainImageHeight()
            val videoWidth = adMaterial?.getMainImageWidth()


            // Target width is the screen width less 10dp. For example, at 1080px and density 3
            // this is 1080 - 30 = 1050.
            val w = activity.resources.displayMetrics.widthPixels - SizeUtils.dp2px(10f)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            // A landscape main image needs both sizes positive and width greater than height. For
            // example, 1280x720 with w 1050 gives fitH = 1050*720/1280 = 590 after integer
            // division.
            if ((videoWidth ?: 0) > 0 && (videoHeight ?: 0) > 0 && (videoWidth ?: 0) > (videoHeight
                    ?: 0)
            ) {
                //（横图广告）
                val fitH = w * (videoHeight ?: 0) / (videoWidth ?: 0)
                // 横图广告宽度填满屏幕
                layoutParams.width = w
                layoutParams.height = fitH
            } else {
                //（竖图视频广告）
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                // Portrait, square or unknown sizes fall back to a fixed ratio. For example, w
                // 1050 gives 1050*600/1024 = 615.
                layoutParams.height = w * 600 / 1024
            }


            videoContainerFrameLayout.removeAllViews()
            if (videoView != null) {
                // A view that already has a parent makes addView throw IllegalStateException, so
                // the media view is detached first.
                if (videoView.parent != null) {
                    (videoView.parent as (ViewGroup)).removeView(videoView)
                }
                layoutParams.gravity = Gravity.CENTER
                videoView.layoutParams = layoutParams
                videoContainerFrameLayout.addView(videoView, layoutParams)
                clickViews.add(videoView)
                videoContainerFrameLayout.visibility = View.VISIBLE
            } else {
                // adMaterial is asserted non-null from here on; a null material throws and the
                // catch below handles it.
                if (!TextUtils.isEmpty(adMaterial!!.getMainImageUrl())) {
                    val atNativeImageView = ATNativeImageView(activity)
                    atNativeImageView.setImage(adMaterial.getMainImageUrl())
                    atNativeImageView.layoutParams = layoutParams
                    videoContainerFrameLayout.addView(atNativeImageView, layoutParams)

                    nativePrepareInfo.setMainImageView(atNativeImageView)
                    clickViews.add(atNativeImageView)
                    videoContainerFrameLayout.visibility = View.VISIBLE
                } else {
                    videoContainerFrameLayout.removeAllViews()
                    videoContainerFrameLayout.visibility = View.GONE
                }
            }

            // Get shake view
            // 获取摇一摇点击view
            val shakeW: Int = SizeUtils.dp2px(100f)
            val shakeH: Int = SizeUtils.dp2px(100f)

            val shakeView = adMaterial!!.getShakeView(shakeW, shakeH) { }
            if (shakeView != null) {
                if (shakeFl != null) {
                    shakeFl.visibility = View.VISIBLE
                    shakeFl.removeAllViews()
                    val shakeLp =
                        FrameLayout.LayoutParams(shakeW, shakeH)
                    shakeLp.gravity = Gravity.CENTER
                    shakeFl.addView(shakeView, shakeLp)
                }
            }


            // The SDK is given a 40x10dp slot for the ad-choice view, pinned to the bottom-right
            // corner.
            val choiceViewLp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                SizeUtils.dp2px(40f), SizeUtils.dp2px(10f)
            )
            choiceViewLp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            nativePrepareInfo.setChoiceViewLayoutParams(choiceViewLp)

            // Clicking the close view leads to mATNativeDislikeListener.
            nativePrepareInfo.setCloseView(customCloseBtn)
            nativePrepareInfo.setClickViewList(clickViews)


            // showNativeAd passes an ATNativePrepareExInfo on every call, so this branch always
            // runs, and the CTA button is the only creative-click view.
            if (nativePrepareInfo is ATNativePrepareExInfo) {
                val creativeList: MutableList<View> =
                    ArrayList()
                creativeList.add(ctaButton)
                nativePrepareInfo.setCreativeClickViewList(creativeList)
            }


            // Renders into the self-render container first, then swaps the inflated root in as
            // viewGroup's only child.
            if (mNativeAd != null)
                mNativeAd!!.renderAdContainer(atNativeAdView, mSelfRenderView)
            if (viewGroup != null)
                viewGroup!!.removeAllViews()
            if (viewGroup != null)
                viewGroup!!.addView(view)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }


    /**
     * Used by atNative and by every ATNative that preload builds, so isPreLoad decides for both
     * whether a finished load is shown.
     */
    private var mATNativeNetworkListener: ATNativeNetworkListener = object : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            yPostListener?.onAdLoadSuccess(luckId)
            Log.i(TAG, "onNativeAdLoaded")

            if (!isPreLoad) {
                // If detect user's screen, you have to check current activity to decide if need to show adat first onAdLoaded callback.
                //如果检测了用户的页面，你需要在这里检测用户当前的Activity来决定是否需要在onAdLoaded回调里面立即展示广告
                onShow()
            }

            // This callback receives no ATAdInfo, so the platform, id and name fields are sent
            // blank and the ecpm as 0. putOpt skips null values, so ad_page is left out when
            // canonicalName is null.
            try {
                val jsonObject = JSONObject()
                jsonObject.putOpt("ad_platform", "")
                jsonObject.putOpt("ad_id", "")
                jsonObject.putOpt("ad_type", luckTypeId)
                jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonObject.putOpt("ad_placement_name", "")
                jsonObject.putOpt("ad_placement_id", luckId)
                jsonObject.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // adError is dereferenced with !!, so a null error throws from inside this callback.
        override fun onNativeAdLoadFail(adError: AdError?) {
            Log.i(TAG, "onNativeAdLoadFail:" + adError!!.fullErrorInfo)
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,adError),YATAdInfoFactory.create(luckId,yatAdInfo))

            try {
                val jsonObject = JSONObject()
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
                jsonObject.putOpt("error_info", adError.fullErrorInfo)
                JuliangAnalytics.ad_show_failed(jsonObject)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // onRecycle runs last, after the analytics block has read activity.
            onRecycle()
        }
    }

    /**
     * Each callback replaces yatAdInfo, possibly with null, so the failure paths report whichever
     * ad source reported last.
     */
    var adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId,adInfo))
        }

        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId,adInfo))
        }

        override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceBiddingFail(YATAdInfoFactory.create(luckId,adInfo),YATAdInfoFactory.createFail(luckId,adError))
        }

        override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId,adInfo))
        }

        override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId,adInfo))
        }

        override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = adInfo
            yPostListener?.onAdSourceLoadFail(YATAdInfoFactory.create(luckId,adInfo),YATAdInfoFactory.createFail(luckId,adError))
        }
    }


    /**
     * Attached to each ad in showNativeAd. Its impression and click callbacks forward to
     * yPostListener whether or not adInfo is null.
     */
    private var mATNativeEventListener: ATNativeEventListener = object : ATNativeEventListener {
        /**
         * This callback will be triggered when the ad is shown.
         * @param adView Current ad view.
         * @param adInfo Current showed ad source.
         */
        override fun onAdImpressed(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId, adInfo))
            // When isPreLoad is set, every impression starts the next request so an ad is ready
            // for the following show.
            if (isPreLoad) {
                preload()
            }

            // Analytics are sent only when adInfo is non-null.
            adInfo?.let {
                try {
                    val jsonObject = JSONObject()
                    // ad_platform and ad_app_name both carry networkFirmId.
                    jsonObject.putOpt("ad_platform", it.networkFirmId)
                    jsonObject.putOpt("ad_id", it.networkPlacementId)
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", it.ecpm)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", it.networkFirmId)
                    JuliangAnalytics.ad_show_success(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * This callback will be triggered when the ad is clicked.
         * @param adView Current ad view.
         * @param adInfo Current clicked ad source.
         */
        override fun onAdClicked(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
            yPostListener.onAdClick(YATAdInfoFactory.create(luckId, adInfo))

            Log.d(TAG, "onAClick")

            // Same payload as the impression event, sent as ad_click and only when adInfo is
            // non-null.
            adInfo?.let {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("ad_platform", it.networkFirmId)
                    jsonObject.putOpt("ad_id", it.networkPlacementId)
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", it.ecpm)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", it.networkFirmId)
                    JuliangAnalytics.ad_click(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * This callback will be triggered when video starts to play. Not triggered when native ad is pure image.
         * @param adView Current ad view.
         */
        override fun onAdVideoStart(adView: ATNativeAdView?) {
        }

        /**
         * This callback will be triggered when video playback ends.
         * @param adView Current ad view.
         */
        override fun onAdVideoEnd(adView: ATNativeAdView?) {
        }

        /**
         * This callback will be triggered when video playback progresses.
         * @param adView Current ad view.
         * @param progress Percentage of video progress to the total time.
         */
        override fun onAdVideoProgress(adView: ATNativeAdView?, progress: Int) {
        }
    }


    /**
     * Only detaches the closed view. yPostListener is not told, and the view is destroyed only by
     * a later onRecycle.
     */
    private var mATNativeDislikeListener: ATNativeDislikeListener = object : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
            // Remove the closed ad view from its container
            (adView?.parent as? ViewGroup)?.removeView(adView)
        }
    }


    /**
     * Sets isPreLoad before the request so the load callback does not call onShow; the flag stays
     * set until the next onLoad clears it. Each call builds a separate ATNative with the shared
     * listeners and the current adViewWidth/adViewHeight, which only initWH sets.
     */
    fun preload() {
        isPreLoad = true
        val atn = ATNative(activity, luckId, mATNativeNetworkListener)
        atn.setAdSourceStatusListener(adSourceStatusListener)

        val local = mutableMapOf<String, Any>()
        local["key_width"] = adViewWidth
        local["key_height"] = adViewHeight
        local["tt_image_height"] = 0
        local["gdtad_height"] = -2
        atn.setLocalExtra(local)

        atn.makeAdRequest()
    }


    /**
     * Type 0 uses the container's width when it is positive, otherwise the screen width less
     * 120dp; for example, 1080 - 360 = 720 at density 3. Any other type uses 80% of either; for
     * example, a width of 500 gives 400.
     */
    private fun initWH() {
        //根据加载的viewGroup设置宽高，未指定高度时使用wrap_content
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.width)
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.height)

        adViewWidth = if (type == 0) {
            if (viewGroup.layoutParams.width > 0) viewGroup.layoutParams.width else (SizeUtil.getScreenWidth(
                activity
            ) - SizeUtils.dp2px(120f))
        } else {
            if (viewGroup.layoutParams.width > 0) (viewGroup.layoutParams.width * 0.8).toInt() else (SizeUtil.getScreenWidth(
                activity
            ) * 0.8).toInt()
        }

        // A MATCH_PARENT or WRAP_CONTENT container height is not positive, so it falls back to
        // WRAP_CONTENT.
        adViewHeight = if (viewGroup.layoutParams.height > 0) viewGroup.layoutParams.height else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * The ad view is destroyed before the base class runs its own recycle step.
     */
    override fun onRecycle() {
        atNativeAdView?.destory()
        super.onRecycle()
    }


}
