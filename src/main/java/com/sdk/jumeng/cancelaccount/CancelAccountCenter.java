package com.sdk.jumeng.cancelaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.cancelaccount.view.CancelAccountView;

/**
 * Opens the account-deletion screen, which reports to cancelAccountCompleteCallBack.
 */
public class CancelAccountCenter {
    private static CancelAccountCenter instance;

    public CancelAccountCompleteCallBack cancelAccountCompleteCallBack;

    public static CancelAccountCenter getInstance() {
        if (instance == null) {
            instance = new CancelAccountCenter();
        }
        return instance;
    }

    public void initCancelAccount(Context context, CancelAccountCompleteCallBack callBack) {
        // Each call replaces the callback, so an earlier caller is no longer told the result.
        this.cancelAccountCompleteCallBack = callBack;
        Intent intent = new Intent(context, CancelAccountView.class);
        // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
