/*
 * Full-screen activity that asks the user to confirm closing their account. Cancel only closes the
 * screen. Confirm sends ApiRequest.logoutAccount. On success it records the logout in analytics,
 * notifies CancelAccountCenter's callback if one is set, finishes and calls JMSApi.exitApp. On
 * failure it records the error code, shows the message and leaves the screen open. In
 * isDebug_BaiBao mode, confirm skips the request and ends the process.
 */
package com.sdk.jumeng.cancelaccount.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.cancelaccount.CancelAccountCenter;
import com.sdk.jumeng.cancelaccount.bean.LogoutJM;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.ResponseModel;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.utils.MResource;

public class CancelAccountView extends Activity {

    private Button cancle_account_cancle, cancle_account_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        // Pans instead of resizing when a keyboard appears, and keeps the keyboard hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up through MResource by type and name strings rather
        // than by R constants.
        setContentView(MResource.getIdByName(this, "layout", "cancel_account_view"));
        initView();
    }

    public void initView() {
        cancle_account_cancle = findViewById(MResource.getIdByName(this, "id", "cancle_account_cancle"));
        cancle_account_cancle.setOnClickListener(v -> {
            finish();
        });

        cancle_account_confirm = findViewById(MResource.getIdByName(this, "id", "cancle_account_confirm"));
        cancle_account_confirm.setOnClickListener(v -> {
            // Debug mode sends no request; the activity closes and the process exits with status
            // 0.
            if (JMConstant.getInstance().isDebug_BaiBao()) {
                finish();
                System.exit(0);
                return;
            }
            ApiRequest.getInstance().logoutAccount(new RequestCallback<ResponseModel<LogoutJM>>() {
                @Override
                public void onResponse(String response) {
                    Toast.makeText(CancelAccountView.this, "注销成功", Toast.LENGTH_SHORT).show();
                    // Analytics receives 1 for success and the server's error code for failure.
                    ThinkingAnalyticsSDKUtils.getInstance().app_logout(1);
                    // The callback is optional, so it is checked for null before each use.
                    if (CancelAccountCenter.getInstance().cancelAccountCompleteCallBack != null) {
                        CancelAccountCenter.getInstance().cancelAccountCompleteCallBack.CancelAccountSuccess();
                    }
                    CancelAccountView.this.finish();
                    // The screen is finished before exitApp is called.
                    JMSApi.getInstance().exitApp();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    ThinkingAnalyticsSDKUtils.getInstance().app_logout(errorCode);
                    // The toast is posted through runOnUiThread, and the activity stays open so
                    // the user can try again.
                    CancelAccountView.this.runOnUiThread(() -> {
                        Toast.makeText(CancelAccountView.this, msg, Toast.LENGTH_SHORT).show();
                    });

                    if (CancelAccountCenter.getInstance().cancelAccountCompleteCallBack != null) {
                        CancelAccountCenter.getInstance().cancelAccountCompleteCallBack.CancelAccountFail(errorCode);
                    }
                }
            });
        });
    }
}
