/*
 * Keeps one lazily created instance whose initSM starts the shuzilm Main service for an app id,
 * then requests a query id for the device info, delivered to the passed Listener.
 */
package com.sdk.jumeng.shumeng;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.sdk.jumeng.utils.log.JMLog;

public class SMUtil {
    private static SMUtil instance;
    public static SMUtil getInstance() {
        if (instance == null) {
            instance = new SMUtil();
        }
        return instance;
    }
    public void initSM(Context mContext, String deviceInfo, String appId, Listener mListener){
        // An empty or null appId only logs, so neither Main call runs and the listener is never
        // called.
        if (TextUtils.isEmpty(appId)){
            JMLog.e("SM_AppId  不存在");
            return;
        }
        Main.init(mContext,appId);
        Main.getQueryID(mContext,deviceInfo,"message",1,mListener);
    }

}
