/*
 * Builds a JSON POST request from a map or a JSON object, sends it asynchronously through an
 * OkHttp client handed in by bind, and turns the reply into success or failure callbacks. bind
 * must run first: it stores the queue's finish listener, adds device, locale and signature
 * headers, and enqueues this object as its own OkHttp callback. onResponse treats only HTTP 200
 * with a JSON body whose ret field is 0 as success, and every other outcome goes through
 * onFailure. Listener callbacks are posted to the caller's looper when one was given, while the
 * queue's finish listener is called directly on the OkHttp thread.
 */
package com.garreza.sweet.common.http;

import android.os.Handler;
import android.os.Looper;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.config.AppConfig;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.SignUtils;
import com.lm.components.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP Scene of Network Mod
 */
public class HttpScene implements SceneClientBinder, Callback {
    static final String TAG = "HttpScene";
    /**
     * Kept so cancel can reach the request; it stays null until bind has run.
     */
    Call call = null;
    /**
     * When null, postToLooper runs listener callbacks on the OkHttp callback thread.
     */
    Looper looper;
    JSONObject requestJson;
    /**
     * Set by onResponse only when the body parses and has an int ret; it keeps the value from an
     * earlier run until reset.
     */
    JSONObject responseJson;
    private Map<String, Object> mData = new HashMap<>();
    protected String url;
    protected SceneQueue.SceneFinishListener sceneCallback;
    HttpSceneListener listener;
    /**
     * Makes getLocale use the saved locale instead of the current one; nothing here sets it back
     * to false.
     */
    private boolean oversea;

    public interface HttpSceneListener {
        void onSuccess2(HttpScene scene, JSONObject data);

        void onFailure2(HttpScene scene, JSONObject data);
    }

    /**
     * Written inside the posted failure runnable, so it is null until that runnable has run, and
     * it is also null after a non-200 status, a parse error or a nonzero ret.
     */
    private IOException exception;

    public HttpScene(String url, Looper callerLooper) {
        this.url = url;
        requestJson = new JSONObject();
        looper = callerLooper;
    }

    /**
     * Copies each non-null entry into requestJson, so {a:1,b:null} gives {"a":1}; if put throws,
     * the loop stops and later keys are left out.
     */
    public HttpScene(String url, Map<String,Object> data, Looper callerLooper) {
        this.mData = data;
        this.url = url;
        requestJson = new JSONObject();
        looper = callerLooper;
        if(data != null) {
            try {
                for(String key : data.keySet()) {
                    Object value = data.get(key);
                    if(value != null) {
                        requestJson.put(key, value);
                    }
                }
            } catch (JSONException ex) {
                Logger2.e(TAG, "copy data failed: " + ex.getMessage());
            }
        }
    }

    public void setOversea(){
        oversea = true;
    }

    /**
     * The given JSONObject is stored as is, so changes the caller makes before bind show up in the
     * body that is sent.
     */
    public HttpScene(String url, JSONObject json, Looper callerLooper) {
        this.url = url;
        requestJson = json;
        looper = callerLooper;
    }

    public IOException getException() {
        return exception;
    }

    public String getUrl(){
        return url;
    }

    /**
     * Needed before sending the same scene again, because a retry that fails with a non-200 status
     * would otherwise hand the old responseJson to onFailure2.
     */
    public void reset() {
        // 不修改url，参数等。只重置返回值
        responseJson = null;
    }

    public void setListener(HttpSceneListener listene) {
        this.listener = listene;
    }

    @Override
    public void bind(OkHttpClient httpClient, SceneQueue.SceneFinishListener listener) {
        this.sceneCallback = listener;

        RequestBody body = RequestBody.create(HttpMediaTypes.JSON_MEDIA_TYPE,
                requestJson.toString());
        long time = System.currentTimeMillis();
        String pf = AppContextHolder.getInstance().getPlatform()+"";
        String vr = Constants.versionCode+"";
        String tdid = AppContextHolder.getInstance().getDeviceId();
        // Null ids become empty strings so that neither the headers nor the signature input ever
        // carry null.
        tdid = tdid == null ? "" : tdid;
        String tiid = AppContextHolder.getInstance().getInstallId();
        tiid = tiid == null ? "" : tiid;
        // Seconds from ScreenUtils; this same string goes into both HDR-Device-Time and the
        // signature.
        String timestamp = String.valueOf(ScreenUtils.currentTimeSeconds());

        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("Cache-Control", "no-cache")
                .header("lan", AppConfig.getAppLanguage())
                .header("pf", pf)
                .header("vr", vr)
                .header("sysvr", AppContextHolder.getInstance().getSystemVersion())
                .header("ch", Constants.CHANNEL)
                .header("uid", "")
                .header("COMPRESSED", "1")
                .header("did", DeviceInfo.getDeviceId())
                .header("loc", getLocale())
                .header("model", StringUtils.encodeHeaderValue(DeviceInfo.getModel()))
                .header("manu", StringUtils.encodeHeaderValue(DeviceInfo.getManufacturer()))
                .header("GPURender", StringUtils.encodeHeaderValue(DeviceInfo.getGpuInfo(AppContextHolder.getInstance().getContext()).renderer)) //设备GPU
                .header("appvr", "2.8.2")
                .header("HDR-TDID", tdid)
                .header("HDR-TIID", tiid)
                .header("HDR-Device-Time", timestamp)
                .header("HDR-Sign", SignUtils.sign(pf, vr, timestamp, tdid, tiid, ""))
                .header("HDR-Sign-Ver", SignUtils.getSignVersion())
                .post(body);
        Request request = builder.build();
        Logger2.i(TAG, "http request info ,is oversea ? true"
                + ",lan:" +AppConfig.getAppLanguage() + ",loc:" + getLocale());

        call = httpClient.newCall(request);
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp thread with
        // this object as the callback.
        call.enqueue(this);
    }

    private String getLocale() {
        return oversea ? AppConfig.getSavedLocale() : AppConfig.getLocale();
    }

    /**
     * Before bind this only logs; a cancelled OkHttp call reports through onFailure, so the
     * listener and the queue are still notified.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        } else {
            Logger2.e(TAG, "want to cancel HttpScene, but mThisCall is null");
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        if (listener != null) {
            postToLooper(new Runnable() {
                @Override
                public void run() {
                    exception = e;
                    listener.onFailure2(HttpScene.this, responseJson);
                }
            });
        }
        // Runs right away on the current thread, so with a looper the queue can learn the scene
        // finished before the listener sees the failure.
        sceneCallback.onSceneFinished(this, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean isSuc = true;
        if (response == null) {
            Logger2.e(TAG, "no response");
            onFailure(call, null);
            return;
        }
        // A non-200 status skips body parsing, so responseJson keeps its previous value.
        if (response.code() != 200) {
            String reason = "http status: " + response.code();
            Logger2.e(TAG, reason);
            response.close();
            onFailure(call, null);
            return;
        }

        try {
            // string() reads the whole body; an IOException here goes to onFailure carrying that
            // exception.
            String resson = response.body().string();
            JSONObject respJson = new JSONObject(resson);

            // getInt throws when ret is missing or not numeric, which leaves responseJson
            // unchanged and fails the scene; {"ret":5,"errmsg":"x"} sets responseJson and reaches
            // onFailure2 with it, while {"ret":0} reaches onSuccess2.
            int ret = respJson.getInt("ret");
            String errMsg = respJson.optString("errmsg");
            Logger2.i(TAG, "reqUrl: %s, ret: %d, errMsg: %s", url, ret, errMsg);
            if (ret != 0) {
                // ret 非 0 时，请求失败
                isSuc = false;
            }
            responseJson = respJson;
        } catch (JSONException ex) {
            Logger2.e(TAG, "JSONException while get response, " + ex.getMessage());
            isSuc = false;
        } catch (IOException ex) {
            Logger2.e(TAG, "IOException while read response, " + ex.getMessage());
            response.close();
            onFailure(call, ex);
            return;
        }
        response.close();
        if (isSuc) {
            onSuccess();
        } else {
            onFailure(call, null);
        }
    }

    void onSuccess() {
        if (listener != null) {
            postToLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess2(HttpScene.this, responseJson);
                }
            });
        }
        sceneCallback.onSceneFinished(this, listener);
    }

    /**
     * Lets subclasses report success with their own JSON instead of responseJson, in the same
     * post-then-finish order as onSuccess.
     */
    protected void onSuccessWithJson(final JSONObject json) {
        if (listener != null) {
            postToLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess2(HttpScene.this, json);
                }
            });
        }
        sceneCallback.onSceneFinished(this, listener);
    }

    /**
     * A new Handler is made for each post; without a looper the runnable runs inline on the
     * current thread.
     */
    void postToLooper(Runnable r) {
        if (looper != null) {
            Handler h = new Handler(looper);
            h.post(r);
        } else {
            r.run();
        }
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    /**
     * Each value becomes its string form through optString, so {"n":3,"o":{"k":1}} gives n as "3"
     * and o as "{"k":1}"; a null requestJson, which the JSON constructor allows, yields an empty
     * map.
     */
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (requestJson == null) return params;
        Iterator<String> iterator = requestJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, requestJson.optString(key));
        }
        return params;
    }
}
