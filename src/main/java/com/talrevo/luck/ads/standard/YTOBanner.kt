/*
 * Loads a banner ad through ATBannerView into the container that the base class supplies, then
 * passes its lifecycle events on to yPostListener and sends analytics events through
 * JuliangAnalytics. onLoad creates or reuses the view, sizes it, attaches it once, wires two
 * listeners and starts the load. After that, the SDK drives everything through callbacks. Load
 * failure, close and auto-refresh failure each end in onRecycle, which tears down the view so the
 * next onLoad builds a fresh one.
 */
package com.talrevo.luck.ads.standard

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.utils.SizeUtil
import org.json.JSONObject

class YTOBanner : YBaseParams() {
    /**
     * Read only in onBannerLoaded; while it is false, a freshly loaded banner is shown at once
     * through onShow.
     */
    private var isPreLoad = false
    private val TAG = "Banner_Ad"
    /**
     * Kept across onLoad calls until onRecycle sets it to null, so one instance holds at most one
     * live banner view.
     */
    private var mBannerView: ATBannerView? = null
    /**
     * The request is reported before any view work. Any exception while building, attaching or
     * wiring the view is reported as a failure, and the banner is then recycled.
     */
    override fun onLoad() {
        try {
            yPostListener.onRequest(luckId)
            // An existing view is reused, so a repeated onLoad without a recycle in between does
            // not stack a second banner into the container.
            if (mBannerView == null) {
                mBannerView = ATBannerView(activity)
            }
            mBannerView?.setPlacementId(luckId)
            // When type is 0 the banner takes the full screen width; any other value takes 80%,
            // truncated to an Int. For example, a width of 1080 px gives 864.
            val adWidth =
                if (type == 0) SizeUtil.getScreenWidth(activity) else (SizeUtil.getScreenWidth(activity) * 0.8).toInt()
            mBannerView?.layoutParams = FrameLayout.LayoutParams(//建议的宽高，需要根据实际情况进行调整
                adWidth, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            //将 Banner View 作为子 View 添加到容器中
            if (mBannerView?.parent == null)
                // The view is added only when it has no parent, because Android throws if a view
                // that is already in a container is added again. If viewGroup is null, nothing is
                // attached.
                viewGroup?.addView(mBannerView)
            // Both listeners are set before loadAd, so the callbacks for this load reach them.
            mBannerView?.setAdSourceStatusListener(adSourceStatusListener)
            //设置 Banner 广告的状态监听
            mBannerView?.setBannerAdListener(mATBannerExListener)

            mBannerView?.loadAd()
        } catch (e: Exception) {
            // The exception carries no SDK AdError, so the failure info is built with a null
            // error.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null), YATAdInfoFactory.create(luckId,yatAdInfo))
            onRecycle()
        }
    }

    /**
     * Turns SDK banner callbacks into yPostListener events and analytics events. Every terminal
     * outcome hands off to onRecycle.
     */
    private val mATBannerExListener: ATBannerExListener = object : ATBannerExListener {
        override fun onBannerLoaded() {
            Log.i(TAG, "banner load success ")
            if (!isPreLoad) {
                onShow()
            }
            //banner 广告加载完毕后，会回调此接口方法
            yPostListener?.onAdLoadSuccess(luckId)
            try {
                // This callback receives no ATAdInfo, so the network fields are sent empty and
                // ecpm is sent as 0 for the fill event.
                val jsonObject = JSONObject()
                jsonObject.putOpt("ad_platform", "")
                jsonObject.putOpt("ad_id", "")
                jsonObject.putOpt("ad_type", luckTypeId)
                jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonObject.putOpt("ad_placement_name", "")
                jsonObject.putOpt("ad_placement_id", luckId)
                jsonObject.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(jsonObject)
            } catch (ex: Exception) {
                // An analytics error is only printed, so the load-success report above still
                // stands.
                ex.printStackTrace()
            }
        }

        // The error is reported to yPostListener before the analytics event. After both, the
        // banner is recycled.
        override fun onBannerFailed(error: AdError) {
            //banner 广告加载失败，详细失败原因请参考 AdError
            Log.e(TAG, "load banner ad error : " + error.fullErrorInfo)
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, error),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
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

                jsonObject.putOpt("error_info", error.fullErrorInfo)
                JuliangAnalytics.ad_show_failed(jsonObject)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Recycling last detaches the listener, so a failed banner sends no further callbacks.
            onRecycle()
        }

        // yPostListener is told about the click even when atAdInfo is null. The analytics click
        // event is sent only when it is non-null.
        override fun onBannerClicked(atAdInfo: ATAdInfo?) {
            yPostListener.onAdClick(YATAdInfoFactory.create(luckId, atAdInfo))
            //banner 广告被点击时，会回调此方法
            atAdInfo?.let {
                try {
                    val jsonObject = JSONObject()
                    // networkFirmId fills both ad_platform and ad_app_name, and ecpm comes from
                    // the SDK's ad info.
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

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }

        // Show events follow the click pattern: yPostListener is always called, and analytics are
        // sent only when ad info is present.
        override fun onBannerShow(atAdInfo: ATAdInfo?) {
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId, atAdInfo))
            //banner广告展示到用户设备上时，会回调此接口方法
            atAdInfo?.let {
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
                    JuliangAnalytics.ad_show_success(jsonObject)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Dismissal is reported before teardown, while the view still exists.
        override fun onBannerClose(atAdInfo: ATAdInfo?) {
            yPostListener.onAdDismiss(YATAdInfoFactory.create(luckId, atAdInfo))
            //banner 被关闭时回调此方法，随后释放 banner 资源

            onRecycle()
        }

        // A successful refresh is not passed on to yPostListener or to analytics.
        override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {
            //banner 被自动刷新成功时，会触发此接口方法
        }

        // A refresh failure is treated as final: it is reported like a load failure, and the
        // banner is destroyed instead of being left to retry.
        override fun onBannerAutoRefreshFail(adError: AdError?) {
            //当banner自动刷新失败时会回调此方法
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, adError),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            onRecycle()
        }

        // Left empty, so deeplink results are not reported.
        override fun onDeeplinkCallback(

            b: Boolean,
            atAdInfo: ATAdInfo?,
            b1: Boolean
        ) {
            //当 Click Url ，成功或失败后会回调此方法
        }

        // Left empty, so the SDK's download confirmation step gets no app-side handling here.
        override fun onDownloadConfirm(
            context: Context?,
            atAdInfo: ATAdInfo?,
            atNetworkConfirmInfo: ATNetworkConfirmInfo?
        ) {
            //当 Net 广告依赖下载类广告，点击下载前，回调一次确认框
        }
    }

    /**
     * Relays each ad source's load and bidding stages to yPostListener. Each ATAdInfo is wrapped
     * together with luckId, and these callbacks have no side effects on the view.
     */
    var adSourceStatusListener: ATAdSourceStatusListener =
        object : ATAdSourceStatusListener {
            override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
                //广告源加载成功上报
                yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId, adInfo))
            }

            // For source-level failures the arguments go as ad info first and error second, which
            // is the reverse of the order used in onFail.
            override fun onAdSourceLoadFail(
                adInfo: ATAdInfo?,
                atAdError: AdError?
            ) {
                //广告源加载失败上报
                yPostListener?.onAdSourceLoadFail(
                    YATAdInfoFactory.create(luckId, adInfo),
                    YATAdInfoFactory.createFail(luckId, atAdError)
                )
            }

            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
                //广告源竞价开始上报
                yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
                //广告源竞价成功上报
                yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId, adInfo))
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, atAdError: AdError?) {
                //广告源竞价失败上报
                yPostListener?.onAdSourceBiddingFail(
                    YATAdInfoFactory.create(luckId, adInfo),
                    YATAdInfoFactory.createFail(luckId, atAdError)
                )
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
                //广告源加载开始上报
                yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId, adInfo))
            }
        }

    /**
     * Clears the listener before destroy so no further banner callbacks reach yPostListener, and
     * takes the destroyed view out of its container, so a later onLoad creates a new one.
     */
    override fun onRecycle() {
        mBannerView?.let {
            mBannerView?.setBannerAdListener(null)
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        mBannerView = null
        // The base class cleanup runs only after the banner view has been detached and destroyed.
        super.onRecycle()
    }
}
