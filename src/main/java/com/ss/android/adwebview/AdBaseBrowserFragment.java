/*
 * Hosts an ad web page in a fragment: onCreateView inflates the layout and finds the web view,
 * then onActivityCreated reads the arguments bundle, builds WebView4Ad.InitParams, binds them,
 * loads the URL and registers this fragment with the jsbridge. Subclasses customise the setup
 * through bindExtraParams and the getters for the extended jsbridge and the chrome and web view
 * clients, which return null here. Fullscreen custom views from the page are shown in a separate
 * frame through an inner chrome client. A night-mode overlay follows tryRefreshTheme unless the
 * page turns it off through the disable_overlay jsbridge method.
 */
package com.ss.android.adwebview;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod;
import com.ss.android.ad.utils.LoadUrlUtils;
import com.ss.android.ad.utils.UIUtils;
import com.ss.android.adwebview.ui.AdFullscreenVideoFrame;

public class AdBaseBrowserFragment extends Fragment {

    //activity parms
    private boolean mAllowShowCustomView = true;
    /**
     * Set once by the page through disable_overlay; from then on tryRefreshTheme keeps the overlay
     * hidden.
     */
    private boolean mIsOverlayDisabled;
    protected boolean mIsFromAppAd = false;

    protected String mUrl;
    protected long mAdId;
    protected long mGroupId;
    protected String mLogExtra;
    protected String mJscript;

    /**
     * Read from the arguments with getInt, so it is 0 when the key is absent.
     */
    private int mInterceptFlag;

    protected WebView4Ad mWebView;
    protected WebViewContainer4Ad mWebViewContainer;

    //各种layout
    private RelativeLayout mRootView;
    private View mNightModeOverlay;

    //fullscreen layout
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    AdFullscreenVideoFrame mCustomViewLayout;
    private CustomViewListener mCustomViewListener;

    /**
     * Non-null exactly while a fullscreen view is attached to mCustomViewLayout.
     */
    private View mCustomView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.webview_sdk_ad_browser_fragment, container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is no URL to show, so the host activity is finished instead.
        Bundle args = getArguments();
        if(args!=null){
            initData(args);
            bindWebViewParamsAndLoadUrl();
            getJsbridgeController().registerJsbridge(this);
        }else {
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    protected void initView(@NonNull RelativeLayout rootView) {
        mCustomViewLayout = (AdFullscreenVideoFrame) rootView.findViewById(R.id.customview_layout);
        mCustomViewLayout.setListener(new AdFullscreenVideoFrame.Listener() {
            @Override
            public void onHideFullscreenVideoFrame() {
                customViewHide();
            }
        });

        mWebViewContainer = (WebViewContainer4Ad) rootView.findViewById(R.id.webview_container);
        mWebView = mWebViewContainer.getAdWebView();
        mNightModeOverlay = rootView.findViewById(R.id.night_mode_overlay);
    }

    /**
     * Needs mWebView, so it must run after initView. A missing URL becomes an empty string, and
     * missing ids default to 0.
     */
    protected void initData(@NonNull Bundle bundle) {
        mUrl = bundle.getString("bundle_url");
        mAdId = bundle.getLong("ad_id", 0L);
        mGroupId = bundle.getLong("group_id", 0L);
        mLogExtra = bundle.getString("bundle_download_app_log_extra");
        mJscript = bundle.getString("bundle_inject_jscript");
        mIsFromAppAd = bundle.getBoolean("bundle_is_from_app_ad", false);
        mInterceptFlag = bundle.getInt("bundle_ad_intercept_flag");
        if (mUrl == null) {
            mUrl = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above, media may start playing without a user gesture.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * The page is loaded only after bindParams, so it starts with the clients, jsbridge and script
     * already attached. Subclass parameters from bindExtraParams are added before the chrome
     * client is set.
     */
    private void bindWebViewParamsAndLoadUrl(){
        WebView4Ad.InitParams initParams = WebView4Ad.InitParams
                .createInstance(mUrl, mAdId, mLogExtra)
                .withIsFromAppAd(mIsFromAppAd)
                .withInterceptFlag(mInterceptFlag)
                .withGroupId(mGroupId);

        initParams.withExtendedJsbridge(getWebViewExtendedJsbridge())
                .withJscript(mJscript);

        bindExtraParams(initParams);

        AdWebChromeClient adWebChromeClient = new AdWebChromeClient();
        // Wraps whatever chrome client the subclass supplies, so fullscreen handling here runs
        // whether or not one is given.
        adWebChromeClient.setBaseClient(getWebChromeClient());

        initParams.withWebChromeClient(adWebChromeClient)
                .withWebViewClient(getWebViewClient());

        mWebView.bindParams(initParams);
        loadUrl(mUrl);
    }

    @CallSuper
    protected void bindExtraParams(WebView4Ad.InitParams initParams ){
        return;
    }

    protected AdWebViewExtendedJsbridge getWebViewExtendedJsbridge() {
        return null;
    }

    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    protected WebViewClient getWebViewClient() {
        return null;
    }

    /**
     * Reached both from the frame's hide listener and from the page's onHideCustomView. When
     * nothing is shown, it only forgets the callback; otherwise it notifies the listener, detaches
     * the view, requests orientation with false, and finally tells the web view through the stored
     * callback that the view is gone.
     */
    private void customViewHide() {
        if (mCustomView == null) {
            mCustomViewCallback = null;
            return;
        }
        if (mCustomViewListener != null) {
            mCustomViewListener.onCustomViewHide();
        }
        mCustomViewLayout.setVisibility(View.GONE);
        mCustomViewLayout.removeView(mCustomView);
        UIUtils.requestOrienation(getActivity(), false);

        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
    }

    /**
     * Refuses when custom views are disallowed or one is already shown, in both cases calling
     * onCustomViewHidden at once so the web view does not wait for a view that will never appear.
     */
    private void customViewShow(View view, WebChromeClient.CustomViewCallback callback) {
        if (!mAllowShowCustomView) {
            callback.onCustomViewHidden();
            return;
        }

        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (mCustomViewListener != null) {
            mCustomViewListener.onCustomViewShow();
        }

        mCustomViewCallback = callback;
        mCustomViewLayout.addView(view);
        mCustomView = view;

        UIUtils.requestOrienation(getActivity(), true);
        mCustomViewLayout.setVisibility(View.VISIBLE);
        mCustomViewLayout.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView !=null){
            mWebView.onAdWebViewResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWebView !=null){
            mWebView.onAdWebViewPause();
        }
    }

    @Override
    public void onDestroy() {
        // Jsbridge unregistration also needs mWebView, because getJsbridgeController dereferences
        // it.
        if(mWebView !=null){
            mWebView.onAdWebViewDestroy();
            getJsbridgeController().unRegisterJsbridge(this);
        }
        super.onDestroy();
    }

    /**
     * Disable night mode overlay for the current page.
     */
    @JsBridgeMethod(EA = "public", value = "disable_overlay")
    private void disableOverlay() {
        mNightModeOverlay.setVisibility(View.INVISIBLE);
        mIsOverlayDisabled = true;
    }

    /**
     * Valid only once onCreateView has set mWebView.
     */
    public final JsbridgeController getJsbridgeController() {
        return mWebView.getJsbridgeController();
    }

    public final WebView4Ad getAdWebView() {
        return mWebView;
    }

    /**
     * Returns true when the back press was used for web history, false to let the host handle it.
     * With a positive ad id and shouldDuplexGoBack true, it steps back twice: for example, with
     * mAdId 5 the web view calls goBack two times.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            if (mAdId > 0 && mWebView.mStatHelper.shouldDuplexGoBack()) {
                mWebView.goBack();
            }
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public final void setCustomViewListener(CustomViewListener listener) {
        mCustomViewListener = listener;
    }

    public final void setAllowShowCustomView(boolean allow) {
        mAllowShowCustomView = allow;
    }

    public void loadUrl(String url){
        if(mWebView==null){
            return;
        }
        LoadUrlUtils.loadUrl(mWebView, url);
    }

    /**
     * Adds the view through the container's addAnimView rather than to the root layout.
     */
    public final void addView(View view,ViewGroup.LayoutParams params){
        mWebViewContainer.addAnimView(view,params);
    }

    /**
     * Besides refreshing the background and container, it calls the page's setDayMode through a
     * javascript: URL, passing 0 for day and 1 for night; the && guard skips the call on pages
     * that lack the object.
     */
    public void tryRefreshTheme(boolean isDayModel) {
        mRootView.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.webview_sdk_browser_fragment_bg));
        mWebViewContainer.refreshTheme();
        StringBuilder script = new StringBuilder("javascript: window.TouTiao&&TouTiao.setDayMode(");
        if (isDayModel) {
            script.append(0);
        } else {
            script.append(1);
        }
        script.append(')');

        // The overlay shows only in night mode and only until the page disables it through the
        // jsbridge.
        mNightModeOverlay.setVisibility(!isDayModel && !mIsOverlayDisabled ? View.VISIBLE : View.INVISIBLE);
        LoadUrlUtils.loadUrl(mWebView, script.toString());
    }

    /**
     * Runs the fragment's fullscreen handling before the wrapper's own handling of each event.
     */
    private class AdWebChromeClient extends WebChromeClientWrapper {
        @CallSuper
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewShow(view, callback);
            super.onShowCustomView(view, callback);
        }

        @CallSuper
        @Override
        public void onHideCustomView() {
            customViewHide();
            super.onHideCustomView();
        }
    }

    /**
     * Notified before a fullscreen view is shown and before it is hidden.
     */
    public interface CustomViewListener {
        void onCustomViewShow();

        void onCustomViewHide();
    }
}
