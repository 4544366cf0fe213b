/*
 * Holds one log entry, with its type, JSON payload and timestamp, queued in EventCache until a
 * flush passes it to onLog.
 */
package com.bytedance.logcache;

import org.json.JSONObject;

class PendingLog {
    String logType;
    JSONObject payload;
    long timestamp;

    public PendingLog(String logType, JSONObject payload, long timestamp) {
        this.logType = logType;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
