/*
 * A WebViewClient that forwards callbacks to an optional base client set through setBaseClient.
 * Callbacks that return a value, or that hand over a handler or request to be answered (SSL,
 * client certificate, HTTP auth), go to the base client instead of super when one is set. Pure
 * notifications run the base client first and then super. Key events combine both: the base client
 * may claim the event, otherwise super decides. Each override is marked @CallSuper, so subclasses
 * must call it to keep this forwarding.
 */
package com.ss.android.adwebview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientWrapper extends WebViewClient {

    /**
     * Null means plain WebViewClient behaviour. The ad client receives the caller's client here
     * during bindParams.
     */
    private WebViewClient mBaseClient;

    void setBaseClient(WebViewClient baseClient) {
        mBaseClient = baseClient;
    }

    @CallSuper
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The base client's result is returned as is. A null from the base client means no
        // interception, and super is not consulted.
        if (mBaseClient != null) {
            return mBaseClient.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @CallSuper
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (mBaseClient != null) {
            return mBaseClient.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When a base client exists, its boolean alone decides whether the load is overridden.
        if (mBaseClient != null) {
            return mBaseClient.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @CallSuper
    @Override
    public void onLoadResource(WebView view, String url) {
        // Notification pattern: the base client sees the callback first, then super runs its
        // default.
        if (mBaseClient != null) {
            mBaseClient.onLoadResource(view, url);
        }
        super.onLoadResource(view, url);
    }

    @CallSuper
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Both base and super are told of each history update, including reloads flagged by
        // isReload.
        if (mBaseClient != null) {
            mBaseClient.doUpdateVisitedHistory(view, url, isReload);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @CallSuper
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler goes to the base client when it is set, otherwise to super.
        if (mBaseClient != null) {
            mBaseClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @CallSuper
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mBaseClient != null) {
            mBaseClient.onPageStarted(view, url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @CallSuper
    @Override
    public void onPageFinished(WebView view, String url) {
        if (mBaseClient != null) {
            mBaseClient.onPageFinished(view, url);
        }
        super.onPageFinished(view, url);
    }

    @CallSuper
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        // Older error callback: the base client gets the legacy error code and description, then
        // super runs.
        if (mBaseClient != null) {
            mBaseClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @CallSuper
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (mBaseClient != null) {
            mBaseClient.onPageCommitVisible(view, url);
        }
        super.onPageCommitVisible(view, url);
    }

    @CallSuper
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Both the base client and super receive the same cancel and continue messages.
        if (mBaseClient != null) {
            mBaseClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @CallSuper
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mBaseClient != null) {
            mBaseClient.onReceivedError(view, request, error);
        }
        super.onReceivedError(view, request, error);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @CallSuper
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mBaseClient != null) {
            mBaseClient.onReceivedHttpError(view, request, errorResponse);
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @CallSuper
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mBaseClient != null) {
            mBaseClient.onFormResubmission(view, dontResend, resend);
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @CallSuper
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Only one of the two receives the certificate request, the base client when present,
        // otherwise super.
        if (mBaseClient != null) {
            mBaseClient.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @CallSuper
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // As with SSL and client certificates, the auth handler goes to exactly one receiver.
        if (mBaseClient != null) {
            mBaseClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @CallSuper
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // A base client that claims the event decides; otherwise the result comes from super.
        if (mBaseClient != null && mBaseClient.shouldOverrideKeyEvent(view, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @CallSuper
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        // Runs for key events that neither the page nor shouldOverrideKeyEvent consumed. Both base
        // and super are notified.
        if (mBaseClient != null) {
            mBaseClient.onUnhandledKeyEvent(view, event);
        }
        super.onUnhandledKeyEvent(view, event);
    }

    @CallSuper
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Scale changes are only reported, so both the base client and super see the old and new
        // scale.
        if (mBaseClient != null) {
            mBaseClient.onScaleChanged(view, oldScale, newScale);
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    @CallSuper
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        // The account may be null, and it is passed unchanged to the base client and then to
        // super.
        if (mBaseClient != null) {
            mBaseClient.onReceivedLoginRequest(view, realm, account, args);
        }
        super.onReceivedLoginRequest(view, realm, account, args);
    }
}
