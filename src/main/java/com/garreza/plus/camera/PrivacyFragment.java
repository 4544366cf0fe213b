/*
 * Shows a web page in a WebView inside a full-screen fragment and switches between the page, a
 * loading view and an error view as WebViewClient callbacks arrive. initView binds the views,
 * wires the title bar and starts the load. A failed main-frame load sets mIsError and shows the
 * error view: at once for network errors, after 2 s for HTTP errors. Tapping the error view calls
 * retry. Submit finishes with RESULT_OK, and the back key on the web view finishes with
 * RESULT_CANCELED.
 */
package com.garreza.plus.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.uimodule.view.TitleBar;

public class PrivacyFragment extends FullScreenFragment {
    static final String PRIVACY_URL = "http://privacy.example/private.html";
    final int TEXT_ZOOM = 100;
    View loadingView;
    WebView webView;
    View errorView;
    /**
     * Set by a main-frame error, read when a page finishes and cleared by retry.
     */
    boolean mIsError = false;
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.layout_private_protocol;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Views must be bound first, since the listeners and initWebView use them at once.
        bindViews(contentView);
        TitleBar titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button closes the page without setting a result here.
                finish();
            }
        });
        // Agreeing closes the page with RESULT_OK, which the host keeps as the legal choice.
        titleBar.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        initWebView();
        errorView.setOnClickListener(retryClickListener);
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retry();
        }
    };

    /**
     * Starts with only the web view shown. The loading view first appears on retry.
     */
    void bindViews(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.wv_private_protocol);
        loadingView = contentView.findViewById(R.id.gv_pay_loading);
        errorView = contentView.findViewById(R.id.txt_pay_help_load_error);

        setLoadingVisible(false);
        setErrorVisible(false);
        setWebViewVisible(true);
    }

    void setWebViewVisible(boolean visibility) {
        webView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    void setLoadingVisible(boolean visibility) {
        loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    void setErrorVisible(boolean visibility) {
        errorView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    void initWebView() {
        // The interface is removed before the page loads, and the client is attached after loadUrl
        // is issued.
        removeJsBridge();
        webView.loadUrl(PRIVACY_URL);
        webView.setWebViewClient(mWebViewClient);
        webView.getSettings().setTextZoom(TEXT_ZOOM);
    }

    @SuppressWarnings("deprecation")
    void removeJsBridge() {
        // removeJavascriptInterface exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the web view again, undoing the hide an error applied before a
            // retry.
            setWebViewVisible(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After an error the error view stays shown. The loading view is hidden on both paths.
            if (mIsError) {
                setErrorVisible(true);
            } else {
                setLoadingVisible(false);
            }

            setLoadingVisible(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is called on API 23 and later. Failed images, scripts and other
            // subresources are ignored, so only the main document switches to the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            mIsError = true;
            setErrorVisible(true);
            setLoadingVisible(false);
            setWebViewVisible(false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.isForMainFrame()) {
                return;
            }
            mIsError = true;
            // mIsError is set at once but the views swap 2000 ms later. A page that finishes in
            // the meantime already shows the error view through onPageFinished.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setErrorVisible(true);
                    setLoadingVisible(false);
                    setWebViewVisible(false);
                }
            }, 2000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Focus lets the web view receive the back key for the listener below.
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Acts only on key up, so one press finishes once, and returning true consumes
                    // the key.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        result = true;
                    }
                    return result;
                }
            });
        }
    }

    void retry() {
        setErrorVisible(false);
        setLoadingVisible(true);
        webView.loadUrl(PRIVACY_URL);
        // Clearing the flag lets the new load's callbacks run without the earlier failure.
        mIsError = false;
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed error runnable and any other pending messages so none touch the views
        // after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
