/*
 * Sends the user's uid, token and a figure value to the set-user-info URL and reports a boolean
 * result plus the figure through EditSexCallback. start builds an HttpScene on the main looper and
 * hands it to NetworkManager with this object as listener, so onSuccess2 and onFailure2 run on the
 * main thread. Success needs ret 0 in the body; anything else ends in onResult(false, null).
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

public class HttpSceneEditSexInfo implements HttpScene.HttpSceneListener {
    static final String TAG = "HttpSceneEditSexInfo";
    String figure;
    public interface EditSexCallback {
        void onResult(boolean isSuc,String figure);
    }
    EditSexCallback callback;

    public HttpSceneEditSexInfo(String exFigure,EditSexCallback cb) {
        callback = cb;
        figure = exFigure;
    }
    /**
     * uid and token are read from the storage cache at call time, and a null value is dropped from
     * the body by HttpScene's map constructor.
     */
    public void start() {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", AppContextHolder.getInstance().getStorageCache().getUid());
        reqMap.put("token", AppContextHolder.getInstance().getStorageCache().getToken());
        reqMap.put("figure", figure);

        HttpScene scene = new HttpScene(ServerUrls.setUserInfoUrl, reqMap, Looper.getMainLooper());
        NetworkManager.getInstance().request(scene, this);
    }

    /**
     * Passes this listener object, not the scene, to the net helper's cancelScene.
     */
    public void cancel() {
        AppContextHolder.getInstance().getNetHelper().cancelScene(this);
    }
    @Override
    public void onSuccess2(HttpScene scene, JSONObject data) {
        try {
            // Checks ret again after HttpScene has already done so. A missing errmsg makes
            // getString throw, which also ends in failure even when ret is 0.
            int errNo = data.getInt("ret");
            Logger2.i(TAG, "ret:" + errNo + "|errmsg:" + data.getString("errmsg"));
            if (errNo == 0) {
                if (callback != null) {
                    callback.onResult(true, figure);
                }
                return;
            }
        }
        catch (JSONException e) {
            Logger2.e(TAG, "getInt failed, " + e.getMessage());
        }
        onFailure2(scene, null);
    }

    @Override
    public void onFailure2(HttpScene scene, JSONObject data) {
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
