package com.garreza.plus.start;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Stands for a device's WebView engine, which fetches the page it is asked for and tells its
 * client how that went (Robolectric's only keeps the URL). The page is fetched on a thread of its
 * own; then, on the main thread, the client hears onPageStarted, onReceivedError when the host
 * can't be reached (or gives no answer) or onReceivedHttpError on a status of 400 or more, and
 * onPageFinished, as a device's does. Named by the tests of pages that show a load's outcome.
 */
@Implements(WebView.class)
public class ShadowFetchingWebView extends ShadowWebView {
    @RealObject
    private WebView realView;

    @Implementation
    @Override
    protected void loadUrl(final String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                status = -1;
            }
            final int answer = status;
            main.post(() -> report(url, answer));
        }, "webview-fetch").start();
    }

    private void report(final String url, int status) {
        WebViewClient client = getWebViewClient();
        if (client == null) {
            return;
        }
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        client.onPageStarted(realView, url, null);
        if (status < 0) {
            client.onReceivedError(realView, request, new WebResourceError() {
                @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
            });
        } else if (status >= 400) {
            client.onReceivedHttpError(realView, request, new WebResourceResponse("text/html", "UTF-8", status,
                    "Error", Collections.<String, String>emptyMap(), new ByteArrayInputStream(new byte[0])));
        }
        client.onPageFinished(realView, url);
    }
}
