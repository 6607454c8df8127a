package com.talrevo.base.yok

import com.talrevo.base.mode.YLuckRelevantEntry

/** Answer of JLJZApi.reqYSwitch. */
interface YSwitchCallBack {
    /**
     * entry can be null. Check channelSwitchReview before reading any switch.
     */
    fun success(entry: YLuckRelevantEntry?)

    fun error()
}
