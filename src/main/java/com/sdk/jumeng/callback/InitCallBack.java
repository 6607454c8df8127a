package com.sdk.jumeng.callback;

/**
 * Result of initSdk: success with the game login's answer ("" when there was none), or an error
 * code (ErrorCode, or the server's).
 */
public interface InitCallBack {
    void onInitSuccess(String data);

    void onInitFail(int errorCode);
}
