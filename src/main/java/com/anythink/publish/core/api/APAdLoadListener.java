package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

/**
 * 广告加载监听
 */
public interface APAdLoadListener {

    /**
     * 开始请求广告
     */
    void onAdLoadStart(String adUnit, APExtraInfo info);

    /**
     * 请求广告成功
     */
    void onAdLoadSuccess(String adUnit, APExtraInfo info);

    /**
     * 请求广告失败
     */
    void onAdLoadFail(String adUnit, AdError errorCode, APExtraInfo info);
}
