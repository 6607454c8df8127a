/*
 * Callback that reports only success or failure and carries no data.
 */
package com.sdk.jumeng.callback;

public interface ReturnCallBack {
    void onSuccess();
    void onFail();
}
