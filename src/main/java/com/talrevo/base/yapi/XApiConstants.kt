package com.talrevo.base.yapi

import com.talrevo.base.R
import com.talrevo.base.ybase.YBastApp

/** The backend's address (the app's setting server_host) and the paths of its calls. */
object XApiConstants {
    /**
     * YOk appends each path to getHost(0), so every path starts with a slash.
     */
    const val DEVICE_ACTIVE = "/base/device/active"
    const val IS_AD_PLAN = "/base/ad/isAdPlan"
    const val AD_PLAY = "/base/ad/play"
    const val Y_SWITCH = "/base/switch"
    const val TRACK_TAGS = "/base/track/tags"

    /** Address of the service [index] (7: analytics receiver); all of them are on server_host. */
    @JvmStatic
    fun getHost(index: Int): String = YBastApp.yApp.getString(R.string.server_host)
}
