// Stand-in for the APM SDK's CacheListener (outside SDK, not served): told of entries queued for upload.
package com.bytedance.apm.listener;

public interface CacheListener {
    void onCache(String logType, String data);
}
