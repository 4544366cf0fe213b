/*
 * Requests upload credentials from the upload auth URL and reports them once through
 * UploadAuthCallback. start sends requestBody as an HttpScene given the main looper. The listener
 * accepts the reply only when ret is 0 and data is a JSON string holding all four upload fields.
 * Every other outcome goes through the listener's own onFailure2, so the callback receives false
 * and a null info.
 */
package com.garreza.sweet.common.http;

import android.os.Looper;

import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TtUploadAuthScene {

    private static final String TAG = "HttpSceneTTUploadAuth";

    public static final String TYPE_USER_EXPERIENCE = "userexpirence";
    public static final String TYPE_ZIP = "zip";

    private UploadAuthCallback callback;
    private JSONObject requestBody;

    public TtUploadAuthScene(JSONObject requestBody , UploadAuthCallback callback) {
        this.callback = callback;
        this.requestBody = requestBody;
    }

    /**
     * The callback field is read when the result arrives, so replacing it before then changes who
     * is notified; a null callback means the result is dropped.
     */
    public void setCallback(UploadAuthCallback callback) {
        this.callback = callback;
    }

    public void start() {
        HttpScene scene = new HttpScene(ServerUrl.facade.getUploadAuthUrl(), requestBody, Looper.getMainLooper());
        NetworkManager.getInstance().request(scene, new HttpScene.HttpSceneListener() {
            @Override
            public void onSuccess2(HttpScene scene2, JSONObject msg) {
                try {
                    // getInt and getString throw when a key is missing, so a reply lacking ret or
                    // errmsg is treated as a failure even if ret would have been 0.
                    int ret = msg.getInt("ret");
                    String errmsg = msg.getString("errmsg");
                    Logger2.info(TAG, "ret:" + ret + "|errmsg:" + errmsg);
                    if (ret != 0) {
                        onFailure2(scene2, null);
                        return;
                    }
                    String data = msg.getString("data");
                    // data holds nested JSON as a string; an empty value or the string "0" is
                    // treated as failure before any parsing.
                    if (data == null || ParseUtils.isEmpty(data) || data.equals("0")) {
                        onFailure2(scene2, null);
                        return;
                    }

                    // Malformed JSON or any missing field among the four throws JSONException, and
                    // the catch turns that into a failure result.
                    JSONObject dataJObj = new JSONObject(data);
                    String file_upload_domain = dataJObj.getString("file_upload_domain");
                    String image_upload_domain = dataJObj.getString("image_upload_domain");
                    String user_key = dataJObj.getString("user_key");
                    String upload_auth = dataJObj.getString("upload_auth");
                    if (callback != null) {
                        callback.onResult(true, new UploadAuthInfo(file_upload_domain, image_upload_domain, user_key, upload_auth));
                    }
                } catch (JSONException e) {
                    Logger2.warningFormat(TAG, "onSceneSuccess: ", e);
                    onFailure2(scene2, null);
                }

            }

            @Override
            public void onFailure2(HttpScene scene2, JSONObject msg) {
                // msg is null when the failure comes from the checks in onSuccess2, so only
                // failures delivered with a body are logged.
                if (msg != null) {
                    Logger2.info(TAG, "onSceneFailed: " + msg.toString());
                }
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        });
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to the TtUploadAuthScene
     * that created it.
     */
    public class UploadAuthInfo {
        private String fileUploadDomain;
        private String imageUploadDomain;
        private String userKey;
        private String uploadAuth;

        public UploadAuthInfo(String fileUploadDomain, String imageUploadDomain, String userKey, String uploadAuth) {
            this.fileUploadDomain = fileUploadDomain;
            this.imageUploadDomain = imageUploadDomain;
            this.userKey = userKey;
            this.uploadAuth = uploadAuth;
        }

        public String getFileUploadDomain() {
            return fileUploadDomain;
        }

        public String getImageUploadDomain() {
            return imageUploadDomain;
        }

        public String getUserKey() {
            return userKey;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }
    }

    public interface UploadAuthCallback {
        /**
         * info is non-null only when success is true.
         */
        void onResult(boolean success, UploadAuthInfo info);
    }

}
