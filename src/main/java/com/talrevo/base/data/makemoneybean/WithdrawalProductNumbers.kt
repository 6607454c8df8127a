/*
 * Holds the list of withdrawal product entries as one immutable value.
 */
package com.talrevo.base.data.makemoneybean

data class WithdrawalProductNumbers(
    val withdrawTimesList: List<WithdrawalProductBean>
)
