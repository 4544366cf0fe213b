/*
 * Requests upload details for a picture share. upload posts the caller's JSON to the share upload
 * URL through NetworkManager, with this object as the network callback. The result goes to the
 * PicUploadListener given at construction. If the "data" object lacks filename, token or url, the
 * reply is treated as a failure, so the listener gets either three strings or three nulls.
 */
package com.garreza.plus.share;

import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.common.http.HttpScene;
import com.garreza.sweet.common.http.network.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片分享
 */
public class PicShareScene implements HttpScene.HttpSceneListener {


    static final String TAG = "HttpScenePicShare";

    public static final String SHARE_AFTER_SHOOTING = "share_after_shooting";
    public static final String JPG_EXT = "jpg";


    /**
     * May be null; each callback checks it first, so a null listener simply drops the result.
     */
    PicUploadListener uploadListener;

    public PicShareScene(PicUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 发起图片分享请求
     *
     * @param requestData 请求数据
     */
    public void upload(JSONObject requestData) {
        HttpScene httpScene = new HttpScene(ServerUrl.INSTANCE.getShareUploadUrl(), requestData, null);
        NetworkManager.getInstance().request(httpScene, this);
    }

    @Override
    public void onSuccess2(HttpScene httpScene, JSONObject response) {
        JSONObject picData = null;
        try {
            picData = response.getJSONObject("data");
            String fileName = picData.getString("filename");
            String token = picData.getString("qiniutoken");
            String requestUrl = picData.getString("url");
            if (uploadListener != null) {
                uploadListener.onUploaded(fileName, token, requestUrl);
            }
        } catch (JSONException e) {
            // Reuses the failure path so that a malformed reply reaches the listener as all nulls
            // rather than as an exception.
            onFailure2(httpScene, null);
        }
    }

    @Override
    public void onFailure2(HttpScene httpScene, JSONObject response) {
        if (uploadListener != null) {
            uploadListener.onUploaded(null, null, null);
        }
    }

    public interface PicUploadListener {
        void onUploaded(String fileName, String token, String url);
    }
}
