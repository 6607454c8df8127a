package com.talrevo.luck.jumeng;

import com.sdk.jumeng.notification.NotificationView;

/** Example host of the com.sdk.jumeng SDK: its consent screen opens the host's game screen, JMGameActivity. */
public class JMLaunchActivity extends NotificationView {

    @Override
    public String getNextActivity() {
        // Must be the fully qualified name of the declared activity. Renaming JMGameActivity means
        // changing this string.
        return "com.talrevo.luck.jumeng.JMGameActivity";
    }

    @Override
    public String getChannel() {
        // The channel this host reports to the SDK.
        return "xxl";
    }

    /** Production: the backend at the app's setting server_host. */
    @Override
    public int getMode() {
        return 0;
    }
}
