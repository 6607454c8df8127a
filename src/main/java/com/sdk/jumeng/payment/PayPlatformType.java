/*
 * Lists two payment channels, each holding a code string equal to its constant name.
 */
package com.sdk.jumeng.payment;

/**
 * 支付渠道
 */
public enum PayPlatformType {
    alipay_app("alipay_app"),
    wechat_pay_app("wechat_pay_app");

    String code;

    PayPlatformType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
