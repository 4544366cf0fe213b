/*
 * Holds a shared pay manager that starts payment sessions for web page requests and tracks the
 * current session and the WeChat sessions by prepay id. pay reports failures to the user as
 * toasts. Sessions call endSession when they fail to start or after their result, which removes
 * them from this manager's state.
 */
package com.ss.android.adwebview.thirdlib.pay;

import android.app.Activity;

import com.ss.android.ad.utils.Logger;
import com.ss.android.ad.utils.ToastUtils;
import com.ss.android.adwebview.base.JsCallResult;
import com.ss.android.adwebview.thirdlib.AdWebViewShareGlobalInfo;
import com.ss.android.adwebview.thirdlib.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdWebViewPayManager {
    private static AdWebViewPayManager sInstance;
    private SSPaySession mCurrentSession;
    private Map<String, SSPaySession> mWxPaySessionMap = new HashMap<>();

    /**
     * Created on the first call; BasePaySession ends its sessions through this instance.
     */
    public static AdWebViewPayManager inst() {
        if (sInstance == null) {
            sInstance = new AdWebViewPayManager();
        }
        return sInstance;
    }

    public AdWebViewPayManager() {
    }

    public void pay(final Activity activity, JSONObject params, final JsCallResult callResult) {
        // A null activity returns without any toast or callback.
        if (activity == null) {
            return;
        }
        JSONObject data = params.optJSONObject("data");
        // Missing "data" shows a parameter-error toast and never calls callResult.
        if (data == null) {
            ToastUtils.showToast(activity, R.string.webview_sdk_error_param, R.drawable.webview_sdk_close_popup_textpage);
            return;
        }

        AdWebViewShareGlobalInfo.getWXAPIFactory();
        try {
            // Forwards only the result code to the page; resultMessage is not passed on.
            SSPayCallback callback = new SSPayCallback() {
                @Override
                public void onPayResult(int resultCode, String resultMessage) {
                    callResult.setResultCode(resultCode);
                    callResult.sendCallbackMsg();
                }
            };
            SSPaySession wxSession = null;

            if (wxSession != null) {
                wxSession.start();
            }
        } catch (WXNotInstalledException e) {
            ToastUtils.showToast(activity, R.string.webview_sdk_toast_weixin_not_install,
                       R.drawable.webview_sdk_close_popup_textpage);
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
        } catch (PayException e) {
            // Only a positive resource id is shown, so a PayException without one shows nothing.
            if (e.getErrResId() > 0) {
                ToastUtils.showToast(activity, e.getErrResId(), R.drawable.webview_sdk_close_popup_textpage);
            }
        }
    }

    private SSPaySession currentSession() {
        return mCurrentSession;
    }

    private SSPaySession getWxSession(String prepayId) {
        return mWxPaySessionMap.get(prepayId);
    }

    void endSession(SSPaySession session) {
        // Clears the current slot only when this exact session holds it, so ending an older
        // session leaves a newer one in place.
        if (session == mCurrentSession) {
            mCurrentSession = null;
            Logger.d("PaySession", "end session");
        }

        // WeChat sessions are also dropped from the prepay-id map.
        if (session instanceof WXPaySession) {
            String prepayId = ((WXPaySession) session).getPrePayId();
            mWxPaySessionMap.remove(prepayId);
        }
    }
}
