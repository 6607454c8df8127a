package com.sdk.jumeng.feedback.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.jumeng.feedback.HelpCenter;
import com.sdk.jumeng.feedback.bean.FeedBackJM;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.ResponseModel;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.utils.MResource;

/**
 * Feedback screen, started by HelpCenter: sends the content and the contact to the server. Both
 * fields are required; on failure the screen stays open so the user can try again.
 */
public class FeedbackView extends Activity {

    private EditText help_content, help_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ADJUST_PAN keeps the focused field above the keyboard. STATE_ALWAYS_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "feedback_view"));
        ThinkingAnalyticsSDKUtils.getInstance().feedback();
        initView();
    }

    public void initView() {
        findViewById(MResource.getIdByName(this, "id", "help_back")).setOnClickListener(v -> finish());
        help_content = findViewById(MResource.getIdByName(this, "id", "help_content"));
        help_phone = findViewById(MResource.getIdByName(this, "id", "help_phone"));
        findViewById(MResource.getIdByName(this, "id", "help_submit")).setOnClickListener(v -> {
            // Both fields are trimmed, so input of only spaces counts as empty.
            String content = help_content.getText().toString().trim();
            String contact = help_phone.getText().toString().trim();
            // The content is checked first, so only one toast shows even when both fields are
            // empty.
            if (content.isEmpty()) {
                Toast.makeText(this, "反馈内容不能为空!", Toast.LENGTH_LONG).show();
                return;
            } else if (contact.isEmpty()) {
                Toast.makeText(this, "联系方式不能为空!", Toast.LENGTH_LONG).show();
                return;
            }
            ApiRequest.getInstance().setFeedback(contact, content, new RequestCallback<ResponseModel<FeedBackJM>>() {
                @Override
                public void onResponse(String response) {
                    Toast.makeText(FeedbackView.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // 1 is logged for success; a failure logs its error code instead.
                    ThinkingAnalyticsSDKUtils.getInstance().submit_feedback(1);
                    if (HelpCenter.getInstance().helpCompleteCallBack != null) {
                        HelpCenter.getInstance().helpCompleteCallBack.HelpSuccess();
                    }
                    // The screen closes only on success.
                    finish();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // The screen stays open with the input kept, so the user can submit again.
                    ThinkingAnalyticsSDKUtils.getInstance().submit_feedback(errorCode);
                    runOnUiThread(() -> Toast.makeText(FeedbackView.this, msg, Toast.LENGTH_SHORT).show());
                    if (HelpCenter.getInstance().helpCompleteCallBack != null) {
                        HelpCenter.getInstance().helpCompleteCallBack.HelpFail();
                    }
                }
            });
        });
    }
}
