package com.anythink.publish.core.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface AdSourceStatusListener {

    /**
     * Fired when one ad source finished loading successfully.
     */
    void onAdSourceLoaded(ATAdInfo atAdInfo);//广告源load成功

    void onAdSourceLoadFailed(ATAdInfo atAdInfo, AdError adError);//广告源load失败

    /**
     * Fired when one ad source begins loading, before either the success or failure event.
     */
    void onAdSourceStart(ATAdInfo atAdInfo);//广告源开始load

    void onAdSourceStartFailed(ATAdInfo atAdInfo, AdError adError);//广告源开始load失败

    void onAdSourceExpired(ATAdInfo atAdInfo);//广告过期

    void onAdSourceCanceled(ATAdInfo atAdInfo);//广告源取消
}
