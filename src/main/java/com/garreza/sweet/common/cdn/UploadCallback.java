/*
 * Reports an upload's outcome by key: success, auth failure or failure.
 */
package com.garreza.sweet.common.cdn;

public interface UploadCallback {
    void onSuccess(String uploaderKey);

    void onAuthFailed(String uploaderKey);

    void onFailure(String uploaderKey);
}
