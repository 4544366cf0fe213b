// Stand-in for the TTNet base library's BaseHttpRequestInfo (outside SDK, not served): timings and
// facts collected for one request, for monitoring.
package com.bytedance.frameworks.baselib.network.http;

import org.json.JSONObject;

public class BaseHttpRequestInfo<T extends BaseRequestContext> {
    public long requestStart;
    public long completeReadResponse;
    public long requestEnd;
    public String remoteIp;
    public JSONObject extraInfo = new JSONObject();
    public BaseRequestContext reqContext;
}
