package com.bytedance.apm.report;

/**
 * Performs the upload request for a URL and raw bytes, returning its status and body.
 */
public interface Sender {
    SendResult sendRequest(String url, byte[] data);
}
