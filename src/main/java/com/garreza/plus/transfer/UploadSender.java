package com.garreza.plus.transfer;

import com.garreza.sweet.common.cdn.CdnManager;
import com.garreza.sweet.common.cdn.UploadCallback;
import com.garreza.sweet.common.upload.UploadTask;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * Sends local files to the CDN with the file name and token an UploadTask obtained. The first
 * file goes under the given name, each further one under the name with "_index" appended.
 */
public class UploadSender {
    static final String TAG = "UploadSender";

    public static void send(String[] paths, UploadTask.Result result) {
        if (paths == null || result == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            String key = i == 0 ? result.fileName : result.fileName + "_" + i;
            CdnManager.getInstance().upload(CdnManager.CDN_TYPE_QINIU, paths[i], key, result.token, null,
                    new UploadCallback() {
                        @Override
                        public void onSuccess(String uploaderKey) {
                            Logger2.i(TAG, "uploaded " + uploaderKey);
                        }

                        @Override
                        public void onAuthFailed(String uploaderKey) {
                            Logger2.e(TAG, "upload auth failed " + uploaderKey);
                        }

                        @Override
                        public void onFailure(String uploaderKey) {
                            Logger2.e(TAG, "upload failed " + uploaderKey);
                        }
                    }, null);
        }
    }
}
