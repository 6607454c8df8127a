package com.sdk.jumeng.payment.wx.callback;

public interface WXCallBack {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
