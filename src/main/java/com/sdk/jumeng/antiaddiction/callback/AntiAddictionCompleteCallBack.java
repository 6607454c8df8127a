package com.sdk.jumeng.antiaddiction.callback;

/**
 * AntiAddictionView calls AntiAddictionForcedOffline through AntiAddictionCenter's field.
 */
public interface AntiAddictionCompleteCallBack {
    void AntiAddictionInitSuccess();

    void AntiAddictionInitFail();

    /** The minor's play time is over: the game must end. */
    void AntiAddictionForcedOffline();
}
