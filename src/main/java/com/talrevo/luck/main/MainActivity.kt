/*
 * Demo screen that sends analytics events and loads ads from button taps. onCreate inflates the
 * layout, attaches one click listener per button, initialises LuckHelper and registers a preload
 * listener, then fires three background requests for the device id, track tags and switch config.
 * The tracking buttons each make one YSky call and show a toast. The four ad buttons each build a
 * new LuckSource from a YBean (ad type plus placement id) and attach the shared `map` custom
 * settings, one event listener and a YResultCallBack before calling builder().load(). Every
 * callback result is only logged or toasted, and nothing is stored between taps.
 */
package com.talrevo.luck.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdPreloadListener
import com.anythink.publish.core.api.APExtraInfo
import com.talrevo.base.JLJZApi
import com.talrevo.base.YSky
import com.talrevo.base.ext.XResult
import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.RechargeTypeId
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.mode.YBean
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.mode.YRecharge
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.ToastUtils
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.yok.YTrackTagCallBack
import com.talrevo.luck.LuckHelper
import com.talrevo.luck.R
import com.talrevo.luck.ads.LuckSource
import com.talrevo.luck.listener.OnInterstitialAdCallBack
import com.talrevo.luck.listener.OnNativeAdCallBack
import com.talrevo.luck.listener.OnRewordAdCallBack
import com.talrevo.luck.listener.OnStandardAdCallBack
import com.talrevo.luck.listener.YResultCallBack
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Order matters here: the layout must be set before any findViewById, and LuckHelper.init runs
     * inside onCreate, so it has finished before any click can be handled. Click handlers are only
     * dispatched after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call each findViewById below returns null, and calling setOnClickListener
        // on that null platform-typed result throws a NullPointerException.
        setContentView(R.layout.activity_main)
        // Each tracking button sends exactly one event per tap. There is no debounce, so tapping
        // twice sends the event twice. The toast "已发送" ("sent") is shown right after the call and
        // does not wait for any delivery result.
        findViewById<View>(R.id.bt_3).setOnClickListener {
            // The amount is passed as the string "0.01", not as a number. The payment channel
            // comes from the RechargeTypeId enum.
            YSky.trackRecharge(YRecharge("0.01", RechargeTypeId.ALIPAY))
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_4).setOnClickListener {
            // YConsumption takes the amount followed by three string fields. Here all three are
            // filled with the same "123".
            YSky.tracConsumption(YConsumption("0.01","123","123","123"))
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_5).setOnClickListener {
            // UserCashOut takes the amount as a string followed by two string fields.
            YSky.trackUserCashOut(UserCashOut("0.01", "123", "123"))
            ToastUtils.showLong("已发送")
        }
        // GamePass takes two integers followed by a string.
        findViewById<View>(R.id.bt_14).setOnClickListener {
            YSky.trackGamePass(GamePass(1,1,"123"))
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_14).setOnClickListener {
            YSky.trackGamePass(GamePass(1,1,"123"))
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_15).setOnClickListener {
            // Takes no arguments, so whatever duration is reported is worked out inside YSky, not
            // from anything in this activity.
            YSky.trackUsageDuration()
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_16).setOnClickListener {
            // Reports a page by its name only. Here that is the fixed name "page1".
            YSky.tracPageShow("page1")
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_17).setOnClickListener {
            // Takes two strings: a label for the shown control and a second string naming the
            // event.
            YSky.tracPageViewShow( "控件展示","tracPageViewShow")
            ToastUtils.showLong("已发送")
        }
        findViewById<View>(R.id.bt_18).setOnClickListener {
            // Takes three strings: a first value, a target page and a sub-view name.
            YSky.tracPageViewClick("1","targetpage","subview")
            ToastUtils.showLong("已发送")
        }

        // Must run before any LuckSource is built. The ad buttons below depend on it, and the
        // preload listener on the next call is registered on the same helper.
        LuckHelper.init(this, "YOUR_APP_ID", "YOUR_APP_KEY")
        // Every method of this listener has an empty body. Preload start, success, failure and
        // finish events are received and dropped, so preloading has no visible effect on this
        // screen.
        LuckHelper.setPreloadListener(object : APAdPreloadListener {
            override fun onAdLoadSuccess(placementId: String?, adInfo: APExtraInfo?) {
            }

            override fun onAdLoadFail(placementId: String?, errorInfo: AdError?,adInfo:  APExtraInfo?) {
            }

            override fun onFinished() {
            }

            override fun onAdLoadStart(placementId: String?, adInfo: APExtraInfo?) {
            }

            // The three "HighPrice" methods mirror the plain load callbacks but also carry an
            // adType string. Like the others, they do nothing here.
            override fun onHighPriceAdLoadSuccess(
                placementId: String?,
                adType: String?,
                adInfo: APExtraInfo?
            ) {
            }

            override fun onHighPriceAdLoadFail(
                placementId: String?,
                adType: String?,
                errorInfo: AdError?,
                adInfo: APExtraInfo?
            ) {
            }

            override fun onHighPriceAdLoadStart(
                placementId: String?,
                adType: String?,
                adInfo: APExtraInfo?
            ) {
            }

        })
        // One map is captured by all four ad-button lambdas and passed to setCustomSetting on
        // every load. Because it is declared mutable, any later change to it would reach every
        // load that follows. With the code as it stands, each load sends channel "xxx".
        val map: MutableMap<String, Any?> = mutableMapOf("channel" to "xxx")
        val map3 = mutableMapOf<String, LuckTypeId>("p648bee0019a75" to LuckTypeId.SPLASH,"p648bee00207ee" to LuckTypeId.REWARD)
        findViewById<View>(R.id.bt_6).setOnClickListener {
            // Logs the container's declared height from its layout params, then its measured
            // height on the next line. The declared value can be a negative constant such as
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2). The measured value is 0 until the view has
            // been laid out. Comparing the two shows whether the native ad container has real
            // space before loading into it.
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).layoutParams.height)
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).height)
            ToastUtils.showLong("已发送")
            sourceStatus()
            // Each tap builds a new LuckSource of type NATIVE for this placement. Repeated taps
            // therefore start independent loads; none reuses an earlier source.
            LuckSource.Builder(this, YBean(LuckTypeId.NATIVE, "p64a40bdc27c9e"))
                .setCustomSetting(map)
                .setStandardAdCallBackListener(object : OnStandardAdCallBack{
                    // The standard-ad callbacks (dismiss, reward complete or not, show, click) are
                    // all empty. The native listener below is where this button gives visible
                    // feedback.
                    override fun onAdDismiss(adInfo: YATAdInfo?) {

                    }

                    override fun onRewardComplete(adInfo: YATAdInfo?) {

                    }

                    override fun onRewardNoComplete(adInfo: YATAdInfo?) {

                    }

                    override fun onAdShow(atAdInfo: YATAdInfo?) {

                    }

                    override fun onAdClick(atAdInfo: YATAdInfo?) {

                    }

                })
                .setAPNativeEventListener(object : OnNativeAdCallBack{
                    // Native events are shown as long toasts, one per event. A later toast can
                    // replace or queue behind an earlier one, so events that arrive quickly may
                    // not all be readable.
                    override fun onAdImpressed(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdImpressed")
                    }

                    override fun onAdClicked(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdClicked")
                    }

                    override fun onAdClose(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdClicked")
                    }

                    override fun onAdVideoStart(loadIdUnion: String?) {
                        ToastUtils.showLong("onAdVideoStart")
                    }

                    override fun onAdVideoEnd(loadIdUnion: String?) {
                        ToastUtils.showLong("onAdVideoEnd")
                    }

                    // The progress value is ignored. A toast is shown for every progress report,
                    // so a video that reports often produces a stream of identical toasts.
                    override fun onAdVideoProgress(loadIdUnion: String?, progress: Int) {
                        ToastUtils.showLong("onAdVideoProgress")
                    }
                })
                .setFromPage("11123")
                .setViewGroup(findViewById(R.id.fm))
                .setYResultCallBack(object : YResultCallBack(){
                    // Only the base handling runs on failure. Nothing is logged or shown, so a
                    // failed load looks the same as no answer at all.
                    override fun onFail(adError: YAdError?, yAtAdInfo: YATAdInfo?) {
                        super.onFail(adError, yAtAdInfo)
                    }

                    // Every YResultCallBack override in this file calls super first and only then
                    // does its own logging or toast, so the base class's handling always runs
                    // before this demo's output.
                    override fun onAdSourceBiddingAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceBiddingFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceLoadFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFail(
                        yAtAdInfo: YATAdInfo?,
                        yAdError: YAdError?
                    ) {
                        super.onAdSourceLoadFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    // info is null when a standard loader reports the load. The toast does not read
                    // either.
                    override fun onAdLoadSuccess(luckId: String?, info: APExtraInfo?) {
                        super.onAdLoadSuccess(luckId, info)
                        ToastUtils.showLong("已加载")
                    }

                    // Failure is passed to the base class only. Unlike success, no toast is shown.
                    override fun onAdLoadFail(luckId: String?, adError: AdError?) {
                        super.onAdLoadFail(luckId, adError)
                    }

                    // Called when the request begins, before any of the ad-source or load
                    // callbacks above. Its toast, "开始请求" ("request started"), is usually the first
                    // feedback after "已发送".
                    override fun onRequest(luckId: String?) {
                        super.onRequest(luckId)
                        ToastUtils.showLong("开始请求")
                    }

                }).builder().load()

        }
        // Builds a NATIVE-type source for a different placement, but with an interstitial
        // listener, no container view and no setFromPage. Only the listener and result callback
        // differ from the first ad button.
        findViewById<View>(R.id.bt_1).setOnClickListener {
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).layoutParams.height)
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).height)
            ToastUtils.showLong("已发送")
            sourceStatus()
            LuckSource.Builder(this, YBean(LuckTypeId.NATIVE, "p648bee001d8f4"))
                .setCustomSetting(map)
                .setAPInterstitialEventListener(object : OnInterstitialAdCallBack{
                    // Each interstitial event shows a toast named after that event. The ATAdInfo
                    // and APExtraInfo arguments are not read.
                    override fun onInterstitialAdShow(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdShow")
                    }

                    override fun onInterstitialAdClicked(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdClicked")
                    }

                    override fun onInterstitialAdClose(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdClose")
                    }

                    override fun onInterstitialAdVideoStart(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdVideoStart")
                    }

                    override fun onInterstitialAdVideoEnd(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdVideoEnd")
                    }

                    // The video error callback gets an AdError instead of ATAdInfo. The error is
                    // not logged, so only the event name appears.
                    override fun onInterstitialAdVideoError(loadIdUnion: String?, error: AdError?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onInterstitialAdVideoError")
                    }


                })
                .setYResultCallBack(object : YResultCallBack(){
                    override fun onAdSourceBiddingAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceBiddingFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceLoadFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFail(
                        yAtAdInfo: YATAdInfo?,
                        yAdError: YAdError?
                    ) {
                        super.onAdSourceLoadFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdLoadSuccess(luckId: String?, info: APExtraInfo?) {
                        super.onAdLoadSuccess(luckId, info)
                        ToastUtils.showLong("已加载")
                    }

                    override fun onAdLoadFail(luckId: String?, adError: AdError?) {
                        super.onAdLoadFail(luckId, adError)
                    }

                    override fun onRequest(luckId: String?) {
                        super.onRequest(luckId)
                        ToastUtils.showLong("开始请求")
                    }

                }).builder().load()

        }
        // Rewarded-ad button for placement "p648bee00207ee". It is the only builder in this file
        // that calls setStatus, here with the value 1.
        findViewById<View>(R.id.bt_2).setOnClickListener {
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).layoutParams.height)
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).height)
            ToastUtils.showLong("已发送")
            sourceStatus()
            LuckSource.Builder(this, YBean(LuckTypeId.REWARD, "p648bee00207ee")).setStatus(1)
                .setCustomSetting(map)
                .setAPRewordEventListener(object : OnRewordAdCallBack{
                    // Both play start and play end receive a luckId as their first argument, while
                    // the other reward callbacks receive loadIdUnion. Neither value is used in the
                    // toasts.
                    override fun onRewardedVideoAdPlayStart(luckId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onRewardedVideoAdPlayStart")
                    }

                    override fun onRewardedVideoAdPlayEnd(luckId: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onRewardedVideoAdPlayEnd")
                    }

                    // A play failure carries an AdError plus both info objects. Only the event
                    // name is toasted, so the failure reason is not shown.
                    override fun onRewardedVideoAdPlayFailed(loadIdUnion: String?, errorInfo: AdError?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onRewardedVideoAdPlayFailed")
                    }

                    override fun onRewardedVideoAdClosed(loadIdUnion: String?, adInfo: ATAdInfo?, mExtraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onRewardedVideoAdClosed")
                    }

                    override fun onRewardedVideoAdPlayClicked(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onRewardedVideoAdPlayClicked")
                    }

                    // onReward is separate from onRewardedVideoAdPlayEnd. The toasts keep them
                    // apart, so a maintainer can see whether the reward arrived even when play did
                    // not end normally.
                    override fun onReward(loadIdUnion: String?, adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onReward")
                    }

                })
                .setYResultCallBack(object : YResultCallBack(){
                    override fun onAdSourceBiddingAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceBiddingFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceLoadFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFail(
                        yAtAdInfo: YATAdInfo?,
                        yAdError: YAdError?
                    ) {
                        super.onAdSourceLoadFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    // Success shows "已加载" ("loaded"), the same toast used by every ad button, so
                    // it does not tell the buttons apart.
                    override fun onAdLoadSuccess(luckId: String?, info: APExtraInfo?) {
                        super.onAdLoadSuccess(luckId, info)
                        ToastUtils.showLong("已加载")
                    }

                    override fun onAdLoadFail(luckId: String?, adError: AdError?) {
                        super.onAdLoadFail(luckId, adError)
                    }

                    override fun onRequest(luckId: String?) {
                        super.onRequest(luckId)
                        ToastUtils.showLong("开始请求")
                    }

                }).builder().load()
        }
        // Same REWARD type and placement as the bt_2 button, but with no setStatus call. It uses
        // the native event listener and the R.id.fm container instead of the rewarded listener.
        findViewById<View>(R.id.bt_7).setOnClickListener {
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).layoutParams.height)
            LogUtils.e("view寬高"+findViewById<View>(R.id.fm).height)
            ToastUtils.showLong("已发送")
            sourceStatus()
            LuckSource.Builder(this, YBean(LuckTypeId.REWARD, "p648bee00207ee"))
                .setCustomSetting(map)
                .setAPNativeEventListener(object : OnNativeAdCallBack{
                    // These native callbacks are a copy of the first button's set. They only fire
                    // if the loaded source reports native-style events for this REWARD-type bean.
                    override fun onAdImpressed(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdImpressed")
                    }

                    override fun onAdClicked(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdClicked")
                    }

                    override fun onAdClose(loadIdUnion: String?, atAdInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
                        ToastUtils.showLong("onAdClicked")
                    }

                    override fun onAdVideoStart(loadIdUnion: String?) {
                        ToastUtils.showLong("onAdVideoStart")
                    }

                    override fun onAdVideoEnd(loadIdUnion: String?) {
                        ToastUtils.showLong("onAdVideoEnd")
                    }

                    override fun onAdVideoProgress(loadIdUnion: String?, progress: Int) {
                        ToastUtils.showLong("onAdVideoProgress")
                    }
                })
                .setViewGroup(findViewById(R.id.fm))
                .setYResultCallBack(object : YResultCallBack(){
                    override fun onAdSourceBiddingAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceBiddingFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceBiddingFail(yAtAdInfo: YATAdInfo?, yAdError: YAdError?) {
                        super.onAdSourceBiddingFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceAttempt(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceAttempt(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFilled(yAtAdInfo: YATAdInfo?) {
                        super.onAdSourceLoadFilled(yAtAdInfo)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdSourceLoadFail(
                        yAtAdInfo: YATAdInfo?,
                        yAdError: YAdError?
                    ) {
                        super.onAdSourceLoadFail(yAtAdInfo, yAdError)
                        LogUtils.e("onAdSourceBiddingAttempt")
                    }

                    override fun onAdLoadSuccess(luckId: String?, info: APExtraInfo?) {
                        super.onAdLoadSuccess(luckId, info)
                        ToastUtils.showLong("已加载")
                    }

                    override fun onAdLoadFail(luckId: String?, adError: AdError?) {
                        super.onAdLoadFail(luckId, adError)
                    }

                    override fun onRequest(luckId: String?) {
                        super.onRequest(luckId)
                        ToastUtils.showLong("开始请求")
                    }

                }).builder().load()

        }
        // All three requests run on every onCreate, so they repeat whenever the activity is
        // recreated, for example after a rotation. Each reports only through logs.
        getDeviceId_2()
        getTag()
        getConfig()
    }

    private fun sourceStatus(){
    }

    /**
     * Passes the application rather than the activity as the context. The result arrives
     * asynchronously through the XResult callback.
     */
    fun getDeviceId_2() {
        YSky.initDeviceId(application,object : XResult{
            // deviceId is non-null and oaid may be null, but the body is empty, so both values are
            // discarded.
            override fun deviceId(deviceId: String, oaid: String?) {
            }
        })
    }

    /**
     * Every argument is a fixed value: user id, phone, version name "4.5.1", version code 1 and
     * channel 64. The switch response is therefore the same for every user of this build.
     */
    fun getConfig() {
        JLJZApi.getInstance().reqYSwitch(
            context = application,
            uid = "pazl",
            phone = "ssl",
            vn = "4.5.1",
            vc =  1,
            channelId = 64,
            ySwitchCallBack = object : YSwitchCallBack {
                // The entry may be null. With a null entry only "success" is logged. With an
                // entry, the entry itself is logged, and then channelSwitchReview is logged as
                // well, but only when it is non-null.
                override fun success(entry: YLuckRelevantEntry?) {
                    LogUtils.e("success")
                    entry?.let {
                        LogUtils.e("success"+entry)
                        it.channelSwitchReview?.let {
                            LogUtils.e("success"+it)
                        }
                    }

                }

                // error() takes no arguments, so there is no reason or code to log for a failed
                // switch request.
                override fun error() {
                    LogUtils.e("success")
                }

            })
    }

    fun getTag() {
        JLJZApi.getInstance().getTrackTags(object : YTrackTagCallBack{
            // Because tags is nullable, the string template prints the text "null" when no tags
            // are returned. "success" followed by null logs as "successnull" instead of throwing.
            override fun success(tags: JSONObject?) {
                LogUtils.e("success$tags")
            }

            // The error message is not logged, only a fixed word.
            override fun error(message: String) {
                LogUtils.e("error")
            }

        })
    }

}
