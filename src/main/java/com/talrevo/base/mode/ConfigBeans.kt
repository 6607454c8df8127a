package com.talrevo.base.mode

import android.os.Parcel
import android.os.Parcelable

/** The switch config answered to JLJZApi.reqYSwitch. */
class YLuckRelevantEntry(var channelSwitchReview: YChannelSwitchReviewBean? = null)

/** Review switches of a channel: real-name check, protocol dialog, permission request, channel switch. */
class YChannelSwitchReviewBean(
    var realName: Int = 0,
    var protocolStatus: Int = 0,
    var applyAuth: Int = 0,
    var channelSwitchStatus: Int = 0
)

/** An iteration config entry. */
class YConfigBean

/** A price/behaviour marker kept in MMKV. */
class YPriceBean : Parcelable {
    /**
     * Holds no state, so nothing is written and createFromParcel returns a new empty instance. A
     * stored YPriceBean only marks that the key exists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<YPriceBean> {
            override fun createFromParcel(parcel: Parcel) = YPriceBean()
            override fun newArray(size: Int) = arrayOfNulls<YPriceBean>(size)
        }
    }
}
