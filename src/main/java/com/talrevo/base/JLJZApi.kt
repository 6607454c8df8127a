package com.talrevo.base

import android.content.Context
import com.google.gson.Gson
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.yapi.XApiConstants
import com.talrevo.base.yok.YOk
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.yok.YTrackTagCallBack
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils

/** Backend calls the app makes itself: the channel's switch config and the device's tags. */
class JLJZApi private constructor() {
    companion object {
        /**
         * The single instance, created eagerly with the companion.
         */
        private val instance = JLJZApi()

        @JvmStatic
        fun getInstance() = instance

        /** The tags the backend may give, each stored under its own name (YConfig reads them). */
        private val TAG_KEYS = listOf(
            "isMarker", "hasTagApp", "noTagApp", "hasTagDesktop", "noTagDesktop", "hasTagIcon", "noTagIcon",
            "hasTagInst", "noTagInst", "hasTagDeviceMag", "noTagDeviceMag", "hasTagWallpaper", "noTagWallpaper"
        )
    }

    /** Fetches the channel's switch config; the answer is sealed with the protocol codec and opened by YSky.decode. */
    fun reqYSwitch(context: Context, uid: String, phone: String, vn: String, vc: Int, channelId: Int, ySwitchCallBack: YSwitchCallBack) {
        // vc and channelId are sent as numbers and the rest as strings; deviceId is the
        // fingerprint, not the OAID.
        val params = mapOf("uid" to uid, "phone" to phone, "vn" to vn, "vc" to vc, "channelId" to channelId,
            "pkg" to context.packageName, "deviceId" to YSky.getFingerprint())
        YOk.post(XApiConstants.Y_SWITCH, params) { body, _ ->
            val entry = body?.let { runCatching { Gson().fromJson(YSky.decode(it), YLuckRelevantEntry::class.java) }.getOrNull() }
            if (entry != null) ySwitchCallBack.success(entry) else ySwitchCallBack.error()
        }
    }

    /** Fetches this device's tags, stores them, and hands them on. */
    fun getTrackTags(callback: YTrackTagCallBack) {
        YOk.call(XApiConstants.TRACK_TAGS, XDeviceUtil.getChannelTag(YSky.getOaid()), { data ->
            TAG_KEYS.filter { data.has(it) }.forEach { YMmkvUtils.set(it, data.getInt(it)) }
            callback.success(data)
        }, { callback.error(it) })
    }
}
