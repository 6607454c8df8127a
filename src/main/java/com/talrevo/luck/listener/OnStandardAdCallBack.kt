package com.talrevo.luck.listener

import com.talrevo.base.mode.YATAdInfo

/**
 * 激励或插屏 ： 广告回调
 */
interface OnStandardAdCallBack {

    /**
     * 广告 展示
     */
    fun onAdShow(info: YATAdInfo?)

    /**
     * 广告 消失
     */
    fun onAdDismiss(info: YATAdInfo?)

    /**
     * 广告 点击
     */
    fun onAdClick(info: YATAdInfo?)

    /**
     * 激励 完整播放回调
     */
    fun onRewardComplete(info: YATAdInfo?)

    /**
     * 激励 不完整的播放回调
     */
    fun onRewardNoComplete(info: YATAdInfo?)
}
