package com.talrevo.luck.mode

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import org.json.JSONObject

/** Turns the ad SDK's info and errors into the base layer's YATAdInfo and YAdError. */
class YATAdInfoFactory {
    companion object {
        /** The ad's network data for [luckId]; only the id when there is no [adInfo]. */
        @JvmStatic
        fun create(luckId: String?, adInfo: ATAdInfo?): YATAdInfo {
            // A null luckId becomes "", so every result has a non-null id.
            val info = YATAdInfo(luckId ?: "")
            // Without adInfo, every field other than the id keeps YATAdInfo's defaults.
            if (adInfo == null) return info
            // Null strings from the SDK become "", so readers of these fields need no null check.
            info.topOnPlacementId = adInfo.topOnPlacementId ?: ""
            info.networkFirmId = adInfo.networkFirmId
            info.networkPlacementId = adInfo.networkPlacementId ?: ""
            // wf_id is read from the JSON text of adInfo.toString(). A missing key gives ""
            // through optString, and text that is not JSON gives "" through runCatching instead of
            // throwing.
            info.wfId = runCatching { JSONObject(adInfo.toString()).optString("wf_id") }.getOrDefault("")
            info.segmentId = adInfo.segmentId
            info.ecpm = adInfo.ecpm
            info.topOnAdFormat = adInfo.topOnAdFormat ?: ""
            info.adsourceId = adInfo.adsourceId ?: ""
            info.localExtra = adInfo.localExtra
            return info
        }

        /** The SDK's [adError] for [luckId]; code "-1" when there is none. */
        @JvmStatic
        fun createFail(luckId: String?, adError: AdError?): YAdError =
            createFail(luckId, adError, adError?.fullErrorInfo ?: "广告加载失败", adError?.code ?: "-1")

        /** Our own failure [code] and [msg] for [luckId], with the SDK's codes when there is an [adError]. */
        @JvmStatic
        fun createFail(luckId: String?, adError: AdError?, msg: String, code: String): YAdError =
            YAdError(luckId, code, msg, adError?.platformCode ?: "", adError?.platformMSG ?: "")
    }
}
