package com.bytedance.apm.report;

/**
 * Sends report text and reports whether sending is currently suspended by backoff.
 */
public interface Reporter {
    boolean send(String data);

    boolean isBackingOff();
}
