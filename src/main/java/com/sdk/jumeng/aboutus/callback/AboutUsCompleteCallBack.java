package com.sdk.jumeng.aboutus.callback;

/**
 * The result of the about-us screen, held by AboutUsCenter.
 */
public interface AboutUsCompleteCallBack {
    void AboutUsSuccess();

    void AboutUsFail();
}
