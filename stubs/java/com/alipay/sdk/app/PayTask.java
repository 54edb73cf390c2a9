// Stand-in for Alipay's PayTask (com.alipay.sdk.app; a payment service, no Alipay app here): every
// payment comes back unpaid (resultStatus 6001, the user left the payment) unless a test's own call
// set the next one paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean nextPaid;

    /** Test hook: the next payV2 answers paid. */
    public static void setNextResultPaid(boolean paid) {
        nextPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Answers the order in orderInfo ("k=v&..."), with Alipay's result keys. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = nextPaid;
        nextPaid = false;
        String tradeNo = "";
        for (String field : orderInfo.split("&")) {
            if (field.startsWith("out_trade_no=")) tradeNo = field.substring("out_trade_no=".length());
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + tradeNo + "\"}}" : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
