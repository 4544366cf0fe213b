// Stand-in for the APM SDK's DefaultTTNetImpl (outside SDK, not served; the real one posts through
// TTNet): posts with okhttp and returns the status and the JSON body.
package com.bytedance.apm.impl;

import com.bytedance.apm.report.SendResult;
import com.bytedance.services.apm.api.IHttpService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class DefaultTTNetImpl implements IHttpService {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    @Override
    public SendResult doPost(String url, byte[] data, Map<String, String> headers) throws Exception {
        String type = headers == null ? null : headers.get("Content-Type");
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type),
                        data == null ? new byte[0] : data));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (!"Content-Type".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            SendResult result = new SendResult();
            result.statusCode = response.code();
            String body = response.body() == null ? null : response.body().string();
            if (body != null && body.trim().startsWith("{")) {
                result.body = new JSONObject(body);
            }
            return result;
        } finally {
            response.close();
        }
    }
}
