/*
 * Decorates an APAdSourceStatusListener. Each ad source event is first handed unchanged to the
 * optional wrapped apAdSourceStatusListener, then converted by YATAdInfoFactory with placementId
 * and delivered to the optional YSourceCallBack. Attempt and bidding events reach the wrapped
 * listener whatever their arguments. The two load outcomes reach it only when adInfo or adError is
 * non-null. Both delegates are nullable vars and may be swapped or cleared between events.
 */
package com.talrevo.luck.listener

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.talrevo.luck.mode.YATAdInfoFactory.Companion.create
import com.talrevo.luck.mode.YATAdInfoFactory.Companion.createFail

/**
 * 广告资源回调层
 */
class ParseAdSourceStatusListener(var placementId:String, var mAdSourceCallBack: YSourceCallBack?, var apAdSourceStatusListener: APAdSourceStatusListener?, var sTime:Long=0) : APAdSourceStatusListener {
    /**
     * Whenever both are notified, the wrapped SDK listener hears of the event before the
     * YSourceCallBack, here and in every other event.
     */
    override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        apAdSourceStatusListener?.onAdSourceBiddingAttempt(adInfo, extraInfo)
        mAdSourceCallBack?.onAdSourceBiddingAttempt(create(placementId,adInfo))
    }

    override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        apAdSourceStatusListener?.onAdSourceBiddingFilled(adInfo, extraInfo)
        mAdSourceCallBack?.onAdSourceBiddingFilled(create(placementId,adInfo))
    }

    override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?, extraInfo: APExtraInfo?) {
        apAdSourceStatusListener?.onAdSourceBiddingFail(adInfo, adError, extraInfo)
        mAdSourceCallBack?.onAdSourceBiddingFail(create(placementId,adInfo),createFail(placementId,adError))
    }

    override fun onAdSourceAttempt(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        apAdSourceStatusListener?.onAdSourceAttempt(adInfo, extraInfo)
        mAdSourceCallBack?.onAdSourceAttempt(create(placementId,adInfo))
    }

    override fun onAdSourceLoadFilled(adInfo: ATAdInfo?, extraInfo: APExtraInfo?) {
        // A fill with null adInfo is not passed to the wrapped listener, but YSourceCallBack still
        // receives create(placementId, null).
        adInfo?.let {
            apAdSourceStatusListener?.onAdSourceLoadFilled(adInfo, extraInfo)
        }
        mAdSourceCallBack?.onAdSourceLoadFilled(create(placementId,adInfo))
    }

    override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?, extraInfo: APExtraInfo?) {
        // Likewise, a load failure without an AdError skips the wrapped listener yet still reaches
        // YSourceCallBack.
        adError?.let {
            apAdSourceStatusListener?.onAdSourceLoadFail(adInfo, adError, extraInfo)
        }
        mAdSourceCallBack?.onAdSourceLoadFail(create(placementId,adInfo),createFail(placementId,adError))

    }


}
