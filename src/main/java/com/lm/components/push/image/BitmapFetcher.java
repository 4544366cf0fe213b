package com.lm.components.push.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads a bitmap from an http(s) URL or a local file path; null when it can't be loaded. Blocking:
 * call it off the main thread.
 */
public class BitmapFetcher {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private BitmapFetcher() {
    }

    public static Bitmap fetchBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
            return BitmapFactory.decodeFile(file);
        }
        Response response = null;
        try {
            response = CLIENT.newCall(new Request.Builder().url(path).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            byte[] bytes = body.bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            // Closing here releases the connection on every exit, including the early null return
            // for a non-2xx status.
            if (response != null) {
                response.close();
            }
        }
    }
}
