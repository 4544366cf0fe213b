/*
 * Hands a WebView download to Android by launching a view intent for its URL from the owning
 * WebJSActivity; the other download details are received but unused.
 */
package com.garreza.plus.webjs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lm.components.utils.ParseUtils;

class WebDownloadListener {
    final WebJSActivity activity;

    WebDownloadListener(WebJSActivity webJSActivity) {
        this.activity = webJSActivity;
    }

    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        if (ParseUtils.isEmpty(url)) {
            return;
        }

        Uri fileUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
        // When no app can open the URL, the exception is swallowed and the download does nothing.
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
