/*
 * Builds the result of a JavaScript bridge call and sends it back to the page as a callback
 * message. A handler creates it with a sender and the page's callback id, then chains setters for
 * a code, a ret string and extra key/value pairs. sendCallbackMsg wraps code, ret and extras under
 * __params together with __msg_type and the callback id, then passes the JSON to the sender. The
 * promptly flag is only stored and read back here.
 */
package com.ss.android.adwebview.base;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallResult {

    /**
     * Numeric outcome sent under the code key; the ret strings below give the reason.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILED = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CODE_SUCCESS, CODE_FAILED})
    public @interface CodeResult {
    }

    public static final String RET_FAILED = "JSB_FAILED";
    public static final String RET_SUCCESS = "JSB_SUCCESS";
    public static final String RET_PARAM_ERROR = "JSB_PARAM_ERROR";
    public static final String RET_METHOD_NAME_ERROR = "JSB_NO_HANDLER";
    public static final String RET_NO_PERMISSION = "JSB_NO_PERMISSION";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({RET_FAILED, RET_SUCCESS, RET_PARAM_ERROR, RET_METHOD_NAME_ERROR, RET_NO_PERMISSION})
    public @interface RetResult {
    }

    private static final String KEY_CODE = "code";
    private static final String KEY_RET = "ret";
    private boolean mIsSendCallbackPromptly = true;//是否及时发送字段
    private int mResultCode = CODE_SUCCESS;//返回结构结果编码
    private String mResultRet = RET_SUCCESS;//返回结构结果

    private JsCallResult.JsMsgSender mCallbackSender;
    private String mJsCallbackId;
    private JSONObject mExtras;

    /**
     * Receives the finished callback JSON; how it reaches the page is left to the implementer.
     */
    public interface JsMsgSender {
        void sendJsMessage(JSONObject message);
    }

    public JsCallResult(@NonNull JsCallResult.JsMsgSender sender,
                        @NonNull String jsCallbackId) {
        mCallbackSender = sender;
        mJsCallbackId = jsCallbackId;
    }

    public JsCallResult setIsSendCallbackPromptly(boolean isPromptly) {
        mIsSendCallbackPromptly = isPromptly;
        return this;
    }

    public JsCallResult setResultCode(@JsCallResult.CodeResult int code) {
        mResultCode = code;
        return this;
    }

    public JsCallResult setResultRet(@JsCallResult.RetResult String ret) {
        mResultRet = ret;
        return this;
    }

    /**
     * putOpt skips the put when the key or value is null, so such pairs are silently dropped.
     */
    public JsCallResult addExtraResult(@NonNull String key, @NonNull Object value) {
        if (mExtras == null) {
            mExtras = new JSONObject();
        }
        try {
            mExtras.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }


    public int getResultCode() {
        return mResultCode;
    }

    public String getResultRet() {
        return mResultRet;
    }

    public boolean getIsSendCallbackPromptly() {
        return mIsSendCallbackPromptly;
    }

    public String getJsCallbackId() {
        return mJsCallbackId;
    }

    @NonNull
    private JSONObject getResultJson() {
        if (mExtras == null) {
            mExtras = new JSONObject();
        }
        try {
            mExtras.put(KEY_CODE, mResultCode);
            mExtras.put(KEY_RET, mResultRet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mExtras;
    }

    /**
     * Any exception while building or sending, including one thrown by the sender, is caught and
     * ignored, so the caller gets no sign of failure; with a null sender nothing is sent.
     */
    public void sendCallbackMsg() {
        try {
            JSONObject callbackMsg = new JSONObject();
            callbackMsg.put("__msg_type", "callback");
            callbackMsg.put("__callback_id", getJsCallbackId());
            callbackMsg.put("__params", getResultJson());
            if (mCallbackSender != null) {
                mCallbackSender.sendJsMessage(callbackMsg);
            }
        } catch (Exception e) {
        }
    }
}
