// Stand-in for the monitor SDK's event sink (outside SDK, not served): where EventCache replays
// cached events and logs.
package com.bytedance.logcache;

import org.json.JSONObject;

public interface EventSink {
    void onEvent(String name, int status, JSONObject category, JSONObject metric,
                 JSONObject extraValues, JSONObject extraLog, long timestamp);

    void onLog(String logType, JSONObject payload, long timestamp);
}
