package com.talrevo.base.data.makemoneybean

/** How many times an award was taken. */
enum class TaskAwardTimes {
    /**
     * The only value; no count above zero is defined.
     */
    ZERO
}

/** A user who withdrew, shown in the barrage. */
class WithdrawSuccessUserBean

/** Whether a daily task shows its fixed content. */
class FixedContent

/** A withdrawal product. */
class WithdrawalProductBean
