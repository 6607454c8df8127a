package com.sdk.jumeng.callback;

/**
 * Result of a WeChat withdrawal: the server's answer (status, orderId), or an error code and message.
 */
public interface PayWxCallBack {
    void onSuccess(String data);

    void onFail(int errorCode, String errorMsg);
}
