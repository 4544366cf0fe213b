/*
 * Declares one upload call, whose outcome goes to a callback and whose progress goes to a tracker.
 */
package com.garreza.sweet.common.cdn;

import com.garreza.sweet.common.cdn.qiniu.UploadProgressTracker;

public interface CdnUploader {

    void upload(String filePath, String uploadKey,
                String token, String extra,
                UploadCallback callback, UploadProgressTracker progressTracker);
}
