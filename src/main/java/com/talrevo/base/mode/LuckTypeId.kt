package com.talrevo.base.mode

/** Ad type of a position; the int code is what the ad loaders and analytics ("ad_type") use. */
enum class LuckTypeId(@JvmField val id: Int) {
    SPLASH(1),
    NATIVE(3),
    INSERT(4),
    REWARD(5),
    /**
     * The codes do not follow declaration order. Store or send the id, never the ordinal.
     */
    VIDEOS(2),
    OTHER(-1)
}
