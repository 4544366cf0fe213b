// Stand-in for the ad web view SDK's WapStatHelper (outside SDK, not served): keeps a landing
// page's load statistics (start/finish times, progress, errors, jumps) and sends them as
// "ad_wap_stat" events through AdWebViewBaseGlobalInfo's event listener.
package com.ss.android.adwebview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.preload.AdWebViewPreloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class WapStatHelper {
    private static final Map<Long, AdWebViewPreloadInfo> sPreloadInfos = new HashMap<>();

    private String mWebViewTrackKey;
    private long mPageStartTime;
    private long mLoadTime = -1;
    private int mProgress;
    private int mErrorCode;
    private String mLoadStatus = "not_load";
    private int mClickCount;
    private boolean mIntercepted;
    private String mInterceptUrl;
    private String mLastUrl;
    private boolean mDuplexGoBack;
    private boolean mClickStatSent;

    /** The "webview_track_key" query parameter of a url, if any. */
    static String extraTrackKey(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("webview_track_key");
        } catch (Exception e) {
            return null;
        }
    }

    void setWebViewTrackKey(String key) {
        mWebViewTrackKey = key;
    }

    void onPageStarted(WebView view, String url, boolean isAd, String originUrl) {
        if (mPageStartTime == 0) {
            mPageStartTime = System.currentTimeMillis();
            mLoadStatus = "loading";
        }
        mDuplexGoBack = originUrl != null && url != null && !url.equals(originUrl) && url.equals(mLastUrl);
        mLastUrl = url;
    }

    void onPageFinished(WebView view, String url) {
        if (mLoadTime < 0 && mPageStartTime > 0) {
            mLoadTime = System.currentTimeMillis() - mPageStartTime;
            mLoadStatus = mErrorCode == 0 ? "load_finish" : "load_fail";
        }
    }

    void onProgressChanged(int newProgress) {
        mProgress = Math.max(mProgress, newProgress);
    }

    void onReceivedError(WebView view, int errorCode, String failingUrl) {
        mErrorCode = errorCode;
        mLoadStatus = "load_fail";
    }

    void shouldOverrideUrlLoading(WebView view, String url) {
        mLastUrl = url;
    }

    void accumulateAdClickCount(WebView view, String url, boolean isReload) {
        if (!isReload) {
            mClickCount++;
        }
    }

    void markInterceptInfo(boolean intercepted, String url) {
        mIntercepted = intercepted;
        mInterceptUrl = url;
    }

    /** True when going back once would land on a page that just redirected forward again. */
    boolean shouldDuplexGoBack() {
        return mDuplexGoBack;
    }

    void trySendStayStat(Activity activity, long stayTime, long adId, String tag, JSONObject extra) {
        JSONObject json = copy(extra);
        put(json, "stay_time", stayTime);
        put(json, "is_ad_event", "1");
        put(json, "webview_track_key", mWebViewTrackKey);
        AdWebViewBaseGlobalInfo.getEventListener().onEvent("umeng", tag, "stay_page", adId, stayTime, json);
    }

    void trySendStat(WebView view, long adId, long groupId, String tag, int hasPreload, int match, JSONObject extra) {
        JSONObject json = copy(extra);
        put(json, "load_status", mLoadStatus);
        put(json, "load_time", mLoadTime);
        put(json, "load_percent", mProgress);
        put(json, "error_code", mErrorCode);
        put(json, "is_ad_event", "1");
        if (mIntercepted) {
            put(json, "intercept_url", mInterceptUrl);
        }
        synchronized (sPreloadInfos) {
            sPreloadInfos.put(adId, new AdWebViewPreloadInfo(adId, hasPreload, mLoadTime, mLoadStatus, mProgress, match));
        }
        AdWebViewBaseGlobalInfo.getEventListener().onEvent("umeng", tag, "load_finish", adId, groupId, json);
    }

    AdWebViewPreloadInfo getAndRemovePreloadInfo(long adId) {
        synchronized (sPreloadInfos) {
            return sPreloadInfos.remove(adId);
        }
    }

    void trySendAdClickStat(Context context, long adId, String logExtra) {
        if (adId <= 0 || mClickCount <= 0 || mClickStatSent) {
            return;
        }
        mClickStatSent = true;
        JSONObject json = new JSONObject();
        put(json, "log_extra", logExtra);
        put(json, "is_ad_event", "1");
        put(json, "click_count", mClickCount);
        AdWebViewBaseGlobalInfo.getEventListener().onEvent("umeng", "ad_wap_stat", "click_count", adId, mClickCount, json);
    }

    /** No track url list is kept for a landing page here, so there is none to send. */
    void trySendTrackUrls(Context context, long adId, String logExtra) {
    }

    private static JSONObject copy(JSONObject extra) {
        if (extra == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(extra.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
