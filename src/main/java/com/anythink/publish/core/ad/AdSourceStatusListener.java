/*
 * Callback contract for one ad source's progress through the bidding and load stages: an attempt,
 * then either a fill or a failure that carries an AdError.
 */
package com.anythink.publish.core.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface AdSourceStatusListener {

    void onAdSourceBiddingAttempt(ATAdInfo atAdInfo);

    void onAdSourceBiddingFilled(ATAdInfo atAdInfo);

    void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo atAdInfo);//广告源开始load

    void onAdSourceLoadFilled(ATAdInfo atAdInfo);//广告源load成功

    void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError);//广告源load失败
}
