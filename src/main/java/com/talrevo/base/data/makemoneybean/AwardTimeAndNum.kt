package com.talrevo.base.data.makemoneybean

//奖励次数和时间
data class AwardTimeAndNum (
    val time:Long,
    val number: Int?=0
)
