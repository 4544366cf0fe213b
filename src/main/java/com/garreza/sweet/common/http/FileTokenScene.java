/*
 * Fetches a server-issued upload filename and token for a given file prefix. start() builds its
 * parameters from the cached uid and session token plus the prefix, and sends them as an HttpScene
 * with this object as the listener. The two response handlers then make one onResult call: success
 * with the parsed pair, or failure with nulls.
 */
package com.garreza.sweet.common.http;

import android.os.Looper;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTokenScene implements HttpScene.HttpSceneListener {
    final static String TAG = "HttpSceneReqFileToken";

    public interface FileTokenCallback {
        void onResult(boolean success, String filename, String token);
    }

    public FileTokenScene(String filePrefix, FileTokenCallback cb) {
        this.filePrefix = filePrefix;
        this.callback = cb;
    }

    String filePrefix;
    FileTokenCallback callback;

    public void start() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", AppContextHolder.getInstance().getStorageCache().getUid());
        param.put("token", AppContextHolder.getInstance().getStorageCache().getToken());
        param.put("filepre", filePrefix);

        // The scene is created with the main looper, and this instance is passed as the listener,
        // so onSuccess2 or onFailure2 below receives the outcome.
        HttpScene scene = new HttpScene(ServerUrl.facade.getFileTokenUrl(), param, Looper.getMainLooper());
        NetworkManager.getInstance().request(scene, this);
    }

    @Override
    public void onSuccess2(HttpScene scene, JSONObject result) {
        String filename;
        String token;
        try {
            // Both keys must be present under "data". A missing key throws and is turned into a
            // failure rather than a success with null values.
            JSONObject dataJson = result.getJSONObject("data");
            filename = dataJson.getString("filename");
            token = dataJson.getString("qiniutoken");
        } catch (JSONException e) {
            Logger2.error(TAG, "parse data failed, " + e.getMessage());
            onFailure2(scene, result);
            return;
        }

        // With a null callback the result is dropped without notice.
        if (callback != null) {
            callback.onResult(true, filename, token);
        }
    }

    @Override
    public void onFailure2(HttpScene scene, JSONObject result) {
        if (callback != null) {
            callback.onResult(false, null, null);
        }
    }
}
