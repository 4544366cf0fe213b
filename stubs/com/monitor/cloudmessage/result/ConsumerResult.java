// Stand-in for the cloud message SDK's ConsumerResult (outside SDK, not served): whether a command
// was carried out, why not, and extra data.
package com.monitor.cloudmessage.result;

import org.json.JSONObject;

public class ConsumerResult {
    private final boolean success;
    private final String errorMsg;
    private final JSONObject extra;

    private ConsumerResult(boolean success, String errorMsg, JSONObject extra) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.extra = extra;
    }

    public static ConsumerResult build(boolean success, String errorMsg, JSONObject extra) {
        return new ConsumerResult(success, errorMsg, extra);
    }

    public boolean isSuccess() { return success; }
    public String getErrorMsg() { return errorMsg; }
    public JSONObject getExtra() { return extra; }
}
