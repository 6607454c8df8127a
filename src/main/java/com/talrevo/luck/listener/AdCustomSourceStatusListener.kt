/*
 * Relays each ad source status event from the AnyThink publish SDK to two optional receivers.
 * AdSourceCallBack gets the raw ATAdInfo and AdError. YPostListener gets the same event converted
 * by YATAdInfoFactory and tagged with mLuckId. Every callback logs the event and makes both
 * deliveries, though where the logging falls varies. Only a successful load fill adds a step: it
 * records preload time for luckTypeIdEnum through CountTime before either receiver hears of it.
 */
package com.talrevo.luck.listener

import android.app.Activity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.mode.YATAdInfoFactory.Companion.create
import com.talrevo.luck.mode.YATAdInfoFactory.Companion.createFail
import com.talrevo.luck.utils.CountTime

class AdCustomSourceStatusListener(val activity: Activity, val luckTypeId: Int, yPostListener: YPostListener, luckId: String, luckTypeIdEnum: LuckTypeId, adSourceCallBack: AdSourceCallBack) : APAdSourceStatusListener {

    /**
     * Ad id stamped onto every object the factory calls below build; since it is a var, a new
     * value only affects later events.
     */
    var mLuckId = luckId//广告id
    /**
     * Both receivers are nullable vars, so assigning null to either stops its deliveries while the
     * other keeps receiving events.
     */
    var mPostListener: YPostListener? = yPostListener
    var mAdSourceCallBack: AdSourceCallBack? = adSourceCallBack
    private val luckTypeIdEnum: LuckTypeId
    /**
     * Receives the SDK objects untouched; adError is passed as null for attempt and filled events
     * and comes from the SDK on the two failure events.
     */
    interface AdSourceCallBack {
        fun onResult(adInfo: ATAdInfo?, adError: AdError?)

    }

    /**
     * luckTypeIdEnum is read only by onAdSourceLoadFilled, which passes it to
     * CountTime.countAllPreloadTime.
     */
    init {
        this.luckTypeIdEnum = luckTypeIdEnum
    }

    override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        mAdSourceCallBack?.onResult(adInfo, null)
        mPostListener?.onAdSourceBiddingAttempt(create(mLuckId, adInfo))
        LogUtils.d("广告资源--------------onAdSourceBiddingAttempt-------------------(信息 $adInfo)")
    }

    override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        mAdSourceCallBack?.onResult(adInfo, null)
        mPostListener?.onAdSourceBiddingFilled(create(mLuckId, adInfo))
        LogUtils.d("广告资源--------------onAdSourceBiddingFilled-------------------(信息 $adInfo)")
    }

    override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?, extraInfo: APExtraInfo?) {
        mAdSourceCallBack?.onResult(adInfo, adError)
        LogUtils.d("广告资源--------------onAdSourceBiddingFail-------------------(错误信息 $adError)")
        LogUtils.d("广告资源--------------onAdSourceBiddingFail-------------------(信息 $adInfo)")
        // Both the ad info and the error are wrapped with the same mLuckId, so the two objects
        // reaching the post listener carry the same id.
        mPostListener?.onAdSourceBiddingFail(create(mLuckId, adInfo), createFail(mLuckId, adError))
    }

    override fun onAdSourceAttempt(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        LogUtils.d("广告资源--------------onAdSourceAttempt-------------------(信息 $adInfo)")
        mAdSourceCallBack?.onResult(adInfo, null)
        mPostListener?.onAdSourceAttempt(create(mLuckId, adInfo))
    }

    override fun onAdSourceLoadFilled(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        LogUtils.d("广告资源--------------onAdSourceLoadFilled-------------------(信息 $adInfo)")
        // Preload time is counted only on a load fill, not on a bidding fill, and before either
        // receiver is notified.
        CountTime.countAllPreloadTime(luckTypeIdEnum)
        mAdSourceCallBack?.onResult(adInfo, null)
        mPostListener?.onAdSourceLoadFilled(create(mLuckId, adInfo))

    }

    override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?, extraInfo: APExtraInfo?) {
        LogUtils.d("广告资源--------------onAdSourceLoadFail-------------------(信息 $adInfo)")
        LogUtils.d("广告资源--------------onAdSourceLoadFail-------------------(错误信息 $adError)")
        mAdSourceCallBack?.onResult(adInfo, adError)
        mPostListener?.onAdSourceLoadFail(create(mLuckId, adInfo), createFail(mLuckId, adError))
    }

}
