// Stand-in for the Alipay SDK's PayTask (outside SDK, not served): billing answers unpaid, so every
// payment ends as left by the user (resultStatus 6001) and nothing is charged.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String RESULT_UNPAID = "resultStatus={6001};memo={payment not completed};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks like the SDK's pay (the caller runs it off the main thread) and returns the result in
     * the SDK's "resultStatus={..};memo={..};result={..}" form: unpaid.
     */
    public String pay(String orderInfo) {
        return RESULT_UNPAID;
    }
}
