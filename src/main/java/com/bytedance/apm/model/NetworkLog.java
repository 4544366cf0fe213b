/*
 * A BaseLog for network requests that also reads foreground flag, session id, network type, rule
 * hits and total traffic from the extra JSON.
 */
package com.bytedance.apm.model;

import org.json.JSONObject;

public class NetworkLog extends BaseLog {

    public int front;
    public long sessionId;
    public int networkType;
    public int hitRules;
    public long totalBytes;

    public NetworkLog() {
    }

    public NetworkLog(long time, String category, long duration, JSONObject args){
        super(time, category, duration, args);
    }

    public NetworkLog(long time, String category, long duration, String logExtra){
        super(time, category, duration, logExtra);
    }

    @Override
    public BaseLog parseExtra(JSONObject jsonObject){
        front = jsonObject.optInt("front");
        sessionId = jsonObject.optLong("sid");
        networkType = jsonObject.optInt("network_type");
        hitRules = jsonObject.optInt("hit_rules");
        totalBytes = jsonObject.optLong("timing_totalSendBytes", 0) + jsonObject.optLong("timing_totalReceivedBytes", 0);
        return super.parseExtra(jsonObject);
    }

}
