/*
 * Requests an upload token for a figure image and passes filename, token and URL to
 * QiniuTokenCallback. uid and token are posted to the upload-figure URL through an HttpScene on
 * the main looper, so callbacks arrive on the main thread. On success, the data field arrives as a
 * string holding JSON; it is parsed a second time to read filename, qiniutoken and url. Any
 * non-zero ret, missing field or parse error ends in onTokenResult(false, null, null, null).
 */
package com.garreza.sweet.common.http;

import android.os.Looper;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.ServerUrls;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSceneGetQiniuToken implements HttpScene.HttpSceneListener {
    static final String TAG = "HttpSceneGetQiniuToken";

    public interface QiniuTokenCallback {
        void onTokenResult(boolean isSuc,String fileName,String qiniuToken,String netFigureUrl);
    }

    QiniuTokenCallback callback;

    public HttpSceneGetQiniuToken(QiniuTokenCallback cb) {
        callback = cb;
    }

    public void start() {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", AppContextHolder.getInstance().getStorageCache().getUid());
        reqMap.put("token", AppContextHolder.getInstance().getStorageCache().getToken());

        HttpScene scene = new HttpScene(ServerUrls.uploadFigureUrl, reqMap, Looper.getMainLooper());
        NetworkManager.getInstance().request(scene, this);
    }

    @Override
    public void onSuccess2(HttpScene scene, JSONObject data) {
        try {
            int errNo = data.getInt("ret");
            Logger2.i(TAG, "ret:" + errNo + "|errmsg:" + data.getString("errmsg"));
            if (errNo == 0) {
                // getString throws when data is absent, and the literal "0" counts as no result;
                // both fall through to failure.
                String data2 = data.getString("data");
                if (data2 != null && !data2.equals("0")) {
                    JSONObject retData = new JSONObject(data2);
                    String fileName = retData.getString("filename");
                    String qiniuToken = retData.getString("qiniutoken");
                    // url is optional and becomes an empty string when absent, while a missing
                    // filename or qiniutoken throws and fails the request.
                    String url = retData.optString("url");

                    if (callback != null) {
                        callback.onTokenResult(true, fileName, qiniuToken, url);
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            Logger2.e(TAG, "getInt failed, " + e.getMessage());
        }
        // Reached for a non-zero ret, a data value of "0", or any JSON error above.
        onFailure2(scene, null);
    }

    @Override
    public void onFailure2(HttpScene scene, JSONObject data) {
        if (callback != null) {
            callback.onTokenResult(false, null, null, null);
        }
    }
}
