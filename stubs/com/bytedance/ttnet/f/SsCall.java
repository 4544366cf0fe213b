// Part of the TTNet client stand-in (outside SDK, not served): one call. It runs the global
// interceptors in order and, at the end of the chain, sends the request with okhttp and converts
// the body (String, or a streaming TypedInput). A status outside 2xx throws HttpResponseException.
package com.bytedance.ttnet.f;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.c.e_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.n;
import com.bytedance.retrofit2.o;
import com.bytedance.retrofit2.z;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Runs one request at most once: execute marks the call as used under its lock, passes the request
 * through the globally registered interceptors in list order, each given a Chain whose j moves on
 * to the next, and after the last one sends it with the shared okhttp client. A null interceptor
 * result becomes an IOException. Failures go to NetworkParams.monitorApiError and are rethrown,
 * while successes are sampled with the X-TT-LOGID header. enqueue runs execute on a shared cached
 * thread pool and hands the callback the response or the throwable. Status codes outside 200–299
 * store the error body under error_body and throw HttpResponseException. A g response type yields
 * a live, still-open streaming body, and any other type gets the body read as a String.
 */
final class SsCall<T> implements c_2<T>, n, o {
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    private final Request original;
    private final Type responseType;
    private final com.bytedance.ttnet.c.b_2 requestInfo = new com.bytedance.ttnet.c.b_2();
    private volatile okhttp3.Call okCall;
    private volatile boolean canceled;
    private boolean executed;

    SsCall(Request request, Type responseType) {
        this.original = request;
        this.responseType = responseType;
        requestInfo.url = request.getUrl();
        requestInfo.method = request.getMethod();
    }

    @Override
    public z<T> Oa() throws Exception {
        return execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public z<T> execute() throws Exception {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        long start = System.currentTimeMillis();
        requestInfo.requestStart = start;
        try {
            z<T> response = (z<T>) new Chain(0, original).j(original);
            requestInfo.requestEnd = System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            requestInfo.requestEnd = System.currentTimeMillis();
            NetworkParams.monitorApiError(requestInfo.requestEnd - start, start, original.getUrl(), null, requestInfo, e);
            throw e;
        }
    }

    @Override
    public void a(com.bytedance.retrofit2.f<T> callback) {
        enqueue(callback);
    }

    @Override
    public void enqueue(final com.bytedance.retrofit2.f<T> callback) {
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                z<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.a(SsCall.this, t);
                    return;
                }
                callback.a(SsCall.this, response);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call = okCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void doCollect() {
        if (requestInfo.requestEnd <= 0) {
            requestInfo.requestEnd = System.currentTimeMillis();
        }
    }

    @Override
    public Object getRequestInfo() {
        return requestInfo;
    }

    private final class Chain implements a_2.a_3 {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request Oc() {
            return request;
        }

        @Override
        public z<?> j(Request next) throws Exception {
            List<a_2> interceptors = f.interceptors();
            if (index < interceptors.size()) {
                SsResponse<?> result = interceptors.get(index).intercept(new Chain(index + 1, next));
                if (result == null) {
                    throw new IOException("interceptor returned no response");
                }
                return (z<?>) result;
            }
            return send(next);
        }
    }

    private z<T> send(Request request) throws Exception {
        if (canceled) {
            throw new IOException("Canceled");
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (b_2 header : request.getHeaders()) {
            if (header.getName() != null && header.getValue() != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        final h body = request.Or();
        RequestBody okBody = null;
        if (body != null) {
            final MediaType type = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
            okBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return body.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod();
        builder.method(method, okBody == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(method)
                ? RequestBody.create(null, new byte[0]) : okBody);
        okhttp3.Call call = f.client().newCall(builder.build());
        okCall = call;
        long start = System.currentTimeMillis();
        okhttp3.Response okResponse = call.execute();
        requestInfo.completeReadResponse = System.currentTimeMillis();
        requestInfo.httpCode = okResponse.code();

        List<b_2> headers = new ArrayList<>();
        Headers okHeaders = okResponse.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new b_2(okHeaders.name(i), okHeaders.value(i)));
        }
        String url = okResponse.request().url().toString();
        ResponseBody responseBody = okResponse.body();
        int code = okResponse.code();
        if (code < 200 || code >= 300) {
            byte[] errorBytes = responseBody == null ? new byte[0] : responseBody.bytes();
            okResponse.close();
            requestInfo.extraInfo.put("error_body", new e_2(null, errorBytes).toString());
            throw new HttpResponseException(code, okResponse.message());
        }
        Object converted;
        if (ServiceHandler.isStreamType(responseType)) {
            converted = responseBody == null ? null : new StreamBody(responseBody);
        } else {
            converted = responseBody == null ? null : responseBody.string();
            okResponse.close();
        }
        Response raw = new Response(url, code, okResponse.message(), headers,
                converted instanceof g ? (g) converted : null, requestInfo);
        NetworkParams.monitorApiSample(System.currentTimeMillis() - start, start, url,
                f.c(headers, "X-TT-LOGID"), requestInfo);
        @SuppressWarnings("unchecked")
        T typed = (T) converted;
        return new z<>(raw, typed, null);
    }

    /** A response body read straight from the connection. */
    private static final class StreamBody implements g {
        private final ResponseBody body;

        StreamBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public String mimeType() {
            MediaType type = body.contentType();
            return type == null ? null : type.toString();
        }

        @Override
        public long length() {
            return body.contentLength();
        }

        @Override
        public InputStream in() {
            return body.byteStream();
        }
    }
}
