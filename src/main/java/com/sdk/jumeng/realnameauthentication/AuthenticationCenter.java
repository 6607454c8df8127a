package com.sdk.jumeng.realnameauthentication;

import android.app.Activity;
import android.content.Intent;

import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;
import com.sdk.jumeng.realnameauthentication.view.AuthenticationView;

/**
 * Opens the real-name screen, which reports to authenticationCompleteCallBack.
 */
public class AuthenticationCenter {
    private static AuthenticationCenter instance;

    /**
     * Each initAuthentication call replaces this, so only the most recent caller's callback is
     * held.
     */
    public AuthenticationCompleteCallBack authenticationCompleteCallBack;

    public static AuthenticationCenter getInstance() {
        if (instance == null) {
            instance = new AuthenticationCenter();
        }
        return instance;
    }

    public void initAuthentication(Activity activity, AuthenticationCompleteCallBack callBack) {
        this.authenticationCompleteCallBack = callBack;
        // The callback is stored before the screen starts, so it is in place when the screen
        // reports.
        activity.startActivity(new Intent(activity, AuthenticationView.class));
    }
}
