/*
 * Performs the blocking HTTP work for splash ads: fetching ad JSON, hitting tracking URLs and
 * saving files to disk. Ad and tracking requests share one OkHttp client from HttpClientHolder and
 * send the app user agent. Downloads go through NetworkManager with the same header. Each method
 * reports failure by logging and returning null or false rather than throwing. None of them may
 * run on the Android main thread, since each blocks until the response arrives.
 */
package com.garreza.plus.splash;

import android.util.Log;

import com.garreza.sweet.common.http.RequestLoggingInterceptor;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.retrofit2.z;
import com.bytedance.retrofit2.c.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpSplashAdClient {
    private static final String TAG = "HttpSplashAdClient";

    private LoadCallback listener;
    private JSONObject lastConfig;
    private JSONObject adConfig;
    private boolean mIsSuccess;

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void setAdConfig(JSONObject adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Requests the given url and parses the response body as JSON.
     */
    public JSONObject loadAd(String url){
        Log.i(TAG, "executeLoadAd ----- url ： "+ url);
        Response response;
        try {

            Request request = new Request.Builder()
                    .addHeader("User-Agent", UserAgentHelper.getUserAgent())
                    .url(url)
                    .build();
            // Any failure while building or executing the request, such as a malformed url or an
            // I/O error, yields null.
            response = HttpClientHolder.getOkHttpClient().newCall(request).execute();
        } catch (Exception e) {
            Log.e(TAG, "Exception on executeLoadAd, " + e.getMessage() );
            return null;
        }

        if (response == null) {
            Log.e(TAG, "executeLoadAd no response");
            return null;
        }

        JSONObject jsonObject = null;
        try {

            // Only a successful status with a body is parsed, and string() reads the whole body
            // and closes it. A body that is not valid JSON is caught and logged, leaving the
            // result null.
            if (response.isSuccessful() && response.body() != null) {

                String result = response.body().string();
                jsonObject = new JSONObject(result);

            } else {
                Log.e(TAG, "executeLoadAd http status: " + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "JSONException while get response body, "+e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Requests the tracking url and returns whether the response was successful.
     */
    public boolean trackUrl(String url){
        Response response = null ;
        try {

            Request request = new Request.Builder()
                    .addHeader("User-Agent", UserAgentHelper.getUserAgent())
                    .url(url)
                    .build();
            Log.i(TAG, "executeTrackUrl : "+url);
            response = HttpClientHolder.getOkHttpClient().newCall(request).execute();
        } catch (Exception e) {
            Log.e(TAG, "Exception on execute, " + e.getMessage() );
            return false;
        }

        if (response == null) {
            Log.e(TAG, "executeTrackUrl no response");
            return false;
        }

        // The body is never read, so the response is closed at once to free the connection.
        // isSuccessful only checks the already-received status code.
        response.close();
        if (response.isSuccessful()) {
            return true;
        } else {
            Log.e(TAG, "http status: " + response.code());
        }

        return false;
    }

    public boolean downloadFile(String url, String destPath){
        Log.i(TAG, " downloadFile -- url : "+url+" destPath : "+destPath);
        // Data is written to destPath plus ".tmp" and renamed only when complete, so a partial
        // download never appears under destPath. For "/ads/a.png" the temp file is
        // "/ads/a.png.tmp".
        File destFile = new File(destPath+".tmp");
        File realFile = new File(destPath);
        // An existing final file counts as done and is not downloaded again.
        if (realFile.exists()){
            return true;
        }

        Map<String, String> headers = new HashMap<>(1);
        headers.put("User-Agent", UserAgentHelper.getUserAgent());
        z<g> response = NetworkManager.getInstance().getWithHeaders(url,headers);
        boolean isSuccess = false;
        if (response != null && response.isSuccessful()) {
            InputStream in = null;
            FileOutputStream out = null;

            try {
                g responseBody = response.OM();
                // A missing body returns false, and the finally block still runs.
                if (responseBody == null) {
                    return false;
                }
                in = responseBody.in();
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                // The stream is closed before the rename so that all bytes are written out by the
                // time the file takes its final name.
                out.close();
                // If the rename fails, the temp file is removed and the result stays false.
                if (destFile.renameTo(realFile)) {
                    isSuccess = true;
                }else {
                    if (destFile.exists()){
                        destFile.delete();
                    }
                }
            } catch (Exception e) {
                if (destFile.exists()){
                    destFile.delete();
                }
                Log.e(TAG, "error at downloadFile :" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        StreamParser.safeClose(in);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            Log.i(TAG, "download success!");
            // True only when the rename succeeded.
            return isSuccess;
        }

        Log.e(TAG, "downloadFile  response failed");
        return false;
    }

    /**
     * Built once when the class is first used, with a 20 s connect timeout and 40 s read and write
     * timeouts. It is shared by every request in loadAd and trackUrl.
     */
    public static class HttpClientHolder {
        public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new RequestLoggingInterceptor())
                .build();

        public static OkHttpClient getOkHttpClient() {
            return okHttpClient;
        }
    }

    /**
     * Callback for a load outcome, carrying a success flag and the loaded JSON.
     */
    public interface LoadCallback {
        void onResult(boolean isSuccess, JSONObject jsonObject);
    }

}
