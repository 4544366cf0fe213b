/*
 * Uploads a local file to Qiniu storage under a key and reports the outcome through an
 * UploadCallback. upload stores the callback in mCallbackMap, gives the SDK an
 * UploadProgressTracker for progress and cancellation and passes this object as the completion
 * handler. Whichever of complete or onRetryLimit runs first removes the callback and reports, so
 * each key is reported at most once. A key already in the map is rejected, which prevents two
 * uploads of the same key at once.
 */
package com.garreza.sweet.common.cdn.qiniu;

import com.garreza.sweet.common.cdn.CdnUploader;
import com.garreza.sweet.common.cdn.UploadCallback;
import com.garreza.sweet.sdk.utils.Logger2;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own completion handler, holding one callback per upload key until the SDK reports
 * that key complete or its retry limit fails it.
 */
public class QiniuCdnUploader implements CdnUploader, UploadProgressTracker.RetryLimitListener, UpCompletionHandler {
    UploadManager uploadManager;

    HashMap<String, UploadCallback> mCallbackMap;

    static final String TAG = "QiniuCdnUploader";

    public QiniuCdnUploader() {
        Configuration.Builder builder = new Configuration.Builder().responseTimeout(300);
        // A run points the uploads at a server of its own with sweetcam.cdn.host (e.g. "127.0.0.1:8080").
        if (System.getProperty("sweetcam.cdn.host") != null) {
            // The FixedZone sends every upload to that host, over plain HTTP because useHttps is
            // false.
            builder.zone(new FixedZone(new String[]{System.getProperty("sweetcam.cdn.host")})).useHttps(false);
        }
        Configuration configuration = builder.build();
        uploadManager = new UploadManager(configuration);

        mCallbackMap = new HashMap<>();
    }

    @Override
    public void upload(String filePath, String uploadKey, String token,
                       String extra, UploadCallback callback, UploadProgressTracker progressTracker) {

        // A duplicate key returns without calling the new callback at all.
        if(mCallbackMap.containsKey(uploadKey)) {
            Logger2.e(TAG, "%s is in uploading!", uploadKey);
            return;
        }

        if(progressTracker == null) {
            // A fresh tracker still enforces the retry limit when the caller passes none.
            progressTracker = new UploadProgressTracker();
        }
        // setTask rebinds the key and listener but does not reset the retry count or cancel flag,
        // so a tracker reused across uploads keeps its old state.
        progressTracker.setTask(uploadKey, this);

        // The tracker serves as both the progress handler and the cancellation signal.
        UploadOptions options = new UploadOptions(null, null, false, progressTracker, progressTracker);

        // The callback is registered before the SDK call so complete can find it however soon the
        // SDK calls back.
        mCallbackMap.put(uploadKey, callback);
        uploadManager.put(new File(filePath), uploadKey, token, this, options);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        UploadCallback callback = mCallbackMap.get(key);
        if(callback == null) {
            Logger2.e(TAG, "can't find callback for %s", key);
            return;
        }

        // Removing before dispatch lets the callback start a new upload of the same key without it
        // being rejected as a duplicate.
        mCallbackMap.remove(key);

        Logger2.i(TAG, "upload finish statusCode: %s, error: %s", info.statusCode, info.error);
        // Status -5 and 401 both go to onAuthFailed, only 200 counts as success, and every other
        // code is a failure.
        if(info.statusCode == -5 || info.statusCode == 401) {
            callback.onAuthFailed(key);
        } else if(info.statusCode == 200) {
            callback.onSuccess(key);
        } else {
            callback.onFailure(key);
        }
    }

    @Override
    public void onRetryLimit(String uploadKey) {
        UploadCallback callback = mCallbackMap.get(uploadKey);
        if(callback == null) {
            Logger2.e(TAG, "can't find callback for %s", uploadKey);
            return;
        }

        // Removed here, so the complete that follows the cancel does not report the failure again.
        mCallbackMap.remove(uploadKey);
        callback.onFailure(uploadKey);
    }
}
