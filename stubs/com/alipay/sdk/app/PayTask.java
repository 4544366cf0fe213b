// Stand-in for Alipay SDK's PayTask (outside SDK, not served): there is no Alipay app or service
// behind it, so a payment never goes through: pay answers Alipay's "order payment failed" status
// (4000) and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_PAY_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's result form: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS_PAY_FAILED + "};memo={Alipay is not available};result={}";
    }
}
