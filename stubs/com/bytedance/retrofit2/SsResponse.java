// Stand-in for the TTNet client's SsResponse (outside SDK, not served): the converted body (or the
// error body) plus the raw response.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public class SsResponse<T> {
    private final Response raw;
    private final T body;
    private final g errorBody;

    protected SsResponse(Response raw, T body, g errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    public Response raw() {
        return raw;
    }

    public int code() {
        return raw.getStatus();
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public T body() {
        return body;
    }

    public g errorBody() {
        return errorBody;
    }

    public List<b_2> headers() {
        return raw.getHeaders();
    }
}
