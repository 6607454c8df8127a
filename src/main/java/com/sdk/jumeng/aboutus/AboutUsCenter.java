package com.sdk.jumeng.aboutus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.jumeng.aboutus.callback.AboutUsCompleteCallBack;
import com.sdk.jumeng.aboutus.view.AboutUsView;

/**
 * Opens the about-us screen.
 */
public class AboutUsCenter {
    private static AboutUsCenter instance;

    public AboutUsCompleteCallBack aboutUsCompleteCallBack;

    public static AboutUsCenter getInstance() {
        if (instance == null) {
            instance = new AboutUsCenter();
        }
        return instance;
    }

    public void initAboutUs(Context context, AboutUsCompleteCallBack callBack) {
        // Each call replaces the callback, so only the latest caller is kept.
        this.aboutUsCompleteCallBack = callBack;
        Intent intent = new Intent(context, AboutUsView.class);
        // Only an Activity context can start an activity without FLAG_ACTIVITY_NEW_TASK. An
        // Application or service context needs the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
