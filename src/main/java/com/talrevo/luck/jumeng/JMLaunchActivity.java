package com.talrevo.luck.jumeng;

import android.app.Activity;

import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.notification.NotificationView;
import com.sdk.jumeng.utils.log.JMLog;

/**
 * Example host of the com.sdk.jumeng SDK: its consent screen opens the app's MainActivity, and
 * onGameStart is what a game calls once its own first screen is up.
 */
public class JMLaunchActivity extends NotificationView {

    @Override
    public String getNextActivity() {
        return "com.talrevo.luck.main.MainActivity";
    }

    @Override
    public String getChannel() {
        return "xxl";
    }

    /** Production: the backend at the app's setting server_host. */
    @Override
    public int getMode() {
        return 0;
    }

    /** Starts the SDK for the game's screen, then asks for the player's real name (minors get the anti-addiction notice). */
    public static void onGameStart(Activity game) {
        JMSApi.getInstance().setCurrentActivity(game);
        JMSApi.getInstance().initSdk(game, 0, new InitCallBack() {
            @Override
            public void onInitSuccess(String data) {
                JMLog.d("SDK 初始化完成 " + JMSApi.getInstance().getUser());
                JMSApi.getInstance().setAuthenticationView(game, adult -> JMLog.d("实名认证完成 adult=" + adult));
            }

            @Override
            public void onInitFail(int errorCode) {
                JMLog.e("SDK 初始化失败 " + errorCode);
            }
        });
    }
}
