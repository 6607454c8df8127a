package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

/**
 * 预加载监听
 */
public interface APAdPreloadListener {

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

    /**
     * 预加载流程结束
     */
    void onFinished();

    /**
     * 高价广告开始请求
     *
     * @param adUnit    waterfall id
     * @param cpAdUnit  third party adv id
     */
    void onHighPriceAdLoadStart(String adUnit, String cpAdUnit, APExtraInfo extraInfo);

    /**
     * Reports a failed high-price request for the waterfall id and the matching third-party id.
     */
    void onHighPriceAdLoadFail(String adUnit, String cpAdUnit, AdError error, APExtraInfo extraInfo);

    /**
     * Reports a successful high-price request for the waterfall id and the matching third-party
     * id.
     */
    void onHighPriceAdLoadSuccess(String adUnit, String cpAdUnit, APExtraInfo extraInfo);
}
