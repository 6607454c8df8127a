package com.talrevo.luck.jumeng;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.utils.log.JMLog;

/**
 * The example host's game screen, opened by JMLaunchActivity: once it is up, it starts the SDK, then
 * asks for the player's real name (minors get the anti-addiction notice).
 */
public class JMGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initSdk, so the SDK already has a current activity when it starts.
        JMSApi.getInstance().setCurrentActivity(this);
        JMSApi.getInstance().initSdk(this, 0, new InitCallBack() {
            @Override
            public void onInitSuccess(String data) {
                JMLog.d("SDK 初始化完成 " + JMSApi.getInstance().getUser());
                // Runs only after a successful init, because the check uses the SDK's user. A
                // failed init skips the real-name step.
                JMSApi.getInstance().setAuthenticationView(JMGameActivity.this, adult -> JMLog.d("实名认证完成 adult=" + adult));
            }

            @Override
            public void onInitFail(int errorCode) {
                // An init failure is only logged. The screen stays open without the SDK.
                JMLog.e("SDK 初始化失败 " + errorCode);
            }
        });
    }
}
