/*
 * Billing stand-in for the Alipay SDK's PayTask, which can't be had. No payment is ever made:
 * payV2 answers resultStatus "4000" (not paid). Only a test's own call to payNextForTest lets the
 * next payV2 report the order to the test's notice and answer "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public interface PaidNotice {
        void paid(String orderInfo);
    }

    private static PaidNotice sNextPaid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payV2 counts as paid and hands its order info to the notice.
     */
    public static synchronized void payNextForTest(PaidNotice notice) {
        sNextPaid = notice;
    }

    private static synchronized PaidNotice takeNextPaid() {
        PaidNotice notice = sNextPaid;
        sNextPaid = null;
        return notice;
    }

    /**
     * The real call blocks, so callers run it off the main thread. showLoading is ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        PaidNotice notice = takeNextPaid();
        if (notice != null) {
            notice.paid(orderInfo);
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付未完成");
        }
        result.put("result", "");
        return result;
    }
}
