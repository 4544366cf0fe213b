// Stand-in for the ad web view SDK's SslErrorHelper (outside SDK, not served): proceeds past an
// SSL error only as the SSL error settings allow (all hosts, or the listed internal hosts).
package com.ss.android.adwebview;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.api.AdWebViewSslErrorSettings;

import java.util.List;

class SslErrorHelper {
    static void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler == null) {
            return;
        }
        AdWebViewSslErrorSettings settings = AdWebViewBaseGlobalInfo.getSslErrorSettings();
        int type = settings.getIgnoreType();
        if (type == AdWebViewSslErrorSettings.SSL_ERROR_IGNORE_ALL) {
            handler.proceed();
            return;
        }
        if (type == AdWebViewSslErrorSettings.SSL_ERROR_IGNORE_INTERNAL && error != null && error.getUrl() != null) {
            String host = Uri.parse(error.getUrl()).getHost();
            List<String> hosts = settings.getInternalHosts();
            if (host != null && hosts != null) {
                for (String h : hosts) {
                    if (h != null && (host.equals(h) || host.endsWith("." + h))) {
                        handler.proceed();
                        return;
                    }
                }
            }
        }
        handler.cancel();
    }
}
