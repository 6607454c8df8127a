/*
 * Builds a YConfigs from SDKKey parameters and JMConstant app data and passes it, with the
 * caller's callback, to YSky.init. getModel turns UrlManage's mode into the environment value
 * stored in that config. setLuckHelper registers a channel and user-number map with LuckHelper
 * before initializing it with the Topon keys. getLuckTypeId maps ad type codes to LuckTypeId
 * values.
 */
package com.sdk.jumeng.hz;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.luck.LuckHelper;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.log.JMLog;

import java.util.HashMap;
import java.util.Map;

public class HZUtil {
    private static HZUtil instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HZUtil getInstance() {
        if (instance == null) {
            instance = new HZUtil();
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void init(Activity mActivity, XCallback callback) {
        YConfigs yConfigs = new YConfigs(mActivity.getApplication(), SDKKey.app_Source.getParams());
        yConfigs.setAppPackage(JMConstant.getInstance().getAppPackage());
        yConfigs.setAppVersion(JMConstant.getInstance().getAppVersionName());
        yConfigs.setAppChannel(JMConstant.getInstance().channel);
        yConfigs.setSmKey(SDKKey.SM_AppId.getParams());
        // The environment comes from getModel, so the UrlManage mode must already be set when init
        // runs.
        yConfigs.setEnv(getModel());
        yConfigs.setLogDebug(Boolean.valueOf(SDKKey.app_Log.getParams()));

        // Only the exact value "ry" switches on the ADX mode; any other value leaves the config as
        // built above.
        if (!TextUtils.isEmpty(SDKKey.hz_ry.getParams()) && SDKKey.hz_ry.getParams().equals("ry")) {
            JMLog.d("hz_ry " + "===== " + "开启中");
            yConfigs.setAdxMode("ry");
        }

        YSky.init(yConfigs, callback);
    }


    /**
     * 获取当前环境
     */
    public int getModel() {
        // UrlManage 模式映射为 YConfigs 环境值
        switch (UrlManage.getInstance().getMode()) {
            // UrlManage mode 1 gives 3, mode 2 gives 2 and mode 3 gives 4, while any other mode
            // falls through to 1.
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 4;
        }

        return 1;
    }


    public void setLuckHelper(Activity activity) {
        // The custom map is handed to LuckHelper before LuckHelper.init is called below.
        Map<String, String> customMap = new HashMap<>();
        customMap.put("channel", JMConstant.getInstance().getChannel());
        customMap.put("user_number", JMConstant.getInstance().abtest_id2);
        LuckHelper.initCustomMap(customMap);
        ATSDK.testModeDeviceInfo(activity, s -> {
            JMLog.i("HZUtil", "deviceInfo: " + s);
        });
        LuckHelper.init(activity, SDKKey.Topon_AppId.getParams(), SDKKey.Topon_AppKey.getParams(), true);
    }


    public LuckTypeId getLuckTypeId(String adtype) {
        // adtype must not be null because equals is called on it, and codes other than "0" to "3"
        // return null.
        if (adtype.equals("0"))
            return LuckTypeId.SPLASH;
        else if (adtype.equals("1"))
            return LuckTypeId.REWARD;
        else if (adtype.equals("2"))
            return LuckTypeId.NATIVE;
        else if (adtype.equals("3"))
            return LuckTypeId.INSERT;
        else
            return null;

    }


}
