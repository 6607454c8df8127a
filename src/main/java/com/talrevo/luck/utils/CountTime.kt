/*
 * Keeps ad timing state in one process-wide object and turns pairs of timestamps into millisecond
 * durations. countFillTime uses up the request time set by setReqLoadTime and stamps the fill
 * moment. countShowTime measures from that fill moment and stamps the show moment, which
 * countClickTime then measures from. Separately, setPreloadTime marks a preload start,
 * countAllPreloadTime stamps a fill moment for each type, and countPreloadTime subtracts the two.
 * Zero means a timestamp is unset, and the request and preload starts are cleared after each use.
 */
package com.talrevo.luck.utils

import android.util.Log
import com.talrevo.base.mode.LuckTypeId
import kotlin.math.abs

/**
 * 记录广告时间计算
 */
object CountTime {

    private const val TAG = "CountTime"

    /**
     * Zero means no request is pending; in that case countFillTime reports 0, and it resets this
     * field to zero after every call.
     */
    private var reqLoadTime = 0L

    /**
     * 预加载时间
     */
    private var preloadTime = 0L
    private var adFillTime = 0L
    private var showDoneTime: Long = 0L //展示完成时间
    /**
     * Only countFillTime writes this and only countShowTime reads it; it stays 0 until the first
     * fill.
     */
    private var fillDoneTime: Long = 0L //填充完成时间
    private var adShowTime = 0L //广告展示耗时
    private var clickDoneTime: Long = 0L //点击完成时间
    private var adClickTime = 0L //广告点击耗时
    private var preloadFillTime = 0L //预加载填充时间
    /**
     * 预加载闪屏填充时间
     */
    private var splashPreloadFillTime = 0L
    /**
     * 预加载激励视频填充时间
     */
    private var rewardPreloadFillTime = 0L
    /**
     * 预加载原生填充时间
     */
    private var nativePreloadFillTime = 0L
    /**
     * 预加载插屏填充时间
     */
    private var insertPreloadFillTime = 0L

    /**
     *获取初始请求时间
     */
    fun getReqLoadTime():Long {
        return reqLoadTime
    }
    /**
     *设置初始请求时间
     */
    fun setReqLoadTime(time:Long) {
        this.reqLoadTime = time
    }

    /**
     * 获取预加载时间
     */
    fun getPreloadTime(): Long {
        return preloadTime
    }
    /**
     * 设置预加载时间
     */
    fun setPreloadTime(time:Long) {
        this.preloadTime = time
    }

    /**
     * 获取预加载填充时间
     */
    fun getPreloadFillTime(): Long {
        return preloadFillTime
    }
    /**
     * 设置预加载填充时间
     */
    fun setPreloadFillTime(time:Long) {
        preloadFillTime = time
    }

    /**
     * 获取预加载闪屏填充时间
     */
    fun getSplashPreloadFillTime(): Long {
       return splashPreloadFillTime
    }
    /**
     * 设置预加载闪屏填充时间
     */
    fun setSplashPreloadFillTime(time:Long) {
        splashPreloadFillTime = time
    }

    /**
     * 获取预加载激励视频填充时间
     */
    fun getRewardPreloadFillTime(): Long {
        return rewardPreloadFillTime
    }
    /**
     * 设置预加载激励视频填充时间
     */
    fun setRewardPreloadFillTime(time:Long) {
        rewardPreloadFillTime = time
    }

    /**
     * 获取预加载原生填充时间
     */
    fun getNativePreloadFillTime(): Long {
        return nativePreloadFillTime
    }
    /**
     * 设置预加载原生填充时间
     */
    fun setNativePreloadFillTime(time:Long) {
        nativePreloadFillTime = time
    }

    /**
     * 获取预加载插屏填充时间
     */
    fun getInsertPreloadFillTime(): Long {
        return insertPreloadFillTime
    }
    /**
     * 设置预加载插屏填充时间
     */
    fun setInsertPreloadFillTime(time:Long) {
        insertPreloadFillTime = time
    }


    /**
     * 计算广告展示耗时
     */
    fun countShowTime(): Long {
        showDoneTime = System.currentTimeMillis()
        Log.e(TAG, "preloadFillTime: $preloadFillTime")

        //fillDoneTime为0（尚未填充过广告）时，展示耗时记为0
        adShowTime = if (abs(fillDoneTime - showDoneTime) == showDoneTime) {
            0
        }else{
            // With a fill at 1000 and a show at 1450 this gives 450 ms; abs makes the order of the
            // two stamps irrelevant.
            abs(fillDoneTime - showDoneTime)
        }
        Log.e(TAG, "广告展示时间：$showDoneTime, 广告展示耗时：$adShowTime")
        return adShowTime
    }


    /**
     * 计算广告填充耗时
     * reqLoadTime 广告请求时间
    */
    fun countFillTime(): Long {
        val nowTime = System.currentTimeMillis()

        fillDoneTime = nowTime

        // For a request at 10000 and a fill at 10750 the fill time is 750 ms; an unset request, or
        // a clock that reads earlier than the request, gives 0.
        adFillTime = if (nowTime >= reqLoadTime && reqLoadTime !=0L) {
            nowTime - reqLoadTime //计算之间差值
        }else{
            0
        }
        // Because the field is cleared here, a second fill without a new setReqLoadTime reports 0
        // instead of measuring again from the old request.
        reqLoadTime = 0L
        Log.e(TAG, "填充完成时间: $fillDoneTime, 填充耗时：$adFillTime") //单位：毫秒(MS)
        return adFillTime
    }

    /**
     * 计算广告点击耗时
     */
    fun countClickTime(): Long {
        val nowTime = System.currentTimeMillis()

        clickDoneTime = nowTime

        // For a show at 20000 and a click at 23500 this gives 3500 ms; a click stamped before the
        // show is clamped to 0.
        adClickTime = if (nowTime >= showDoneTime) {
            nowTime - showDoneTime //计算之间差值
        }else{
            0
        }
        Log.e(TAG, "点击广告时间： $clickDoneTime, 广告点击耗时：$adClickTime") //单位：毫秒(MS)
        return adClickTime
    }

    /**
     * 计算广告预加载耗时
     */
    fun countPreloadTime(luckTypeId: LuckTypeId): Long {
        // VIDEOS and OTHER have no fill field of their own, so their start is 0 and their result
        // is always 0.
        val startTime = when(luckTypeId){
            LuckTypeId.SPLASH -> { splashPreloadFillTime }
            LuckTypeId.NATIVE -> { nativePreloadFillTime }
            LuckTypeId.INSERT -> { insertPreloadFillTime }
            LuckTypeId.REWARD -> { rewardPreloadFillTime }
            LuckTypeId.VIDEOS -> { 0L }
            LuckTypeId.OTHER -> { 0L }
        }
        // The result is the fill time minus the preload start, for example 2600 − 2000 = 600 ms;
        // when no preload start or no fill time is set, it is 0.
        val time = if (preloadTime != 0L && startTime != 0L) startTime - preloadTime else 0L //计算之间差值，单位毫秒
        Log.e(TAG, "luckTypeId: $luckTypeId" +
                ", preloadFillTime: $startTime" +
                ", this.preloadTime: $preloadTime" +
                ", preloadTime: $time") //单位：毫秒(MS)
        // Only the preload start is cleared, so each setPreloadTime serves one call; the fill
        // stamps for each type stay until countAllPreloadTime overwrites them.
        preloadTime = 0L
        return time
    }

    /**
     * 记录各类型广告预加载填充时间
     */
    fun countAllPreloadTime(luckTypeId: LuckTypeId) {
        Log.e(TAG, "countAllPreloadTime")
        // Stamps the current time for the given type only, as the fill moment that
        // countPreloadTime later reads; VIDEOS and OTHER record nothing.
        when(luckTypeId){
            LuckTypeId.SPLASH -> { splashPreloadFillTime = System.currentTimeMillis() }
            LuckTypeId.NATIVE -> { nativePreloadFillTime = System.currentTimeMillis() }
            LuckTypeId.INSERT -> { insertPreloadFillTime = System.currentTimeMillis() }
            LuckTypeId.REWARD -> { rewardPreloadFillTime = System.currentTimeMillis() }
            LuckTypeId.VIDEOS -> {  }
            LuckTypeId.OTHER -> {  }
        }
        Log.e(TAG, "splashPreloadFillTime: $splashPreloadFillTime")
    }




}
