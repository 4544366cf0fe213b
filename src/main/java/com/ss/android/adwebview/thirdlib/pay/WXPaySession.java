/*
 * WX session tracked by prepay id; results 0 and -2 map to codes 0 and -1, anything else to -2.
 */
package com.ss.android.adwebview.thirdlib.pay;

import com.ss.android.adwebview.thirdlib.R;

class WXPaySession extends BasePaySession {

    public String getPrePayId() {
        if (mRequest != null) {
            return mRequest.prepayId;
        }

        return null;
    }

    @Override
    protected void sendRequest() throws PayException {

        // The condition always holds, so each call throws the pay-error PayException.
        if (null == null) {
            throw new PayException(R.string.webview_sdk_error_pay);
        }

    }

    @Override
    protected void onPayResult(String result, SSPayCallback callback) {

        if ("0".equals(result)) {
            callback.onPayResult(0, result);
        } else if ("-2".equals(result)) {
            callback.onPayResult(-1, result);
        } else {
            callback.onPayResult(-2, result);
        }

    }

    /**
     * The request is null, so start fails validation before sendRequest.
     */
    protected WXPaySession() {
        super(null, null);

    }
}
