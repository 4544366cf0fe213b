/*
 * Covers a WebView whose load failed with an inflated error view and reloads the page when that
 * view is tapped. onPageStarted and onPageFinished bracket a load with mHasExecutingRequest,
 * onReceivedError records the error code and attaches the view, and onPageFinished detaches it
 * only when the finished load recorded no error. One error view per client is inflated once and
 * then moved between parents.
 */
package com.ss.android.adwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.ad.utils.UIUtils;

/**
 * 加载失败时在WebView上显示错误页，点击错误页重新加载
 */
class BaseWebViewClient extends WebViewClientWrapper {

    /**
     * True from the first onPageStarted until onPageFinished; further starts in between are
     * swallowed without resetting the error code or reaching the wrapped client.
     */
    private boolean mHasExecutingRequest;
    private View mErrorView;
    private TextView mTipsView;
    /**
     * Zero means no error; WebViewClient error codes are negative constants, so zero never
     * collides with a real code.
     */
    private int mLastErrorCode;


    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (mHasExecutingRequest) {
            return;
        }
        mLastErrorCode = 0;
        mHasExecutingRequest = true;
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        mHasExecutingRequest = false;
        // An error received during this load leaves mLastErrorCode non-zero, so the error view
        // stays after the failed page finishes; a tap resets it to zero and the next clean finish
        // removes the view.
        if (mErrorView != null && mLastErrorCode == 0) {
            removeErrorView(mErrorView);
        }
        super.onPageFinished(webView, s);
    }




    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        showErrorView(webView, i, s, s1);
        super.onReceivedError(webView, i, s, s1);
    }


    private void showErrorView(final WebView webView, int errorCode, String description, String failingUrl) {
        if (webView == null || webView.getContext() == null) {
            return;
        }
        // The same error code while the view is still attached is ignored, so repeated callbacks
        // do not re-add or flash the view.
        if (errorCode == mLastErrorCode && mErrorView != null && mErrorView.getParent() != null) {
            return;
        }
        Context context = webView.getContext();
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(context).inflate(R.layout.webview_sdk_error_layout, null, false);
            mTipsView = (TextView) mErrorView.findViewById(R.id.tips);
            // The click hides the tip text and clears the code but leaves the view attached until
            // the reloaded page finishes cleanly.
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastErrorCode = 0;
                    UIUtils.setViewVisibility(mTipsView, View.GONE);
                    webView.reload();
                }
            });
        } else {
            // An existing view is detached first, since a view with a parent cannot be added to
            // another parent.
            removeErrorView(mErrorView);
        }

        mLastErrorCode = errorCode;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inside a WebViewContainer4Ad the view goes to the container; otherwise it is added at
        // index 0 of the WebView itself, filling it.
        if (webView.getParent() instanceof WebViewContainer4Ad) {
            WebViewContainer4Ad container = (WebViewContainer4Ad) webView.getParent();
            container.addAnimView(mErrorView, params);
        } else {
            webView.addView(mErrorView, 0, params);
        }
        refreshTheme(webView.getContext());
        UIUtils.setViewVisibility(mTipsView, View.VISIBLE);

    }

    /**
     * Applies colors and the icon only while the error view is attached, so a call with the view
     * detached changes nothing.
     */
    void refreshTheme(Context context) {
        if (mErrorView == null || mErrorView.getParent() == null || mTipsView == null || context == null) {
            return;
        }
        mErrorView.setBackgroundColor(context.getResources().getColor(R.color.webview_sdk_bg_color));
        mTipsView.setTextColor(context.getResources().getColor(R.color.webview_sdk_error_txt_color));
        mTipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.webview_sdk_not_network_loading, 0, 0);
    }

    private void removeErrorView(View view) {
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(view);
        }
    }


}
