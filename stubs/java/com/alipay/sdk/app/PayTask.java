// Stand-in for the Alipay SDK's PayTask (billing): no payment is made; payV2 answers unpaid
// (resultStatus 6001) unless a test has called setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** For tests: the order string the last payV2 call received. */
    public static volatile String lastOrderInfo;
    private static volatile String resultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus later payV2 calls answer with; null resets to unpaid. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("result", "");
        result.put("memo", status != null ? "set by test" : "not paid: no payment service (stand-in)");
        return result;
    }
}
