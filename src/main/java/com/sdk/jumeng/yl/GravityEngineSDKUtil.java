/*
 * Lazily created singleton that offers tracking entry points for ad load, click, show and play
 * events and for withdrawals. getID builds an identifier from the sm id held by JMConstant and the
 * app source parameter from SDKKey.
 */
package com.sdk.jumeng.yl;

import android.app.Activity;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.log.JMLog;

public class GravityEngineSDKUtil {

    private String tag_ad = "topon";

    /*
    初始化 sdk
     */
    private boolean init = false;
    private final double ecpmProportion = 1000.0;
    public static GravityEngineSDKUtil gravityEngineSDKUtil;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static GravityEngineSDKUtil getInstance() {
        if (gravityEngineSDKUtil == null) gravityEngineSDKUtil = new GravityEngineSDKUtil();
        return gravityEngineSDKUtil;
    }


    public void initSDK(Activity context) {
        // A null Activity is logged at debug level and stops initialization early.
        if (context == null) {
            JMLog.d("初始化失败  GravityEngineSDKUtil");
            return;
        }

    }

    public void trackAdClickEvent(String adNetworkId, String adNetworkPlacementId,
                                  String adNetworkType, String adType, double ecpm) {
    }


    public void trackAdLoadEvent(String adNetworkId, String adNetworkPlacementId,
                                 String adNetworkType, String adType) {
    }


    public void trackAdShowEvent(String adNetworkId, String adNetworkPlacementId,
                                 String adNetworkType, String adType, double ecpm) {
    }

    public void trackAdPlayStartEvent(String adNetworkId, String adNetworkPlacementId,
                                      String adNetworkType, String adType, double ecpm) {
    }



    public void trackAdPlayEndEvent(String adNetworkId, String adNetworkPlacementId,
                                    String adNetworkType, String adType, double ecpm,
                                    int time, boolean result) {
    }



    public void trackWithdrawEvent(int id, String name, String type, String sm_id) {
    }


    public String getID() {
        // For example, sm id "abc" and source "7" give "abc7"; String.format renders a null from
        // either getter as the text "null".
        return String.format("%s%s", JMConstant.getInstance().getSm_id(), SDKKey.app_Source.getParams());
    }

}
