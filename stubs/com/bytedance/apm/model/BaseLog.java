// Stand-in for the APM SDK's BaseLog (outside SDK, not served): one timed monitor entry.
package com.bytedance.apm.model;

import org.json.JSONObject;

public class BaseLog {
    public long time;
    public String category;
    public long duration;
    public JSONObject args;
    public String logExtra;

    public BaseLog() {
    }

    public BaseLog(long time, String category, long duration, JSONObject args) {
        this.time = time;
        this.category = category;
        this.duration = duration;
        this.args = args;
    }

    public BaseLog(long time, String category, long duration, String logExtra) {
        this.time = time;
        this.category = category;
        this.duration = duration;
        this.logExtra = logExtra;
    }

    public BaseLog parseExtra(JSONObject jsonObject) {
        this.args = jsonObject;
        return this;
    }
}
