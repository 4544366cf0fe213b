/*
 * Wraps a WebView for ad landing pages. Construction turns on JavaScript and DOM storage and
 * builds the JS bridge object. bindParams then copies an InitParams builder into fields, creates
 * the stat, history and click helpers, and installs its own WebViewClient and WebChromeClient,
 * which wrap the caller's clients. The host drives onAdWebViewResume, onAdWebViewPause and
 * onAdWebViewDestroy, which send visibility or destroy events to the page, report stay time and
 * tracking stats, and arm or cancel a delayed network block through the weak handler. Pause and
 * destroy send stats only after bindParams has created mStatHelper, and every load entry point
 * first adds the ad user-agent token.
 */
package com.ss.android.adwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ss.android.ad.utils.LoadUrlUtils;
import com.ss.android.ad.utils.ViewUtils;
import com.ss.android.ad.utils.WeakHandler;
import com.ss.android.adwebview.base.helper.ClickMonitor;
import com.ss.android.adwebview.base.helper.ClickMonitorImpl;
import com.ss.android.adwebview.base.helper.WebViewTweaker;
import com.ss.android.adwebview.download.GameDownloadCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>广告页的webview容器封装类
 * <p>Example:
 * <p>with(xml):
 * <pre>
 * {@code <com.ss.android.adwebview.WebView4Ad
 *      android:id="@+id/web"
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent" >
 *  </com.ss.android.adwebview.WebView4Ad>
 *  }
 *  </pre>
 *  with(code):
 *  <pre>
 * {@code
 *  mWebView = (WebView4Ad) findViewById(R.id.web);
 *  mInitParams = InitParams.createInstance(url, mAdId, mLogExtra)
 *       .withGroupId(mGroupId).withAdId(mAdId)
 *       .withWebViewClient(new WebViewClient())
 *  .withWebChromeClient(new WebChromeClient());
 *  mWebView.bindParams(mInitParams);}
 *
 *  @see WebView4Ad.InitParams
 * </pre>
 */
public class WebView4Ad extends SSWebView implements WeakHandler.IHandler {

    /**
     * ensureUserAgent appends this token to the user agent. It checks for the token as a
     * substring, so repeated loads add it only once.
     */
    private static final String USER_AGENT = "TTAD/0";

    long mAdId;
    long mGroupId;
    String mLogExtra;
    String mJscript;
    int mInterceptFlag;
    TTAdAndroidObject mJsObject;
    String mUrl;
    boolean mIsFromAppAd;

    WebHistoryTrackerHelper mWebHistoryTrackerHelper;
    WapStatHelper mStatHelper;
    private AdWebViewClient mAdWebViewClient;
    private AdWebChromeClient mAdWebChromeClient;

    private IInterceptUIContainer mInterceptUIContainer;

    private String mWebViewTrackKey;
    private String mGdLabel;
    private String mGdExtJson;

    private long mStayPageStartTime = 0; // 记录统计停留时长
    private boolean mStateActive = false; // webView处于激活状态的标识
    private static final long MIN_STAY_TIME = 3000;//最小停留时间 3s
    ClickMonitor mClickMonitor; // 统计webView 点击
    private static final String AD_WEBVIEW_LOAD_TIME_SCHEME = "sslocal://loadtime:";
    /**
     * The script calls prompt() with a string that starts with AD_WEBVIEW_LOAD_TIME_SCHEME,
     * followed by the page's DOM-complete time in milliseconds measured from navigation start.
     */
    private static final String AD_WEBVIEW_LOAD_TIME_URL = "javascript:void prompt('sslocal://loadtime:' + (performance.timing.domComplete - performance.timing.navigationStart))";

    /**
     * Pause posts this message for pages outside the bridge's safe domains. If the view is still
     * inactive when it fires, network loads are blocked.
     */
    private static final int MSG_BLOCK_WEBVIEW_NETWORK = 10011;
    /**
     * 2 * 60 * 1000 = 120000 ms, so an inactive non-safe page loses network access two minutes
     * after pause unless resume cancels the message first.
     */
    private static final long BLOCK_WV_NETWORK_DELAY_MILLIS = 2 * 60 * 1000; //2min

    /**
     * Holds this view only weakly and delivers every message back to handleMsg.
     */
    WeakHandler mHandler = new WeakHandler(this);

    /**
     * Receives the UI-change types 1 to 4 from handleMsg. While none is set, those messages are
     * dropped and isEnaable2ndJump returns false.
     */
    interface IInterceptUIContainer {
        void handleUiChange(int type, String data);
    }

    public WebView4Ad(Context context) {
        super(context);
        init();
    }

    public WebView4Ad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebView4Ad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The bridge object is built here, at construction, so mJsObject is set before any bindParams
     * call. The mGdLabel passed to it is still the default null at this point.
     */
    private void init() {
        AdWebViewManager.getInstance().checkInit();
        initSettings();
        initJsbridge();
    }



    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        getSettings().setDefaultFontSize(16);
    }

    /**
     * This runs in bindParams after the new params are copied, so it sees this bind's mUrl and
     * mWebViewTrackKey. A track key extracted from the URL wins over the stored one only when it
     * is non-empty.
     */
    private void initHelper(){
        mStatHelper = new WapStatHelper();
        String key = WapStatHelper.extraTrackKey(mUrl);
        mWebViewTrackKey = TextUtils.isEmpty(key) ? mWebViewTrackKey : key;
        if(!TextUtils.isEmpty(mWebViewTrackKey)) {
            mStatHelper.setWebViewTrackKey(mWebViewTrackKey);
        }
        mWebHistoryTrackerHelper = new WebHistoryTrackerHelper();
        mWebHistoryTrackerHelper.addPagesObject(mUrl, 0);
        mClickMonitor = new ClickMonitorImpl(getContext());
    }

    private void initJsbridge() {
        // Answers "cid" and "log_extra" from the fields at query time, so values from a later
        // bindParams are what the page sees. Any other method name leaves param unchanged.
        mJsObject = new TTAdAndroidObject(getContext(), this, new TTAdAndroidObject.IJsDataProvider() {
            @Override
            public void queryContextData(String method, Object[] args, HashMap<String, Object> param) {
                if ("cid".equals(method)) {
                    param.put(method, mAdId);
                } else if ("log_extra".equals(method)) {
                    param.put(method, mLogExtra);
                }
            }
        }, mGdLabel);
    }

    void setInterceptUIContainer(IInterceptUIContainer interceptUIContainer) {
        mInterceptUIContainer = interceptUIContainer;
    }

    /**
     * A second jump is allowed only for pages not opened from an app ad, and only when a UI
     * container is registered.
     */
    boolean isEnaable2ndJump() {
        return mIsFromAppAd == false && mInterceptUIContainer != null;
    }

    /**
     * Chained builder: start with createInstance, and each with* setter returns the same instance.
     * Hardware acceleration defaults to true; every other field keeps Java's default of 0, null or
     * false until set.
     */
    public static class InitParams {

        String mUrl;
        long mAdId;
        long mGroupId;
        String mLogExtra;
        String mJscript;
        int mInterceptFlag;
        boolean mIsFromAppAd;
        String mGdLabel;
        String mGdExtJson;
        String mWebViewTrackKey;

        private boolean mEnableHardwareAccelerated = true;

        AdWebViewExtendedJsbridge mTTAdJsbridge;
        WebViewClient mWebViewClient;
        WebChromeClient mWebChromeClient;

        private InitParams() {
        }

        public static InitParams createInstance(String url, long adId, String logExtra) {
            InitParams instance = new InitParams();
            instance.mUrl = url;
            instance.mAdId = adId;
            instance.mLogExtra = logExtra;
            return instance;
        }

        public static InitParams createInstance(String url) {
            InitParams instance = new InitParams();
            instance.mUrl = url;
            return instance;
        }

        public InitParams withAdId(long adId) {
            mAdId = adId;
            return this;
        }

        public InitParams withLogExtra(String logExtra) {
            mLogExtra = logExtra;
            return this;
        }

        public InitParams withIsFromAppAd(boolean isFromAppAd) {
            mIsFromAppAd = isFromAppAd;
            return this;
        }

        public InitParams withInterceptFlag(int flag) {
            mInterceptFlag = flag;
            return this;
        }

        public InitParams withGroupId(long groupId) {
            mGroupId = groupId;
            return this;
        }

        public InitParams withJscript(String jscript) {
            mJscript = jscript;
            return this;
        }

        public InitParams withWebViewTrackKey(String key) {
            mWebViewTrackKey = key;
            return this;
        }

        public InitParams withGdLabel(String gdLabel) {
            mGdLabel = gdLabel;
            return this;
        }

        public InitParams withGdExtJson(String extJson) {
            mGdExtJson = extJson;
            return this;
        }

        public InitParams withWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public InitParams withWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public InitParams withExtendedJsbridge(AdWebViewExtendedJsbridge extendedJsbridge) {
            mTTAdJsbridge = extendedJsbridge;
            return this;
        }

        public InitParams withEnableHardwareAccelerated(boolean enableHardwareAccelerated) {
            mEnableHardwareAccelerated = enableHardwareAccelerated;
            return this;
        }
    }

    /**
     * Called once per page setup. A null URL becomes "" so the helpers and isSafeDomain get a
     * string. initHelper must follow the field copies because it reads mUrl and mWebViewTrackKey.
     * Each call builds new helpers and clients, so stats held by earlier helpers are not carried
     * over.
     */
    public void bindParams(@NonNull InitParams params) {

        mUrl = params.mUrl;
        if (mUrl == null) {
            mUrl = "";
        }
        mAdId = params.mAdId;
        mLogExtra = params.mLogExtra;
        mGroupId = params.mGroupId;
        mIsFromAppAd = params.mIsFromAppAd;
        mInterceptFlag = params.mInterceptFlag;
        mJscript = params.mJscript;
        mWebViewTrackKey = params.mWebViewTrackKey;
        mGdLabel = params.mGdLabel;
        mGdExtJson = params.mGdExtJson;
        initHelper();
        mJsObject.setTTAdExtendedJsbridge(params.mTTAdJsbridge);
        SSWebSettings.with(getContext()).enableHardwareAcceleration(params.mEnableHardwareAccelerated).apply(this);

        mAdWebViewClient = new AdWebViewClient(this);
        // The chrome client takes its ids from params directly, which hold the same values just
        // copied into the fields.
        mAdWebChromeClient = new AdWebChromeClient(getContext(), mJsObject, mStatHelper, params.mAdId, params.mLogExtra, params.mGroupId);
        mAdWebViewClient.setBaseClient(params.mWebViewClient);
        mAdWebChromeClient.setBaseClient(params.mWebChromeClient);

        // These inner setters call super directly, bypassing the public overrides below, which
        // throw for any non-null client.
        setWebViewClientInner(mAdWebViewClient);
        setWebChromeClientInner(mAdWebChromeClient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mClickMonitor is null until bindParams, so earlier touches go only to super.
        if (mClickMonitor != null) {
            mClickMonitor.handleTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void setWebViewClientInner(WebViewClient client) {
        super.setWebViewClient(client);
    }

    private void setWebChromeClientInner(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * Clients must come through InitParams so they get wrapped by the ad clients. Passing null
     * here only clears the client.
     */
    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client != null) {
            throw new UnsupportedOperationException("请从init方法传入client");
        }
        super.setWebViewClient(null);
    }

    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client != null) {
            throw new UnsupportedOperationException("请从init方法传入client");
        }
        super.setWebChromeClient(null);
    }

    /**
     * Example: an empty user agent becomes "TTAD/0"; "Mozilla/5.0 X" becomes "Mozilla/5.0 X
     * TTAD/0"; an agent already containing the token is left as is.
     */
    private void ensureUserAgent() {
        String userAgentString = getSettings().getUserAgentString();
        if (TextUtils.isEmpty(userAgentString)) {
            getSettings().setUserAgentString(USER_AGENT);
        } else {
            if (!userAgentString.contains(USER_AGENT)) {
                userAgentString += (" " + USER_AGENT);
                getSettings().setUserAgentString(userAgentString);
            }
        }
    }

    /**
     * Undoes a network block that a pause may have armed, cancels any block still pending, and
     * restarts the stay timer used by the next pause.
     */
    public void onAdWebViewResume() {
        onResume();
        mStateActive = true;
        getSettings().setBlockNetworkLoads(false);
        if(mHandler != null) {
            mHandler.removeMessages(MSG_BLOCK_WEBVIEW_NETWORK);
        }
        mStayPageStartTime = System.currentTimeMillis();
        sendPageVisibilityEvent(true);
        if (mJsObject != null) {
            mJsObject.onResume();
        }
    }

    /**
     * Stay time is now minus mStayPageStartTime. If no resume ran, that start is 0, so the stay
     * time equals the current epoch milliseconds.
     */
    public void onAdWebViewPause() {
        onPause();
        Activity activity = ViewUtils.getActivity(this);
        mStateActive = false;
        if (mStatHelper != null && activity != null) {
            JSONObject valueJson = null;
            // If mGdExtJson is not valid JSON, the constructor throws, valueJson stays null, and
            // null is what the stat calls receive.
            try {
                if (!TextUtils.isEmpty(mGdExtJson)) {
                    valueJson = new JSONObject(mGdExtJson);
                }else{
                    valueJson = new JSONObject();
                }
                valueJson.put("log_extra", mLogExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long stayTime = System.currentTimeMillis() - mStayPageStartTime;
            // With ad id 0, a 2500 ms stay sends nothing while a 3500 ms stay is reported. Any
            // positive ad id is reported regardless of stay time.
            if (mAdId > 0 || stayTime > MIN_STAY_TIME) {
                mStatHelper.trySendStayStat(activity, stayTime, mAdId, "ad_wap_stat", valueJson);
            }
            // Only when the activity is finishing: the client's state stats are sent and the
            // load-time script is injected.
            if (activity.isFinishing()) {
                if (mAdWebViewClient != null) {
                    mAdWebViewClient.stateHelperSendStat(this, valueJson);
                }
                loadDomCompleteJsForAd();
            }
        }
        // The block is armed only while the activity stays alive and the current URL is not a safe
        // domain for the bridge.
        if (mHandler != null && activity != null && !activity.isFinishing() && !mJsObject.isSafeDomain(mUrl)) {
            mHandler.sendEmptyMessageDelayed(MSG_BLOCK_WEBVIEW_NETWORK, BLOCK_WV_NETWORK_DELAY_MILLIS);
        }
        if (mJsObject != null) {
            mJsObject.onPause();
        }
        // A missing or finishing activity is treated as leaving the page, so the page receives
        // "destroy" instead of "invisible".
        if(activity != null && !activity.isFinishing()){
            sendPageVisibilityEvent(false);
        }else{
            sendPageDestroyEvent();
        }
    }

    public void refreshTheme() {
        if (mAdWebViewClient != null) {
            mAdWebViewClient.refreshTheme(getContext());
        }
    }

    /**
     * Stats and tracking URLs are sent, and the bridge is shut down, before WebViewTweaker clears
     * the view. Page history is reported last.
     */
    public void onAdWebViewDestroy() {
        mStateActive = false;

        if (mStatHelper != null) {
            mStatHelper.trySendAdClickStat(getContext(), mAdId, mLogExtra);
        }
        if (mStatHelper != null) {
            mStatHelper.trySendTrackUrls(getContext(), mAdId, mLogExtra);
        }
        if (mJsObject != null) {
            mJsObject.onDestroy();
        }
        WebViewTweaker.clearWebviewOnDestroy(this);
        if (mWebHistoryTrackerHelper != null) {
            mWebHistoryTrackerHelper.reportPagesInfo();
        }
    }

    /**
     * 发送页面的可见性的生命周期事件给h5
     */
    private void sendPageVisibilityEvent(boolean isVisible) {
        String eventName = isVisible ? "visible" : "invisible";
        getJsbridgeController().sendJsEvent(eventName, null);
    }

    /**
     * 获取代理的广告jsb对象
     * @return JsbridgeController
     */
    @NonNull
    public JsbridgeController getJsbridgeController() {
        // The same bridge object also serves as the game download callback below. It is non-null
        // from construction on.
        return mJsObject;
    }

    /**
     * 获取落地页游戏下载的回调
     * @return GameDownloadCallback
     */
    @NonNull
    public GameDownloadCallback getGameDownloadCallback() {
        return mJsObject;
    }

    /**
     * 判断webview是否有访问历史
     * @return 广告webview是否有历史记录
     */
    public boolean hasVisitedHistory(){
        return mAdWebViewClient != null && mAdWebViewClient.hasVisitedHistory();
    }

    private void sendPageDestroyEvent(){
        getJsbridgeController().sendJsEvent("destroy", null);
    }

    /**
     * 加载h5的html完成的js统计
     */
    private void loadDomCompleteJsForAd() {
        LoadUrlUtils.loadUrl(this, AD_WEBVIEW_LOAD_TIME_URL);
    }

    @Override
    public void handleMsg(Message msg) {
        // The block applies only if resume has not reactivated the view meanwhile. The message
        // then reaches the switch and ends in default.
        if (msg.what == MSG_BLOCK_WEBVIEW_NETWORK && !mStateActive) {
            try {
                getSettings().setBlockNetworkLoads(true);
            } catch (Exception e) {
            }
        }
        // Before bindParams, mStatHelper is null, so the UI-change and load messages below are
        // ignored.
        if (getContext() == null || mStatHelper == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                handleUiChangeMessage(1, (String) msg.obj);
                break;
            case 2:
                handleUiChangeMessage(2, "");
                break;
            case 3:
                handleUiChangeMessage(3, "");
                break;
            case 4:
                handleUiChangeMessage(4, "");
                break;
            // Records the current URL as intercepted before navigating to the new one. An empty
            // URL falls through to default and loads nothing.
            case 5:
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url)) {
                    mStatHelper.markInterceptInfo(true, getUrl());
                    this.loadUrl(url);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 获取webview的快照
     * @return 快照bitmap
     */
    public Bitmap getSnapshotBitmap() {
        // Copies the drawing cache, so the returned bitmap stays valid after the cache is turned
        // off. If the cache is null, the method returns null.
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        Bitmap bitmap = this.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
            this.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    private void handleUiChangeMessage(int type, String data) {
        if (mInterceptUIContainer != null) {
            mInterceptUIContainer.handleUiChange(type, data);
        }
    }

    /**
     * All three load entry points call ensureUserAgent first, so the token is present whichever
     * one a caller uses.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        ensureUserAgent();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        ensureUserAgent();
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        ensureUserAgent();
        super.postUrl(url, postData);
    }

}
