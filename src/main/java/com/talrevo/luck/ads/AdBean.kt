/*
 * Holds a luckId string together with its LuckTypeId as one immutable data value.
 */
package com.talrevo.luck.ads

import com.talrevo.base.mode.LuckTypeId

data class AdBean(
    val luckId: String,
    val luckTypeId: LuckTypeId
)
