/* Stand-in for the Alipay SDK (not served; billing is a service not rebuilt here): answers unpaid. payV2 returns
 * resultStatus "4000" (Alipay's "order payment failed": no payment was made, since it cannot be completed here) with an empty
 * result. Only a test's own call to setTestResultStatus(..) can make it answer another status, e.g. "9000" (paid). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String UNPAID_STATUS = "4000";

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：之后的 payV2 都答这个状态，null 恢复为未支付 */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo; Alipay's payV2 runs the checkout and reports its outcome.
        String status = testResultStatus != null ? testResultStatus : UNPAID_STATUS;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID_STATUS.equals(status) ? "订单支付失败：此环境未接入支付宝" : "");
        return result;
    }
}
