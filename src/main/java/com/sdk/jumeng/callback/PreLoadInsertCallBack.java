package com.sdk.jumeng.callback;

/**
 * Called once the ad preload has finished, with the first ad's eCPM.
 */
public interface PreLoadInsertCallBack {
    void onFinished(double firstEcpm);
}
