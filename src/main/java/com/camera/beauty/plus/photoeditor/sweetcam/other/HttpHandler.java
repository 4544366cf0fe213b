package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a text document (the remote app config) with a GET. The server is a setting: the
 * system property {@value #SERVER_PROPERTY} (e.g. http://127.0.0.1:8080) replaces the scheme,
 * host and port of the URL asked for; while it is not set no request is made and the call
 * answers null, as when the server can't be reached.
 */
public class HttpHandler {
    private static final String TAG = "HttpHandler";
    public static final String SERVER_PROPERTY = "sweetcam.appconfig.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpHandler() {
    }

    /** The body of the answer, or null when there is no server, no answer or an error status. */
    public String makeServiceCall(String reqUrl) {
        String url = resolve(reqUrl);
        if (url == null) {
            Log.e(TAG, "no app config server set (" + SERVER_PROPERTY + "), not fetching " + reqUrl);
            return null;
        }
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.e(TAG, "HTTP " + response.code() + " from " + url);
                return null;
            }
            return body.string();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "request failed: " + e.getMessage());
            return null;
        }
    }

    static String resolve(String reqUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || reqUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(reqUrl);
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
