package com.talrevo.luck.listener;

import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

/** The result of one LuckSource request: its start, its load and source events, or why it failed. */
public class YResultCallBack extends YSourceCallBack {
    public void onRequest(String luckId) {
    }

    /**
     * Error codes are Strings, so compare them with equals, not ==.
     */
    public void onFail(YAdError adError, YATAdInfo adInfo) {
    }
}
