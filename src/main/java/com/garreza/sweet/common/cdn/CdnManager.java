/*
 * Routes an upload to a CDN-specific uploader chosen by an integer type. A lazily created shared
 * instance is built with double-checked locking, and its constructor registers only a Qiniu
 * uploader under CDN_TYPE_QINIU. Any other type, including CDN_TYPE_ALT, finds no uploader, so the
 * request is logged and dropped.
 */
package com.garreza.sweet.common.cdn;

import android.util.SparseArray;

import com.garreza.sweet.common.cdn.qiniu.QiniuCdnUploader;
import com.garreza.sweet.common.cdn.qiniu.UploadProgressTracker;
import com.garreza.sweet.sdk.utils.Logger2;

public class CdnManager {
    public static final int CDN_TYPE_QINIU = 0;
    public static final int CDN_TYPE_ALT = 1;

    static final String TAG = "CdnManager";

    /**
     * volatile makes the fully constructed instance visible to threads that skip the lock in
     * getInstance.
     */
    static volatile CdnManager instance = null;
    SparseArray<CdnUploader> uploaders = new SparseArray<>(1);

    public static CdnManager getInstance() {
        if(instance == null) {
            synchronized (CdnManager.class) {
                if(instance == null) {
                    instance = new CdnManager();
                }
            }
        }

        return instance;
    }

    public CdnManager() {
        //添加七牛的cdnUploader
        uploaders.put(CDN_TYPE_QINIU, new QiniuCdnUploader());
    }

    public void upload(int cdnType, String filePath,
                       String key, String token, String extra,
                       UploadCallback callback, UploadProgressTracker progressTracker) {

        CdnUploader uploader = uploaders.get(cdnType);
        // The callback is not invoked for an unknown type; the caller gets only a log line.
        if(uploader == null) {
            Logger2.e(TAG, "can't find uploader for cdnType: " + cdnType);
            return;
        }

        uploader.upload(filePath, key, token, extra, callback, progressTracker);
    }
}
