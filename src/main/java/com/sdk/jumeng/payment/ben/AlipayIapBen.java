package com.sdk.jumeng.payment.ben;

/**
 * The answer to iap_pay: the order string for Alipay and the order's id.
 */
public class AlipayIapBen {
    private String launchPayData;
    private String orderId;

    public String getLaunchPayData() {
        return launchPayData;
    }

    public String getOrderId() {
        return orderId;
    }
}
