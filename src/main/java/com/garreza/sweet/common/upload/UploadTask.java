package com.garreza.sweet.common.upload;

import com.garreza.sweet.common.http.FileTokenScene;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * The authorisation step of an upload: asks the upload server for a file name and token under
 * the given prefix. The callback gets success with the Result to upload with, or failure with
 * null (no authorisation).
 */
public class UploadTask implements FileTokenScene.FileTokenCallback {
    static final String TAG = "UploadTask";

    public interface Callback {
        void onFinish(boolean success, Result result);
    }

    /** The key (file name on the CDN) and the token an upload of it needs. */
    public static class Result {
        public final String fileName;
        public final String token;

        public Result(String fileName, String token) {
            this.fileName = fileName;
            this.token = token;
        }
    }

    final String filePrefix;
    final Callback callback;

    public UploadTask(String filePrefix, Callback callback) {
        this.filePrefix = filePrefix;
        this.callback = callback;
    }

    public void start() {
        new FileTokenScene(filePrefix, this).start();
    }

    @Override
    public void onResult(boolean success, String filename, String token) {
        Logger2.i(TAG, "token for " + filePrefix + ", success: " + success);
        if (callback != null) {
            callback.onFinish(success, success ? new Result(filename, token) : null);
        }
    }
}
