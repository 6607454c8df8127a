/*
 * Wraps the Bugly crash-reporting SDK in a lazily created singleton. initBugLy starts CrashReport
 * with an app id, then calls putUserData to tag reports with the channel, app version, package,
 * user id and device build details taken from YConfig, AppUtils, YSky, YSkyBuild and
 * android.os.Build. postCatchedException forwards throwables the app handled itself.
 */
package com.talrevo.base.yuts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talrevo.base.YSky;
import com.talrevo.base.YSkyBuild;
import com.talrevo.base.data.YConfig;
import com.talrevo.base.ybuts.AppUtils;
import com.talrevo.base.ybuts.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

public class BugLyUtils {


    private static BugLyUtils instance;

    public static BugLyUtils getInstance() {
        // Locking on the class object means concurrent first calls create only one instance, at
        // the cost of taking the lock on every call.
        synchronized (BugLyUtils.class) {
            if (instance == null) {
                instance = new BugLyUtils();
            }
            return instance;
        }
    }

    /**
     * 初始化bugly
     **/

    public void initBugLy(Context context, String appId) {
        // A null or empty app id only logs an error, and skips both SDK start-up and the user-data
        // tagging.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("BugLy_AppId  不存在");
            return;
        }
        CrashReport.initCrashReport(context, appId, false);
        // Runs after initCrashReport so the tags go to the reporter that was just started.
        putUserData(context);
    }


    /**
     * 测试Java崩溃
     */
    private void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    /**
     * 设置自定义信息
     */
    public void putUserData(Context context) {
        CrashReport.setAppChannel(context, YConfig.getInstance().getChannel()); // 设置Crash AppChannel
        CrashReport.setAppVersion(context, AppUtils.getAppVersionName()); // 设置Crash AppVersion
        CrashReport.setAppPackage(context, context.getPackageName()); // 设置Crash AppPackage
        // Each value is read once, when this method runs. A later change, such as a new user id,
        // shows up only if putUserData is called again.
        CrashReport.putUserData(context, "oaid", YSky.getOaid());
        CrashReport.putUserData(context, "channel", YConfig.getInstance().getChannel());
        CrashReport.putUserData(context, "versionName", AppUtils.getAppVersionName());
        CrashReport.putUserData(context, "productId", "xtaxx");
        CrashReport.putUserData(context, "userId", YSkyBuild.getInstance().getUserId());
        CrashReport.putUserData(context, "手机型号", Build.MODEL);
        CrashReport.putUserData(context, "设备品牌", Build.BRAND);
        CrashReport.putUserData(context, "设备名", Build.DEVICE);
        CrashReport.putUserData(context, "主板名称", Build.BOARD);
        CrashReport.putUserData(context, "手机制造商", Build.MANUFACTURER);
        CrashReport.putUserData(context, "安卓系统版本", Build.VERSION.RELEASE);
        CrashReport.putUserData(context, "sdk版本", String.valueOf(Build.VERSION.SDK_INT));
        // putUserData takes strings, so the ABI array is rendered in a form like "[a, b]".
        CrashReport.putUserData(context, "支持的ABI列表", Arrays.toString(Build.SUPPORTED_ABIS));


    }

    /**
     * 上报捕获的异常
     */
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
