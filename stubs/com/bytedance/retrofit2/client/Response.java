// Stand-in for the TTNet client's raw Response (outside SDK, not served): status, headers, body and
// the request info the client collected.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.g;

import java.util.List;

public final class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final List<b_2> headers;
    private final g body;
    private final Object extraInfo;

    public Response(String url, int status, String reason, List<b_2> headers, g body, Object extraInfo) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
        this.extraInfo = extraInfo;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<b_2> getHeaders() {
        return headers;
    }

    public g getBody() {
        return body;
    }

    /** The request info collected for this call (getExtraInfo). */
    public Object Oo() {
        return extraInfo;
    }
}
