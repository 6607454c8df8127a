package com.sdk.jumeng.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.jumeng.feedback.callback.HelpCompleteCallBack;
import com.sdk.jumeng.feedback.view.FeedbackView;

/**
 * Opens the feedback screen, which reports to helpCompleteCallBack.
 */
public class HelpCenter {
    private static HelpCenter instance;

    public HelpCompleteCallBack helpCompleteCallBack;

    public static HelpCenter getInstance() {
        if (instance == null) {
            instance = new HelpCenter();
        }
        return instance;
    }

    public void initHelp(Context context, HelpCompleteCallBack callBack) {
        // Each call replaces the callback, so an earlier caller is no longer told.
        this.helpCompleteCallBack = callBack;
        Intent intent = new Intent(context, FeedbackView.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
