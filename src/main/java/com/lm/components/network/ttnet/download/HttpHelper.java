package com.lm.components.network.ttnet.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.common.utility.p;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network checks and a plain GET through a caller's okhttp client.
 */
public class HttpHelper {

    private HttpHelper() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The active network's type (NONE when offline). */
    public static p.b_2 getNetworkType(Context context) {
        return p.aO(context);
    }

    /** GETs url with the client and returns the body text of a successful response, else null. */
    public static String getHeader(OkHttpClient client, String url) {
        if (client == null || url == null) {
            return null;
        }
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
