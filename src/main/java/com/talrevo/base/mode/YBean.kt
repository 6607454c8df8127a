package com.talrevo.base.mode

/** An ad position: its type code, the ad unit id and the app's position name. */
class YBean(var luckTypeId: Int = 0, var luckId: String = "", var positionId: String? = null) {
    /**
     * Stores the enum's int id, so REWARD becomes 5. positionId stays null.
     */
    constructor(luckTypeId: LuckTypeId, luckId: String) : this(luckTypeId.id, luckId)
}
