/*
 * Base for payment sessions. start checks the request's RSA signature and then lets the subclass
 * send it. notifyResult hands the raw result to the subclass together with the caller's callback.
 * In both paths the session ends itself through AdWebViewPayManager, either on a failed start or
 * after a result.
 */
package com.ss.android.adwebview.thirdlib.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.ss.android.ad.utils.Logger;
import com.ss.android.adwebview.thirdlib.R;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

abstract class BasePaySession implements SSPaySession {
    private static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";
    protected PayRequest mRequest;
    /**
     * A weak reference to the callback; a strong one is also held until the result is delivered.
     */
    private WeakReference<SSPayCallback> mCallbackRef;
    /**
     * Strong reference that keeps the callback alive until notifyResult; notifyResult itself
     * reaches the callback only through mCallbackRef.
     */
    private SSPayCallback mCallback;

    BasePaySession(PayRequest request, SSPayCallback callback) {
        mRequest = request;
        mCallbackRef = new WeakReference<>(callback);
        mCallback = callback;
    }

    @Override
    public final void start() throws PayException {
        try {
            if (!validateRequest()) {
                throw new PayException(R.string.webview_sdk_error_param);
            }
            sendRequest();
        } catch (PayException e) {
            AdWebViewPayManager.inst().endSession(this);
            throw e;
        }
    }

    protected abstract void sendRequest() throws PayException;

    @Override
    public final void notifyResult(String result) {
        // If the callback was collected, the result is only logged, but the session is still ended
        // below.
        if (mCallbackRef == null || mCallbackRef.get() == null) {
            Logger.w("PaySession", "callback is null or destroyed");
        } else {
            onPayResult(result, mCallbackRef.get());
        }
        mCallback = null;
        AdWebViewPayManager.inst().endSession(this);
    }

    protected abstract void onPayResult(String result, SSPayCallback callback);

    protected boolean validateRequest() {
        // A null request, or an empty sign or validateStr, fails without running the RSA check.
        if (mRequest == null || TextUtils.isEmpty(mRequest.sign) || TextUtils.isEmpty(mRequest.validateStr)) {
            return false;
        }
        return verify(PUB_KEY, mRequest.ttSign, mRequest.validateStr);

    }

    private boolean verify(String pubKey, String sign, String content) {
        try {
            byte[] keyBytes = Base64.decode(pubKey.getBytes("utf-8"), Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(spec);

            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            // getBytes() with no charset uses the platform default encoding, so the verification
            // depends on that encoding.
            signature.update(content.getBytes());
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
