/*
 * Wraps OkHttp to send GET requests, and POST requests with URL-encoded form bodies, either
 * blocking on the caller's thread or queued on OkHttp's dispatcher. Each call builds its own
 * client. getSync uses a plain OkHttpClient with library defaults, and the other three use
 * getOkHttpClient with sixty-second connect and read limits. Results reach an IHttpCallback as
 * body text through onResponse, or as an exception through onError. OkHttp passes responses of any
 * HTTP status to onResponse, so a 404 or 500 body still arrives through callback.onResponse.
 */
package com.garreza.plus.libadbanner.config;

import com.ss.android.download.api.config.IHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /**
     * Milliseconds: 1000 * 60 = 60000, that is sixty seconds.
     */
    public static final int CONNECT_TIMEOUT = 1000 * 60;

    /**
     * Applied only as the read timeout, so the write timeout keeps OkHttp's default.
     */
    public static final int IO_TIMEOUT = 1000 * 60;

    /**
     * Returns a new client on each call, so requests made through this class share no connection
     * pool or dispatcher.
     */
    public static OkHttpClient getOkHttpClient() {
        //okHttp的默认连接、读取、写入超时都是10s
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpUtils.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(HttpUtils.IO_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        OkHttpClient client = builder.build();

        return client;
    }

    /**
     * Blocks the calling thread until the whole body is read, so it must not run on Android's main
     * thread. The callback runs on this same thread and is used without a null check. Network
     * failures are thrown as IOException rather than passed to onError.
     */
    public static void getSync(String url, IHttpCallback callback) throws IOException {

        // A default client, so the sixty-second limits from getOkHttpClient do not apply to this
        // request.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url(url).build();

        Response response = client.newCall(request).execute();
        if (response == null || response.body() == null) {
            // onError receives null here, so callers cannot count on a non-null exception.
            callback.onError(null);
        } else {
            callback.onResponse(response.body().string());
        }
    }

    /**
     * Returns at once, and the callback methods run later on an OkHttp background thread, so UI
     * work inside them must be posted to the main thread. Network errors arrive through onError
     * rather than the throws clause.
     */
    public static void getAsync(String url, final IHttpCallback callback) throws IOException {

        OkHttpClient client;
        client = getOkHttpClient();

        Request.Builder builder = new Request.Builder();
        final Request request = builder.url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the body is null, neither callback method is called, so the caller is never
                // notified of this request.
                if (response.body() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onResponse(response.body().string());
                }
            }
        });
    }

    /**
     * Same blocking and callback rules as getSync, but it sends params as a form body through the
     * sixty-second client.
     */
    public static void postSync(String url, Map<String, Object> params, IHttpCallback callback) throws IOException {
        // A null map is treated as empty, which gives a POST with an empty form.
        if (params == null) {
            params = new HashMap<>();
        }
        OkHttpClient client = getOkHttpClient();
        FormBody.Builder formBuidler = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            //TODO 处理非字符串参数值
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            formBuidler.add(key, value);
        }

        FormBody body = formBuidler.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Response response = client.newCall(request).execute();
        if (response == null || response.body() == null) {
            callback.onError(null);
        } else {
            callback.onResponse(response.body().string());
        }
    }

    /**
     * Asynchronous form of postSync. The body is built the same way, and callbacks are handled as
     * in getAsync, including the silent return on a null body.
     */
    public static void postAsync(String url, Map<String, Object> params, final IHttpCallback callback) throws IOException {
        OkHttpClient client;
        client = getOkHttpClient();

        if (params == null) {
            params = new HashMap<>();
        }

        FormBody.Builder formBuidler = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            //TODO 处理非字符串参数值
            String value = (entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            formBuidler.add(key, value);
        }

        FormBody body = formBuidler.build();
        Request request = new Request.Builder()
                .url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onResponse(response.body().string());
                }
            }
        });
    }
}
