package com.talrevo.base.data.makemoneybean

// 自定义弹幕库所需要的 bean 类
data class BarrageLibraryBean(
    val dataList: List<WithdrawSuccessUserBean>
    )
