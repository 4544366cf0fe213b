/*
 * Fills in default request headers before a request continues down the okhttp chain. The
 * environment and its header map are read again on every request, so changes to them apply to the
 * next call.
 */
package com.lm.components.network.ttnet;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp interceptor that adds the environment's default headers (NetworkEnvironment's
 * getDefaultHeaders) to every request that does not set them itself.
 */
public class DefaultInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With no environment, or with a null or empty default map, the original request is passed
        // on without being rebuilt.
        NetworkEnvironment environment = NetworkManager.getEnvironment();
        if (environment == null) {
            return chain.proceed(request);
        }
        Map<String, String> defaults = environment.getDefaultHeaders();
        if (defaults == null || defaults.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            // Null keys or values are skipped. The check is made against the original request, so
            // a request that already sends User-Agent keeps its own value and only the missing
            // defaults are added.
            if (entry.getKey() != null && entry.getValue() != null && request.header(entry.getKey()) == null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
