package com.talrevo.base.data.makemoneybean

//每日任务Bean类型，详情的直接保存为map类型，首次领取的单独设置
data class DailyTaskBean(
    val firstAward: Long,
    val detailMap:HashMap<String, AwardTimeAndNum>,
    val configMap:HashMap<String,String>
)
