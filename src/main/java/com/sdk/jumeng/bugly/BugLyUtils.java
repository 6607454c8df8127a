/*
 * Puts Tencent Bugly crash reporting behind a lazily created singleton. initBugLy starts reporting
 * for an app id and then calls putUserData. putUserData tags reports with the channel, version,
 * package, device details, user ids and the UrlManage mode. postCatchedException and setUserid
 * serve later calls; setUserid refreshes only the oaid entry.
 */
package com.sdk.jumeng.bugly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.AppUtils;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.log.JMLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

public class BugLyUtils {
    private static BugLyUtils instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BugLyUtils getInstance() {
        if (instance == null) {
            instance = new BugLyUtils();
        }
        return instance;
    }

    /**
     * 初始化BugLy
     *
     * @param context
     * @param AppId
     */
    public void initBugLy(Context context, String AppId) {
        // A null or empty id logs an error and returns, so Bugly is not started and no user data
        // is attached.
        if (TextUtils.isEmpty(AppId)) {
            JMLog.e("BugLy_AppId  不存在");
            return;
        }
        // The third argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(context, AppId, false);
        // Runs after init so the values go to the reporter that was just started.
        putUserData(context);
    }

    private void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    //上传自定义信息
    public void putUserData(Context context) {
        CrashReport.setAppChannel(context, JMConstant.getInstance().getChannel()); //设置渠道
        CrashReport.setAppVersion(context, AppUtils.getVersionName(context)); //设置版本号
        CrashReport.setAppPackage(context, context.getPackageName()); //设置包名

        // Model and brand share one field, joined by a slash.
        CrashReport.setDeviceModel(context, Build.MODEL + "/" + Build.BRAND);  //设置设备型号


        CrashReport.putUserData(context, "oaid", JMConstant.getInstance().getSm_id()); //自定义键值对数据
        CrashReport.putUserData(context, "channel", JMConstant.getInstance().getChannel()); //自定义键值对数据
        CrashReport.putUserData(context, "versionName", JMConstant.getInstance().getAppVersionName()); //自定义键值对数据
        CrashReport.putUserData(context, "productId", SDKKey.app_Source.getParams()); //自定义键值对数据
        // String.valueOf turns the id into text, because user data values are strings.
        CrashReport.putUserData(context, "userId", String.valueOf(JMConstant.getInstance().getUserId())); //自定义键值对数据
        CrashReport.putUserData(context, "手机型号", Build.MODEL); //自定义键值对数据
        CrashReport.putUserData(context, "设备品牌", Build.BRAND); //自定义键值对数据
        CrashReport.putUserData(context, "设备名", Build.DEVICE); //自定义键值对数据
        CrashReport.putUserData(context, "主板名称", Build.BOARD);
        CrashReport.putUserData(context, "手机制造商", Build.PRODUCT); //自定义键值对数据
        CrashReport.putUserData(context, "安卓系统版本", Build.VERSION.RELEASE); //自定义键值对数据
        CrashReport.putUserData(context, "sdk版本", String.valueOf(Build.VERSION.SDK_INT));
        // Arrays.toString gives one bracketed, comma-separated string, for example "[arm64-v8a,
        // armeabi-v7a]".
        CrashReport.putUserData(context, "支持的ABI列表", Arrays.toString(Build.SUPPORTED_ABIS));//ABI即Application Binary Interface，应用程序二进制接口
        CrashReport.putUserData(context, "当前环境", String.valueOf(UrlManage.getInstance().getMode())); //自定义键值对数据
    }

    //异常上报接口
    public void postCatchedException(Throwable throwable) {
        // Sends a handled throwable to Bugly without crashing the app.
        CrashReport.postCatchedException(throwable);
    }

    //上传oaid
    public void setUserid(Context context) {
        // Overwrites the oaid entry set by putUserData with the current value of getSm_id.
        CrashReport.putUserData(context, "oaid", JMConstant.getInstance().getSm_id()); //自定义键值对数据
    }


}
