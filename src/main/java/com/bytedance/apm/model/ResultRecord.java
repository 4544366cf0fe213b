/*
 * Records one service call result: service name, status, path, start time, duration and extra
 * JSON, with count starting at 1.
 */
package com.bytedance.apm.model;

import org.json.JSONObject;

public class ResultRecord {

    public String path;
    public String serviceName;
    public long startTime;
    public long duration;
    public JSONObject extra;
    public int status;
    public int count;

    /**
     * The type argument is stored as path, and timestamp as startTime.
     */
    public ResultRecord(String serviceName, int status, String type, long timestamp, long duration,
                        JSONObject extra) {
        this.path = type;
        this.serviceName = serviceName;
        this.status = status;
        this.startTime = timestamp;
        this.duration = duration;
        this.extra = extra;
        this.count = 1;
    }
}
