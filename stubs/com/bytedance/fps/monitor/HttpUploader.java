// Stand-in for the monitor SDK's HttpUploader (outside SDK, not served): posts a body, gzip
// compressed when asked, to the given address with okhttp; a non-2xx reply throws
// HttpStatusException, a body over the limit IllegalArgumentException.
package com.bytedance.fps.monitor;

import com.bytedance.apm.net.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUploader {
    public enum CompressType { NONE, GZIP }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static byte[] upload(long maxBytes, String url, byte[] data, CompressType compressType,
                                String contentType, boolean addHeaders) throws Exception {
        if (url == null || data == null) {
            throw new IllegalArgumentException("url and data are required");
        }
        if (maxBytes > 0 && data.length > maxBytes) {
            throw new IllegalArgumentException("body of " + data.length + " bytes is over " + maxBytes);
        }
        byte[] body = data;
        Request.Builder builder = new Request.Builder().url(url);
        if (compressType == CompressType.GZIP) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            body = out.toByteArray();
            builder.header("Content-Encoding", "gzip");
        }
        if (addHeaders) {
            builder.header("Accept-Encoding", "gzip");
        }
        builder.post(RequestBody.create(MediaType.parse(contentType == null ? "application/octet-stream" : contentType), body));
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), response.message());
            }
            return response.body() == null ? new byte[0] : response.body().bytes();
        } finally {
            response.close();
        }
    }
}
