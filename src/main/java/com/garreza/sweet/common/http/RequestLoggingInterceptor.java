/*
 * OkHttp interceptor that logs each outgoing request URL and, once the chain returns, how long the
 * response took.
 */
package com.garreza.sweet.common.http;

import android.os.SystemClock;

import com.garreza.sweet.sdk.utils.Logger2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestLoggingInterceptor implements Interceptor {
    static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        HttpUrl httpUrl = req.url();
        String urlString = httpUrl == null ? "null" : httpUrl.toString();

        // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration; e.g. a
        // start of 1000 and an end of 1250 logs 250ms.
        long startTime = SystemClock.elapsedRealtime();
        Logger2.infoFormat(TAG, "Sending request %s", urlString);

        Response resp = null;
        try {
            resp = chain.proceed(req);
        } catch (IOException e) {
            // The failure is logged and then rethrown wrapped with the original exception as its
            // cause, so callers still see an IOException.
            Logger2.errorFormat(TAG, "Sending request %s failed, errMsg: %s", urlString, e);
            throw new IOException("proceed failed", e);
        }

        long duration = SystemClock.elapsedRealtime() - startTime;
        Logger2.infoFormat(TAG, "Received response for %s in %dms", urlString, duration);

        return resp;
    }
}
