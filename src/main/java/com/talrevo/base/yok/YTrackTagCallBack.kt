package com.talrevo.base.yok

import org.json.JSONObject

/** Answer of JLJZApi.getTrackTags: the device's tags, or why the call failed. */
interface YTrackTagCallBack {
    /**
     * Despite its name, array is a JSONObject, and it can be null.
     */
    fun success(array: JSONObject?)

    fun error(m: String)
}
