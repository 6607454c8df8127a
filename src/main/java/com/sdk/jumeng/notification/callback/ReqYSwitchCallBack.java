package com.sdk.jumeng.notification.callback;

public interface ReqYSwitchCallBack {
    void onSuccess();

    void onFail();
}
