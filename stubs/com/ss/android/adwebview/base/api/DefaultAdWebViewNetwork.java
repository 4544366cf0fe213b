// Stand-in for the ad web view SDK's default network (outside SDK, not served): runs requests
// on okhttp; the url is whatever the caller hands in.
package com.ss.android.adwebview.base.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DefaultAdWebViewNetwork implements AdWebViewNetwork {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public InputStream downloadFile(String url) {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            return body.byteStream();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String execute(String method, String url, Map<String, String> parameters) {
        try {
            Request.Builder request = new Request.Builder();
            if (METHOD_POST.equalsIgnoreCase(method)) {
                FormBody.Builder form = new FormBody.Builder();
                if (parameters != null) {
                    for (Map.Entry<String, String> e : parameters.entrySet()) {
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                request.url(url).post(form.build());
            } else {
                HttpUrl parsed = HttpUrl.parse(url);
                if (parsed == null) {
                    return null;
                }
                HttpUrl.Builder b = parsed.newBuilder();
                if (parameters != null) {
                    for (Map.Entry<String, String> e : parameters.entrySet()) {
                        b.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                request.url(b.build());
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                return response.isSuccessful() && body != null ? body.string() : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
