/*
 * Application subclass that, when the process starts, fills a YConfigs with app identity, keys,
 * environment and logging settings, passes it to YSky.init, and then calls YSky.isAdPlan. On
 * successful init the callback logs the register JSON and each identifier YSky exposes, while on
 * error it logs the failure text.
 */
package com.talrevo.luck.main

import android.app.Application
import android.content.Context

import com.talrevo.base.YSky
import com.talrevo.base.ext.XCallback
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yok.YOkCallBack

import org.json.JSONObject

class app : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs in onCreate so the configuration reaches YSky before any later app code uses it;
        // initJLConfig is the only work done here.
        initJLConfig()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }


    private fun initJLConfig() {
        // Built with this Application as context and the label "test2"; every setter below fills
        // this one object before it is handed to YSky.init.
        val configs = YConfigs(this, "test2")
        configs.setAppPackage(packageName)  //包名
        configs.setAppVersion("1.0.2")
        configs.setAppChannel("xxl")    //渠道
        configs.setUserId("userId")  //用户id

        configs.setSmKey("YOUR_SM_KEY")

        //TalkingData
        configs.setTDappKey("YOUR_TD_APP_KEY")
        configs.setTDappName("cucumber_and")
        configs.setTDPartnerCode("YOUR_TD_PARTNER_CODE")

        configs.setEnv(2)
        configs.setLogDebug(true) //日志开关
        configs.setBuglyAppId("YOUR_BUGLY_APP_ID") //Bugly

        // Both outcomes only log; nothing else in this class reacts to the result of init.
        YSky.init(configs, object : XCallback {
            override fun successful(registerId: JSONObject) {
                LogUtils.e("registerId： $registerId")

                LogUtils.e("数盟ID： ${YSky.getSMId()}")
                LogUtils.e("OAID： ${YSky.getOaid()}")
                LogUtils.e("ADID： ${YSky.getAdPlan()}")
                LogUtils.e("渠道ID： ${YSky.getCnl()}")
                LogUtils.e("SourceID： ${YSky.getAppSource()}")
                LogUtils.e("指纹ID： ${YSky.getFingerprint()}")
                LogUtils.e("注册ID： ${YSky.getRegisterId()}")
                LogUtils.e("同盾ID： ${YSky.getTdId()}")

                LogUtils.e("APP版本： ${YSky.getVersion()}")
                // Unlike the other getters this one takes a Context, so applicationContext is
                // passed.
                LogUtils.e("SDK版本： ${YSky.getSDK_Version(applicationContext)}")
            }

            override fun error(info: String) {
                LogUtils.e("启动失败： $info")
            }
        })

        // Called as soon as YSky.init returns, not from inside its success callback; both
        // callbacks are empty, so the result is dropped here.
        YSky.isAdPlan(object : YOkCallBack() {
            override fun onSuccess(json: String?) {
            }

            override fun onFail(msg: String?) {
            }
        })
    }

}
