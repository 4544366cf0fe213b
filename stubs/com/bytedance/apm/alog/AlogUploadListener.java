// Stand-in for the APM SDK's AlogUploadListener (outside SDK, not served): the outcome of a log upload.
package com.bytedance.apm.alog;

public interface AlogUploadListener {
    void onCallback(boolean success, String message);
}
