/*
 * Receives a purchase result: an order id on success, or an error code and message.
 */
package com.sdk.jumeng.payment.callback;

public interface PayIAPCallBack {

    void onSuccess(String orderId);

    void onFail(int errCode, String errMsg);
}
