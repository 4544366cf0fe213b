// Stand-in for the ad web view SDK's TTAdAndroidObject (outside SDK, not served): the landing
// page's JS bridge. The page asks with "bytedance://dispatch_message/", the bridge fetches the
// message queue ("bytedance://private/setresult/SCENE_FETCHQUEUE&" + base64 JSON) and runs each
// call: the extended bridge's gallery/processJsMsg/enableSwipe/disableSwipe, or a method of a
// registered object whose annotation named JsBridgeMethod has that value. Results and events go
// back through ToutiaoJSBridge._handleMessageFromToutiao.
package com.ss.android.adwebview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.ad.utils.LoadUrlUtils;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.JsCallResult;
import com.ss.android.adwebview.download.GameDownloadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TTAdAndroidObject implements JsbridgeController, GameDownloadCallback, JsCallResult.JsMsgSender {
    interface IJsDataProvider {
        void queryContextData(String method, Object[] args, HashMap<String, Object> param);
    }

    static final String SCHEME = "bytedance";
    private static final String HOST_DISPATCH = "dispatch_message";
    private static final String FETCH_QUEUE_PREFIX = "bytedance://private/setresult/SCENE_FETCHQUEUE&";

    private final Context mContext;
    private final WeakReference<WebView> mWebViewRef;
    private final IJsDataProvider mDataProvider;
    private final String mGdLabel;
    private final List<Object> mBridgeObjects = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdWebViewExtendedJsbridge mExtendedJsbridge;

    TTAdAndroidObject(Context context, WebView webView, IJsDataProvider dataProvider, String gdLabel) {
        mContext = context;
        mWebViewRef = new WeakReference<>(webView);
        mDataProvider = dataProvider;
        mGdLabel = gdLabel;
    }

    void setTTAdExtendedJsbridge(AdWebViewExtendedJsbridge jsbridge) {
        mExtendedJsbridge = jsbridge;
    }

    @Override
    public void registerJsbridge(Object bridgeObject) {
        if (bridgeObject != null && !mBridgeObjects.contains(bridgeObject)) {
            mBridgeObjects.add(bridgeObject);
        }
    }

    @Override
    public void unRegisterJsbridge(Object bridgeObject) {
        mBridgeObjects.remove(bridgeObject);
    }

    boolean canHandleUri(Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST_DISPATCH.equals(uri.getHost());
    }

    void handleUri(Uri uri) {
        if (canHandleUri(uri)) {
            loadJs("javascript:ToutiaoJSBridge._fetchQueue()");
        }
    }

    /** Runs the calls of a fetched queue url; other urls are left alone. */
    void checkBridgeSchema(String url) {
        if (url == null || !url.startsWith(FETCH_QUEUE_PREFIX)) {
            return;
        }
        String payload = url.substring(FETCH_QUEUE_PREFIX.length());
        String json;
        try {
            json = new String(Base64.decode(payload, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            json = payload;
        }
        try {
            JSONArray queue = new JSONArray(json);
            for (int i = 0; i < queue.length(); i++) {
                JSONObject msg = queue.optJSONObject(i);
                if (msg != null && "call".equals(msg.optString("__msg_type", "call"))) {
                    handleCall(msg.optString("func"), msg.optJSONObject("params"), msg.optString("__callback_id"));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /** A console message may carry a fetched queue url too. */
    void checkLogMsg(String message) {
        if (message != null && message.startsWith(SCHEME + "://")) {
            checkBridgeSchema(message);
        }
    }

    /** Whether the url's host is one of the settings' safe domains (or below one). */
    boolean isSafeDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        List<String> safe = AdWebViewBaseGlobalInfo.getWebViewSettings().getSafeDomainHostList();
        if (host == null || safe == null) {
            return false;
        }
        for (String h : safe) {
            if (h != null && (host.equals(h) || host.endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }

    void handleCall(String func, JSONObject params, String callbackId) {
        if (TextUtils.isEmpty(func)) {
            return;
        }
        JsCallResult result = new JsCallResult(this, callbackId == null ? "" : callbackId);
        if (params == null) {
            params = new JSONObject();
        }
        boolean handled = true;
        AdWebViewExtendedJsbridge ext = mExtendedJsbridge;
        switch (func) {
            case "gallery":
                if (ext != null) ext.gallery(params, result); else handled = false;
                break;
            case "processJsMsg":
                if (ext != null) ext.processJsMsg(params, result); else handled = false;
                break;
            case "enableSwipe":
                if (ext != null) ext.enableSwipe(result); else handled = false;
                break;
            case "disableSwipe":
                if (ext != null) ext.disableSwipe(result); else handled = false;
                break;
            default:
                handled = invokeRegistered(func, params, result);
                break;
        }
        if (!handled) {
            result.setResultCode(JsCallResult.CODE_FAILED).setResultRet(JsCallResult.RET_METHOD_NAME_ERROR);
        }
        if (result.getIsSendCallbackPromptly() && !TextUtils.isEmpty(callbackId)) {
            result.sendCallbackMsg();
        }
    }

    private boolean invokeRegistered(String func, JSONObject params, JsCallResult result) {
        for (Object target : mBridgeObjects) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!func.equals(bridgeName(m))) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        Object ret = m.invoke(target, arguments(m, params, result));
                        if (ret instanceof JSONObject) {
                            JSONObject r = (JSONObject) ret;
                            java.util.Iterator<String> keys = r.keys();
                            while (keys.hasNext()) {
                                String k = keys.next();
                                result.addExtraResult(k, r.opt(k));
                            }
                        }
                    } catch (Exception e) {
                        result.setResultCode(JsCallResult.CODE_FAILED).setResultRet(JsCallResult.RET_FAILED);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static String bridgeName(Method m) {
        for (Annotation a : m.getDeclaredAnnotations()) {
            if ("JsBridgeMethod".equals(a.annotationType().getSimpleName())) {
                return annotationString(a, "value");
            }
        }
        return null;
    }

    private static String annotationString(Annotation a, String member) {
        try {
            Object v = a.annotationType().getMethod(member).invoke(a);
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object[] arguments(Method m, JSONObject params, JsCallResult result) {
        Class<?>[] types = m.getParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            for (Annotation a : annotations[i]) {
                if ("JsParam".equals(a.annotationType().getSimpleName())) {
                    name = annotationString(a, "value");
                }
            }
            Class<?> t = types[i];
            if (t == JsCallResult.class) {
                args[i] = result;
            } else if (name == null && t == JSONObject.class) {
                args[i] = params;
            } else if (name == null) {
                args[i] = defaultValue(t);
            } else if (t == String.class) {
                args[i] = params.optString(name, null);
            } else if (t == int.class || t == Integer.class) {
                args[i] = params.optInt(name);
            } else if (t == long.class || t == Long.class) {
                args[i] = params.optLong(name);
            } else if (t == boolean.class || t == Boolean.class) {
                args[i] = params.optBoolean(name);
            } else if (t == double.class || t == Double.class) {
                args[i] = params.optDouble(name);
            } else if (t == JSONObject.class) {
                args[i] = params.optJSONObject(name);
            } else if (t == JSONArray.class) {
                args[i] = params.optJSONArray(name);
            } else {
                args[i] = defaultValue(t);
            }
        }
        return args;
    }

    private static Object defaultValue(Class<?> t) {
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == boolean.class) return false;
        if (t == double.class) return 0d;
        if (t == float.class) return 0f;
        return null;
    }

    @Override
    public void sendJsEvent(String event, JSONObject data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("__msg_type", "event");
            msg.put("__event_id", event);
            if (data != null) {
                msg.put("__params", data);
            }
            sendJsMessage(msg);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void sendJsMessage(JSONObject message) {
        if (message != null) {
            loadJs("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + message.toString() + ")");
        }
    }

    private void loadJs(final String js) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = mWebViewRef.get();
                if (webView != null) {
                    LoadUrlUtils.loadUrl(webView, js);
                }
            }
        });
    }

    @Override
    public void callWebGameStart(String downloadUrl) {
        sendGameEvent("start", downloadUrl, -1);
    }

    @Override
    public void callWebGameDownloadProgress(String downloadUrl, int percent) {
        sendGameEvent("progress", downloadUrl, percent);
    }

    @Override
    public void callWebGameComplete(String downloadUrl) {
        sendGameEvent("complete", downloadUrl, 100);
    }

    private void sendGameEvent(String status, String url, int percent) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("url", url);
            if (percent >= 0) {
                data.put("percent", percent);
            }
        } catch (JSONException ignored) {
        }
        sendJsEvent("game_download", data);
    }

    void onResume() {
    }

    void onPause() {
    }

    void onDestroy() {
        mBridgeObjects.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
