package com.garreza.sweet.common.path;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request that asks the upload server where a new file goes: the signed-in user, the
 * file name prefix (the scene, e.g. "share_after_shooting") and the file's extension. The answer
 * (data.filename, data.qiniutoken, data.url) names the output path on the CDN.
 */
public class PathUtils {
    static final String TAG = "PathUtils";

    public static JSONObject createOutputPath(String filePrefix, String fileExt) {
        JSONObject request = new JSONObject();
        try {
            request.put("uid", AppContextHolder.getInstance().getStorageCache().getUid());
            request.put("token", AppContextHolder.getInstance().getStorageCache().getToken());
            request.put("filepre", filePrefix);
            request.put("fileext", fileExt);
        } catch (JSONException e) {
            Logger2.error(TAG, "build output path request failed, " + e.getMessage());
        }
        return request;
    }
}
