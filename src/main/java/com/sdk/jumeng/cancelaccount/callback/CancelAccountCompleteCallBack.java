package com.sdk.jumeng.cancelaccount.callback;

public interface CancelAccountCompleteCallBack {
    void CancelAccountSuccess();

    void CancelAccountFail(int errorCode);
}
