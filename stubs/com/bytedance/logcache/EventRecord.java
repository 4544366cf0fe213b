// Stand-in for the monitor SDK's cached event record (outside SDK, not served): one monitor event
// kept until a sink is ready.
package com.bytedance.logcache;

import org.json.JSONObject;

public class EventRecord {
    public String name;
    public int status;
    public JSONObject category;
    public JSONObject metric;
    public JSONObject extraValues;
    public JSONObject extraLog;
    public long timestamp;

    public EventRecord(String name, int status, JSONObject category, JSONObject metric,
                       JSONObject extraValues, JSONObject extraLog, long timestamp) {
        this.name = name;
        this.status = status;
        this.category = category;
        this.metric = metric;
        this.extraValues = extraValues;
        this.extraLog = extraLog;
        this.timestamp = timestamp;
    }
}
