/*
 * Serves an ad landing page's WebView: the constructor copies per-page settings from a WebView4Ad
 * and, when preload is enabled, fetches a URL-to-model map for the ad id. Requests whose URL is in
 * that map are answered from the preload disk cache, and two counters record lookups and hits;
 * stateHelperSendStat turns them into percentages for the "ad_wap_stat" event. Navigation passes
 * through the parent client, then ad-hop interception, then scheme routing. Page lifecycle
 * callbacks are forwarded to WapStatHelper, and scripts are injected after each page finishes.
 */
package com.ss.android.adwebview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ss.android.ad.utils.HttpUtils;
import com.ss.android.ad.utils.LoadUrlUtils;
import com.ss.android.ad.utils.Logger;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.helper.ClickMonitor;
import com.ss.android.adwebview.preload.AdPreloadManagerV2;
import com.ss.android.adwebview.preload.AdPreloadModelV2;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

final class AdWebViewClient extends BaseWebViewClient {
    private static final String TAG = "AdWebViewClient";

    private Handler mHandler;
    private TTAdAndroidObject mJsObject;

    private long mAdId;
    private String mLogExtra;
    private String mUrl;
    private long mGroupId;

    private boolean mIsEnable2ndJump;

    private int mInterceptFlag;

    private String mJscript;
    private WapStatHelper mStatHelper;
    private WebHistoryTrackerHelper mWebHistoryTrackerHelper;
    private ClickMonitor mClickMonitor;
    private boolean mHasVisitedHistory;

    /**
     * Null when preload is disabled at construction; every reader checks for null before use.
     */
    @Nullable
    private Map<String, AdPreloadModelV2> mAdPreLoadMap;

    /**
     * Counts intercepted requests whose URL was found in the preload map, whether or not the disk
     * cache had content; guarded by synchronized(this).
     */
    private int mMatchCount;
    /**
     * Counts the subset of matched requests actually served from the disk cache; guarded by
     * synchronized(this).
     */
    private int mHasPreloadCount;

    AdWebViewClient(WebView4Ad webView) {
        super();
        this.mHandler = webView.mHandler;
        this.mStatHelper = webView.mStatHelper;
        this.mWebHistoryTrackerHelper = webView.mWebHistoryTrackerHelper;
        this.mJsObject = webView.mJsObject;
        this.mAdId = webView.mAdId;
        this.mLogExtra = webView.mLogExtra;
        this.mUrl = webView.mUrl;
        this.mGroupId = webView.mGroupId;
        this.mIsEnable2ndJump = webView.isEnaable2ndJump();
        this.mInterceptFlag = webView.mInterceptFlag;
        this.mJscript = webView.mJscript;
        this.mClickMonitor = webView.mClickMonitor;

        if (AdWebViewBaseGlobalInfo.getWebViewSettings().isEnablePreload()) {
            this.mAdPreLoadMap =
                    AdPreloadManagerV2.getInstance().getPreLoadMapByAdId(this.mAdId);
        } else {
            this.mAdPreLoadMap = null;
        }
    }

    /**
     * Both values stay -1 when the map is null or empty. Example: a map of 4 entries, 3 matched
     * requests and 2 cache hits gives match = 75 and hasPreload = 50. Repeated requests for the
     * same URL each add to the counts, so values above 100 can occur.
     */
    void stateHelperSendStat(WebView view, JSONObject extra) {
        int sizePreLoadList = -1;
        if (null != mAdPreLoadMap) {
            sizePreLoadList = mAdPreLoadMap.size();
        }

        int match = -1;
        int hasPreload = -1;
        if (sizePreLoadList > 0) {
            int hasPreloadCount;
            int matchCount;
            // Reads both counters under the same lock the intercepting threads use, so the pair
            // reflects a single moment.
            synchronized (this) {
                hasPreloadCount = mHasPreloadCount;
                matchCount = mMatchCount;
            }
            double matchRate = ((double) hasPreloadCount) / ((double) sizePreLoadList);
            double accessRate = ((double) matchCount) / ((double) sizePreLoadList);
            match = (int) (accessRate * 100);
            hasPreload = (int) (matchRate * 100);
        }

        if (mStatHelper != null) {
            mStatHelper.trySendStat(view, mAdId, mGroupId, "ad_wap_stat", hasPreload, match, extra);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // When the URL is absent or the cache read returns null, the request falls through to the
        // parent client and the network.
        if (null != mAdPreLoadMap && !mAdPreLoadMap.isEmpty()) {
            AdPreloadModelV2 model = mAdPreLoadMap.get(url);
            if (null != model) {
                synchronized (this) {
                    mMatchCount++;
                }
                InputStream content = null;
                // The settings flag is read again on each request, so disabling preload after
                // construction stops disk reads while matches are still counted.
                if (AdWebViewBaseGlobalInfo.getWebViewSettings().isEnablePreload()) {
                    content = AdPreloadManagerV2.getInstance().readFromDiskCache(model);
                }

                if (null != content) {
                    synchronized (this) {
                        mHasPreloadCount++;
                    }
                    return new WebResourceResponse(model.getContentType(), model.getCharSet(),
                            content);
                }
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Lollipop and later overload with the same lookup. A matched URL with no cached content
        // goes to the String-url parent overload instead of the request overload.
        String url = request.getUrl().toString();

        if (null != mAdPreLoadMap && !mAdPreLoadMap.isEmpty()) {
            AdPreloadModelV2 model = mAdPreLoadMap.get(url);
            if (null != model) {
                synchronized (this) {
                    mMatchCount++;
                }
                InputStream content = null;
                if (AdWebViewBaseGlobalInfo.getWebViewSettings().isEnablePreload()) {
                    content = AdPreloadManagerV2.getInstance().readFromDiskCache(model);
                }

                if (null != content) {
                    synchronized (this) {
                        mHasPreloadCount++;
                    }
                    return new WebResourceResponse(model.getContentType(), model.getCharSet(),
                            content);
                }
                return super.shouldInterceptRequest(view, url);
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.d(TAG, "onLoadResource " + url);
        if (mJsObject != null) {
            try {
                // Any exception from the bridge check is swallowed, so a bad URL never interrupts
                // resource loading.
                mJsObject.checkBridgeSchema(url);
            } catch (final Exception e) {
            }
        }
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 首先交给父类处理
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        // Ad-hop interception applies only to http URLs and only when second jumps are enabled for
        // this page.
        if (HttpUtils.isHttpUrl(url) && mIsEnable2ndJump) {
            if (UrlHelper.shouldInterceptAdHop(view.getContext(), view, mAdId,
                    mLogExtra, mInterceptFlag, url, mHandler, mStatHelper)) {
                return true;
            }
        }

        Logger.d(TAG, "shouldOverrideUrlLoading " + url);
        if (mWebHistoryTrackerHelper != null) {
            mWebHistoryTrackerHelper.addPagesObject(url, 1);
        }

        // Returning false lets the WebView load http URLs itself, after the stat helper has seen
        // the navigation.
        if (HttpUtils.isHttpUrl(url)) {
            if (mStatHelper != null) {
                mStatHelper.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            // A URL without a scheme makes getScheme return null, so toLowerCase throws; the outer
            // catch then prints the trace and the method returns false.
            String scheme = uri.getScheme().toLowerCase();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }

            if ("about".equals(scheme)) {
                return false;
            }

            // Bridge URLs are always consumed, even when the JS object is missing or cannot handle
            // the URI, so they never reach the WebView as navigations.
            if ("bytedance".equals(scheme)) {
                if (mJsObject != null && mJsObject.canHandleUri(uri)) {
                    try {
                        mJsObject.handleUri(uri);
                    } catch (Exception e) {
                        Logger.w(TAG, "TTAndroidObj handleUri exception: " + e);
                    }
                }
                //尽快拦截
                return true;
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                return false;
            }

            // Any non-http scheme that reaches this point is consumed. It may be intercepted by
            // OpenAppHelper, refused by it, or passed to the global schema handler.
            if (OpenAppHelper.isIntercepted(url)) {
                return true;
            }

            // A refused app-open still returns true, so the page stays where it is and nothing is
            // launched.
            if (!OpenAppHelper.isAllowOpenApp(view.getContext(), mClickMonitor, url, scheme)) {
                return true;
            }

            try {
                // A failure here is only logged, and the navigation is still reported as handled.
                AdWebViewBaseGlobalInfo.getSchemaHandler().handleSchema(url);
            } catch (Exception e) {
                Logger.w("TAG", "action view " + url + " exception: " + e);
            }
            //尽快拦截
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        if (mStatHelper != null) {
            mStatHelper.onReceivedError(view, errorCode, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Logger.v(TAG, "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
        // Set on the first history update and never cleared in this class; hasVisitedHistory
        // exposes it.
        this.mHasVisitedHistory = true;
        if (mStatHelper != null) {
            mStatHelper.accumulateAdClickCount(view, url, isReload);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.v(TAG, "onPageFinished " + url);
        if (mStatHelper != null) {
            mStatHelper.onPageFinished(view, url);
        }
        if (view != null) {
            // Builds an ad-specific JS command from the configured script URL and the ad id.
            // Nothing is loaded when the command comes back empty.
            String sub = SSWebSettings.getAdJsCommand(AdWebViewBaseGlobalInfo.getWebViewSettings().getAdWebJsUrl(), mAdId);
            if (!TextUtils.isEmpty(sub)) {
                LoadUrlUtils.loadUrl(view, sub);
            }
        }
        if (!TextUtils.isEmpty(mJscript)) {
            // The prefix is stored back into mJscript, so "foo()" becomes "javascript:foo()" once
            // and is reused unchanged on every later page finish.
            if (!mJscript.startsWith("javascript:")) {
                mJscript = "javascript:" + mJscript;
            }
            LoadUrlUtils.loadUrl(view, mJscript);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.v(TAG, "onPageStarted " + url);
        if (mStatHelper != null) {
            // Passes the page's initial URL alongside the current one, so the stat helper can
            // relate each started page to the original landing URL.
            mStatHelper.onPageStarted(view, url, true, this.mUrl);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        // SSL error handling is delegated to SslErrorHelper before the parent client is notified.
        SslErrorHelper.onReceivedSslError(view, handler, error);
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Reports whether any navigation has updated the WebView history since this client was
     * created.
     */
    public boolean hasVisitedHistory() {
        return this.mHasVisitedHistory;
    }
}
