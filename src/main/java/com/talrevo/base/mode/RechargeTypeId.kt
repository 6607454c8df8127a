package com.talrevo.base.mode

/** Pay channel of a recharge. */
enum class RechargeTypeId {
    /**
     * The pay_channel of a YRecharge event takes one of these.
     */
    ALIPAY,
    WECHAT,
    OTHER
}
