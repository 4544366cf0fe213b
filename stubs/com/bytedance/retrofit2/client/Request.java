// Stand-in for the TTNet client's Request (outside SDK, not served): method, URL, headers and body
// of one call, as interceptors see and rebuild it.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<b_2> headers;
    private final h body;
    private final Object extraInfo;

    public Request(String method, String url, List<b_2> headers, h body, Object extraInfo) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<b_2>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<b_2> getHeaders() {
        return headers;
    }

    /** The body (getBody). */
    public h Or() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    /** A builder holding this request's values (newBuilder). */
    public Builder OP() {
        return new Builder(this);
    }

    public static final class Builder {
        private String method;
        private String url;
        private final List<b_2> headers = new ArrayList<>();
        private h body;
        private Object extraInfo;

        Builder(Request r) {
            method = r.method;
            url = r.url;
            headers.addAll(r.headers);
            body = r.body;
            extraInfo = r.extraInfo;
        }

        /** Adds headers (after the ones already set). */
        public Builder ae(List<b_2> more) {
            if (more != null) {
                headers.addAll(more);
            }
            return this;
        }

        /** Sets method and body. */
        public Builder b(String method, h body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** build */
        public Request OT() {
            return new Request(method, url, headers, body, extraInfo);
        }
    }
}
