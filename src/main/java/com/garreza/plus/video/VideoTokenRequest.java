/*
 * Asks the server for an upload token for a video file and passes the parsed reply to a callback.
 * start sends the user's uid and token plus the file name, nonce, system time and type to
 * ServerUrls.uploadVideoUrl through NetworkManager, with this object as the listener. The
 * HttpScene is created with the main Looper. A reply is reported through onTokenResult with
 * success true; a failed request or any missing required field calls it with false and all strings
 * null.
 */
package com.garreza.plus.video;

import android.os.Looper;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.ServerUrls;
import com.garreza.sweet.common.http.HttpScene;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTokenRequest implements HttpScene.HttpSceneListener
{
    final static String TAG = "HttpSceneGetVideoToken";

    public interface VideoTokenCallback{
        // 成功的话，videoUrl会有返回
        public void onTokenResult(boolean success, String fileName, String videoUrl, String qiniuToken, String nonce, String sysTime);
    }

    VideoTokenCallback callback;

    /**
     * The callback may be null; results are then dropped.
     */
    public VideoTokenRequest(String fileName, String nonce, String sysTime, int type, VideoTokenCallback callback)
    {
        this.fileName = fileName;
        this.nonce = nonce;
        this.sysTime = sysTime;
        this.callback = callback;
        this.type = type;
    }

    String fileName = null;
    String nonce = null;
    String sysTime = null;

    int type;

    public void start()
    {
        final Map<String, Object> param = new HashMap<>();
        param.put("uid", AppContextHolder.getInstance().getStorageCache().getUid());
        param.put("token", AppContextHolder.getInstance().getStorageCache().getToken());
        // Null strings are sent as empty values, and type is sent as a decimal string.
        param.put("filename", ParseUtils.emptyIfNull(fileName));
        param.put("nonce", ParseUtils.emptyIfNull(nonce));
        param.put("systime", ParseUtils.emptyIfNull(sysTime));
        param.put("type", String.valueOf(type));

        Logger2.d(TAG, "nonce: "+nonce + " sysTime: " + sysTime);
        final HttpScene scene = new HttpScene(ServerUrls.uploadVideoUrl, param, Looper.getMainLooper());

        NetworkManager.getInstance().send(scene, this);

        Logger2.i(TAG, "HttpSceneGetVideoToken getcdntoekn start");
    }

    @Override
    public void onSuccess2(HttpScene scene, JSONObject response) {
        try {
            // getString throws JSONException when data, filename, qiniutoken, nonce or systime is
            // missing, which sends the request into the failure path. optString returns an empty
            // string instead for a missing url.
            JSONObject data = response.getJSONObject("data");
            String fileName = data.getString("filename");
            String qiniuToken = data.getString("qiniutoken");
            String nonce = data.getString("nonce");
            String sysTime = data.getString("systime");
            String videoUrl = data.optString("url");
            if (callback != null) {
                callback.onTokenResult(true, fileName, videoUrl, qiniuToken, nonce, sysTime);
            }
        }
        catch (JSONException e)
        {
            Logger2.e(TAG, "parse json failed, " + e.getMessage());
            onFailure2(scene, null);
        }
    }

    @Override
    public void onFailure2(HttpScene scene, JSONObject errorResponse) {
        if (callback != null) {
            callback.onTokenResult(false, null, null, null, null, null);
        }
    }
}
