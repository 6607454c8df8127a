/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask). The served SDK pays through the
 * Alipay app or its web cashier and Alipay's servers, none of which can answer here, so payV2 would
 * never return. Billing is not rebuilt: this one answers "6001" (not paid: the user left the
 * cashier); only a test's own call to setResultStatus makes it answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 answers from now on. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Answers at once with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        String status = resultStatus;
        answer.put("resultStatus", status);
        answer.put("result", "9000".equals(status) ? orderInfo : "");
        answer.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return answer;
    }
}
