/*
 * Receives a result carrying no data on success, or an error code and message.
 */
package com.sdk.jumeng.payment.zfb.callback;

public interface PayZFBCallBack {
    void onSuccess();

    void onFail(int errCode, String errMsg);
}
