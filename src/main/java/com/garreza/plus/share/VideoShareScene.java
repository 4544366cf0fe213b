/*
 * Requests upload details for sharing a video: start posts the share data to the share-upload URL,
 * and the network manager reports back to this object. On success, the response's data object
 * supplies a filename, upload token, key and URL prefix to the caller's listener. A failed request
 * or a missing required field yields a callback with four nulls.
 */
package com.garreza.plus.share;

import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.common.http.HttpScene;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频分享
 */

public class VideoShareScene implements HttpScene.HttpSceneListener {

    static final String TAG = "HttpSceneVideoShare";

    public static final String SHARE_AFTER_SHOOTING = "share_after_shooting";
    public static final String MP4_EXT = "mp4";


    VideoShareListener listener;

    JSONObject shareData;
    String videoPath;

    /**
     * 视频分享请求
     * @param shareData 分享信息
     * @param listener 结果回调
     */
    public VideoShareScene(JSONObject shareData,VideoShareListener listener) {
        this.listener = listener;
        this.shareData=shareData;
    }


    /**
     * 发起视频分享请求
     *
     */
    public void start(){
        HttpScene httpScene = new HttpScene(ServerUrl.INSTANCE.getShareUploadUrl(), shareData, null);
        NetworkManager.getInstance().request(httpScene, this);
    }



    @Override
    public void onSuccess2(HttpScene httpScene, JSONObject response) {
        JSONObject videoData=null;
        try {
            // getJSONObject and getString throw JSONException when a key is absent, which sends
            // control to the failure path.
            videoData=response.getJSONObject("data");
            String filename=videoData.getString("filename");
            String qiniuToken=videoData.getString("qiniutoken");
            String qiniuKey=videoData.getString("url");
            // optString gives an empty string rather than throwing when the prefix is missing, so
            // its absence does not fail the share.
            String shareUrlPrefix=videoData.optString("shareurlpre");
            if(listener!=null){
                listener.onVideoShareResult(filename,qiniuToken,qiniuKey,shareUrlPrefix);
            }
        }catch (JSONException e){
            // Parse errors reuse the failure path, so the listener still gets the all-null result.
            onFailure2(httpScene,null);
        }
    }

    @Override
    public void onFailure2(HttpScene httpScene, JSONObject response) {
        Logger2.error(TAG,"onSceneFailed");
        if(listener!=null){
            listener.onVideoShareResult(null,null,null,null);
        }
    }


    /**
     * A result whose arguments are all null signals failure.
     */
    public interface VideoShareListener{
        /**
         * 视频分享回调
         * @param filename 文件名
         * @param qiniuToken 上传token
         * @param key 文件key
         * @param shareUrlPrefix 拼接URL
         */
        void onVideoShareResult(String filename,String qiniuToken,String key,String shareUrlPrefix);
    }
}
