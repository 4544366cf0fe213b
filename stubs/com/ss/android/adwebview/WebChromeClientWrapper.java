// Stand-in for the ad web view SDK's WebChromeClientWrapper (outside SDK, not served): forwards
// each call to the base client when one is set, like the committed WebViewClientWrapper.
package com.ss.android.adwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClientWrapper extends WebChromeClient {
    private WebChromeClient mBaseClient;

    void setBaseClient(WebChromeClient baseClient) {
        mBaseClient = baseClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mBaseClient != null) {
            mBaseClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mBaseClient != null) {
            mBaseClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mBaseClient != null) {
            mBaseClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mBaseClient != null) {
            mBaseClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mBaseClient != null) {
            mBaseClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mBaseClient != null ? mBaseClient.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mBaseClient != null ? mBaseClient.onJsConfirm(view, url, message, result)
                : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mBaseClient != null ? mBaseClient.onJsPrompt(view, url, message, defaultValue, result)
                : super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mBaseClient != null) {
            mBaseClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mBaseClient != null) {
            mBaseClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mBaseClient != null) {
            mBaseClient.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mBaseClient != null ? mBaseClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
