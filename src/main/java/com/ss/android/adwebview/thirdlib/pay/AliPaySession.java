/*
 * Runs an Alipay order and turns its raw result string into code 0, -1 or -2. sendRequest builds
 * the signed order string and calls the SDK on the network executor, then posts the result to a
 * main-looper handler. The handler calls notifyResult, which reaches onPayResult through
 * BasePaySession.
 */
package com.ss.android.adwebview.thirdlib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ss.android.ad.utils.Logger;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;

import java.lang.ref.WeakReference;

class AliPaySession extends BasePaySession {
    /**
     * Held weakly. If the activity is gone when the task runs, nothing is posted and no result is
     * ever delivered.
     */
    private WeakReference<Activity> activityRef;
    private Handler handler;

    AliPaySession(Activity activity, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        init(activity);
    }

    void init(Activity activity) {
        // Bound to the main looper, so notifyResult and the callback run on the main thread. A
        // null message object is dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (result != null) {
                    notifyResult(result);
                }
            }
        };
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void sendRequest() {
        AdWebViewBaseGlobalInfo.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() == null) {
                    return;
                }
                try {
                    // Appends the quoted sign and sign type: orderInfo a=1, sign S and signType
                    // RSA give a=1&sign="S"&sign_type="RSA".
                    String orderInfo = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", mRequest.orderInfo, mRequest.sign, mRequest.signType);
                    String pay = pay(activityRef.get(), orderInfo);

                    Logger.d("AliPay", "result = " + pay);
                    Message.obtain(handler, 0, pay).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posting an empty string on failure still ends the session, giving code -2
                    // with an empty status.
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        });
    }

    private String pay(Activity activity, String orderInfo) {
        if (activity == null || TextUtils.isEmpty(orderInfo)) {
            return "";
        }
        PayTask aliPay = new PayTask(activity);
        return aliPay.pay(orderInfo);
    }

    @Override
    protected void onPayResult(String result, SSPayCallback callback) {
        String resultStatus = getResultStatus(result);
        int resultCode = -2;
        if (!TextUtils.isEmpty(resultStatus)) {
            // Status 6001 maps to -1 and 9000 to 0. Any other or empty status stays -2, and the
            // raw status is passed on as the message.
            if ("6001".equals(resultStatus)) {
                resultCode = -1;
            } else if ("9000".equals(resultStatus)) {
                resultCode = 0;
            }
        }
        callback.onPayResult(resultCode, resultStatus);
    }

    private String getResultStatus(String result) {
        try {
            return getContent(result, "resultStatus={", "}");
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Returns the text between start and the next end after it. For resultStatus={9000};memo={}
     * the start prefix ends at index 14 and the first } after it is at 18, giving 9000. If
     * substring throws, the whole input is returned.
     */
    private String getContent(String s, String start, String end) {
        String content = s;
        int i = s.indexOf(start);
        i = i + start.length();
        try {
            if (end != null) {
                content = s.substring(i, s.indexOf(end, i));
            } else {
                content = s.substring(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
