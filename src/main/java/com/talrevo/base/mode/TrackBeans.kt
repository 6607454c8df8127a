package com.talrevo.base.mode

/** Recharge event (analytics "recharge"). */
class YRecharge(
    var amount: String,
    var pay_channel: RechargeTypeId,
    var act_cd: String = "",
    var desc: String = "",
    var launch_link_id: String = "",
    var launch_plan_id: String = "",
    var product_id: String = "",
    var product_name: String = "",
    var product_value: String = "",
    var biz_id: String = ""
)

/** Consumption event (analytics "consume"). */
class YConsumption(
    var amount: String,
    var act_cd: String = "",
    var desc: String = "",
    var biz_id: String = "",
    var launch_plan_id: String = "",
    var product_id: String = "",
    var product_name: String = "",
    var product_value: String = ""
)

/** Cash-out event (analytics "user_cash_out"); also read from the host's JSON by Gson. */
class UserCashOut(
    var amount: String = "",
    var actCd: String = "",
    var desc: String = "",
    var finCnt: String = "",
    var bizId: String = ""
)

/** Level result (analytics "game_pass"); also read from the host's JSON by Gson. */
class GamePass(var gameLevel: Int = 0, var isPass: Int = 0, var stayTime: String = "")

/** Time unit of the analytics data. */
enum class UnitType(val unit: Int) {
    /**
     * Each constant carries its own code in unit, so reordering the constants leaves the codes
     * unchanged.
     */
    SECOND(0),
    MILLISECOND(1)
}
