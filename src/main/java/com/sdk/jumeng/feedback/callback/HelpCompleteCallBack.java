package com.sdk.jumeng.feedback.callback;

public interface HelpCompleteCallBack {
    void HelpSuccess();

    /**
     * May come more than once, since every failed submit reports it.
     */
    void HelpFail();
}
