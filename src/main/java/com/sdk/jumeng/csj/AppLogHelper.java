/*
 * Starts the AppLog analytics SDK. An empty or null id only logs an error and returns. Otherwise
 * it logs the id and channel, then builds an InitConfig with encryption and compression on,
 * logging and IMEI collection off, and auto-tracking, play and auto-start on. Last, it calls
 * AppLog.init with that config.
 */
package com.sdk.jumeng.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.sdk.jumeng.utils.log.JMLog;

public class AppLogHelper {

    public static void initAppLog(String appLogId, String channel, Context context) {
        if (TextUtils.isEmpty(appLogId)) {
            JMLog.e("AppLogHelper :CSJ_AppLog_ID  不存在");
            return;
        }
        JMLog.e("AppLogHelper CSJ_AppLog_ID :" + appLogId);
        JMLog.e("AppLogHelper channel :" + channel);
        InitConfig config = new InitConfig(appLogId, channel);
        config.setUriConfig(0);
        AppLog.setEncryptAndCompress(true);
        config.setLogEnable(false);
        config.setImeiEnable(false);
        // 开启自动采集
        config.setAutoTrackEnabled(true);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(context, config);
        JMLog.e("AppLogHelper :完成");

    }

}
