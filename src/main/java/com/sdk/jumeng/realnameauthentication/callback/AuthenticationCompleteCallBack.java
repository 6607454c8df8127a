package com.sdk.jumeng.realnameauthentication.callback;

/**
 * Called when the real-name check succeeds; the argument tells adult from minor.
 */
public interface AuthenticationCompleteCallBack {
    /** @param adult 1 an adult, 0 a minor */
    void AuthenticationSuccess(int adult);
}
