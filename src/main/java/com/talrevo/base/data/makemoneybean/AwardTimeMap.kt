/*
 * Holds award counters for wifi, safety, cleaning, speed-up, cooling and power saving tasks; each
 * counter is nullable and starts at TaskAwardTimes.ZERO.
 */
package com.talrevo.base.data.makemoneybean

data class AwardTimeMap (
    //wifi领奖的次数
    var wifiAwardTimes: TaskAwardTimes?= TaskAwardTimes.ZERO,
    //安全领奖的次数
    var safeAwardTimes: TaskAwardTimes?= TaskAwardTimes.ZERO,
    //清理领的奖励次数
    var cleanAwardTimes: TaskAwardTimes?= TaskAwardTimes.ZERO,
    //加速领的奖励次数
    var speedAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    //充电降温领的奖励次数(电池)
    var coolDownAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    //省电领的奖励次数
    var powerSaveAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
)
