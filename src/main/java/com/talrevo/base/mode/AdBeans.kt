package com.talrevo.base.mode

/** An ad's network data, made by the ad layer from the ad SDK's info. */
class YATAdInfo(
    var luckId: String = "",
    var topOnPlacementId: String = "",
    var networkFirmId: Int = 0,
    var networkPlacementId: String = "",
    var wfId: String = "",
    var segmentId: Int = 0,
    var ecpm: Double = 0.0,
    var topOnAdFormat: String = "",
    var adsourceIndex: Int = 0,
    var ecpmLevel: Int = 0,
    var adsourceId: String = "",
    var adNetworkType: String = "",
    var localExtra: Map<String, Any>? = null
)

/** An ad error: our code and message, and the network's own code and message. */
class YAdError(
    var luckId: String?,
    var code: String,
    var msg: String?,
    var platformCode: String = "",
    var platformMSG: String = ""
)

/** Ad event data for Analytics.ad*. */
class YAdInfos(
    var luckId: String = "",
    var luckTypeId: LuckTypeId = LuckTypeId.OTHER,
    var networkFirmId: Int = 0,
    var networkPlacementId: String = "",
    var ad_placement_name: String = "",
    var ecpm: Double = 0.0,
    var complete: Int = 0,
    var duration: Long = 0,
    var error_info: String = ""
)
