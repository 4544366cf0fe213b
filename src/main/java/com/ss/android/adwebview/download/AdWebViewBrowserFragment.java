/*
 * Builds an ad landing-page WebView fragment that turns page downloads and an optional app-ad
 * download into a bottom progress bar backed by TTDownloader. ArgumentsBuilder writes the Bundle
 * that initData reads back; initData then calls initDownload, which needs the progress view that
 * initView or setCustomDownloadProgressView supplied. Downloads reach the code two ways: tapping
 * the progress bar, or the WebView's DownloadListener calling tryHandleDownload. The shared
 * WebviewDownloadStatusChangeListener turns status callbacks into progress-bar states and
 * game-callback notifications. Every bind and unbind keys the listener by the progress view's
 * hashCode, so onResume and onPause must see the same view instance.
 */
package com.ss.android.adwebview.download;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.RelativeLayout;

import com.ss.android.ad.utils.UIUtils;
import com.ss.android.adwebview.AdBaseBrowserFragment;
import com.ss.android.adwebview.AdWebViewGlobalInfo;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.TTDownloader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebViewBrowserFragment extends AdBaseBrowserFragment {

    private String mAppName;
    /**
     * Last URL the WebView asked to download; the status listener sends game callbacks only once
     * this is non-empty.
     */
    private String mDownloadUrl;
    private WebViewDownloadProgressView4Ad mDownloadProgressView;
    /**
     * When true, tryHandleDownload returns right after starting the download, so it never closes
     * the activity.
     */
    private boolean mDisableDownloadDialog = false;

    private AdWebViewDownloadManager mWebViewDownloadManager;
    private GameDownloadCallback mGameDownloadCallback;
    private WebviewDownloadStatusChangeListener mDownloadStatusChangeListener;
    private H5AppAd mH5AppAd;

    /**
     * Set in initDownload; getWebViewDownloadManager and every bind, unbind and action call depend
     * on it being set first.
     */
    private TTDownloader mTTDownloader;
    private AdDownloadController mAdDownloadController;
    private AdDownloadEventConfig mAdDownloadEvent;

    /**
     * Collects the fragment's launch values and writes them under the Bundle keys that initData
     * and H5AppAd read; every setter returns the builder so calls can be chained.
     */
    public static class ArgumentsBuilder {

        private long mAdId;
        private String mLogExtra;
        private String mUrl;
        private boolean mDisableDownloadDialog;
        private String mDefaultAppName;
        private boolean mIsFromAppAd;
        private String mAppAdAppName;
        private String mAppAdPackageName;
        private String mAppAdDownloadUrl;
        private String mAppAdEventTag;
        private String mAppAdEventExtra;
        private DownloadExtraTag mAppAdExtraName;
        private boolean mAppAdIsSupportMultipleDownload;
        private int mAppIdMultipleChunkCount;
        private int mAppAdDeepLinkMode;
        private String mAppAdDeepLinkOpenUrl;
        private int mAppAdDownloadMode;
        private int mInterceptFlag;
        private int mModelType;

        public ArgumentsBuilder(long adId, String logExtra, String url) {
            mAdId = adId;
            mLogExtra = logExtra;
            mUrl = url;
        }

        public ArgumentsBuilder setDisableDownloadDialog(boolean disableDownloadDialog) {
            mDisableDownloadDialog = disableDownloadDialog;
            return this;
        }

        public ArgumentsBuilder setDefaultAppName(String defaultAppName) {
            mDefaultAppName = defaultAppName;
            return this;
        }

        /**
         * Marks the arguments as coming from an app ad but leaves the extra tag unchanged, so it
         * stays null unless the five-argument overload was used.
         */
        public ArgumentsBuilder withAppAd(String appName,
                                          String packageName,
                                          String downloadUrl,
                                          String eventTag) {
            this.mIsFromAppAd = true;
            mAppAdAppName = appName;
            mAppAdPackageName = packageName;
            mAppAdDownloadUrl = downloadUrl;
            mAppAdEventTag = eventTag;
            return this;
        }

        public ArgumentsBuilder withAppAd(String appName,
                                          String packageName,
                                          String downloadUrl,
                                          String eventTag,
                                          DownloadExtraTag extraTag) {
            this.mIsFromAppAd = true;
            mAppAdAppName = appName;
            mAppAdPackageName = packageName;
            mAppAdDownloadUrl = downloadUrl;
            mAppAdEventTag = eventTag;
            mAppAdExtraName = extraTag;
            return this;
        }

        public ArgumentsBuilder setAppAdEventExtra(String appAdEventExtra) {
            this.mAppAdEventExtra = appAdEventExtra;
            return this;
        }

        public ArgumentsBuilder setAppAdIsSupportMultipleDownload(boolean appAdIsSupportMultipleDownload) {
            mAppAdIsSupportMultipleDownload = appAdIsSupportMultipleDownload;
            return this;
        }

        public ArgumentsBuilder setAppIdmAppIdMultipleChunkCount(int appIdMultipleChunkCount) {
            mAppIdMultipleChunkCount = appIdMultipleChunkCount;
            return this;
        }

        public ArgumentsBuilder setAppAdDeepLink(int appAdDeepLinkMode, String linkUrl) {
            mAppAdDeepLinkMode = appAdDeepLinkMode;
            mAppAdDeepLinkOpenUrl = linkUrl;
            return this;
        }

        public ArgumentsBuilder setDownloadMode(int downloadMode) {
            mAppAdDownloadMode = downloadMode;
            return this;
        }

        public ArgumentsBuilder setInterceptFlag(int interceptFlag) {
            mInterceptFlag = interceptFlag;
            return this;
        }

        public ArgumentsBuilder setModelType(int modelType) {
            mModelType = modelType;
            return this;
        }

        /**
         * The common keys are always written. The app-ad keys are written only when withAppAd was
         * called with a non-empty download URL; for example, withAppAd("Game", "pkg", "", "tag")
         * writes none of them, not even bundle_is_from_app_ad.
         */
        @NonNull
        public Bundle buildArguments() {
            Bundle arguments = new Bundle();
            arguments.putLong("ad_id", mAdId);
            arguments.putString("bundle_download_app_log_extra", mLogExtra);
            arguments.putString("bundle_url", mUrl);
            arguments.putString("bundle_source", mDefaultAppName);
            arguments.putBoolean("bundle_disable_download_dialog", mDisableDownloadDialog);

            arguments.putBoolean("bundle_support_multiple_download", mAppAdIsSupportMultipleDownload);
            arguments.putInt("bundle_multiple_download_chunk_count", mAppIdMultipleChunkCount);
            arguments.putInt("bundle_ad_intercept_flag", mInterceptFlag);
            arguments.putInt("bundle_model_type", mModelType);

            if (mIsFromAppAd && !TextUtils.isEmpty(mAppAdDownloadUrl)) {
                arguments.putBoolean("bundle_is_from_app_ad", mIsFromAppAd);
                arguments.putString("bundle_download_url", mAppAdDownloadUrl);
                arguments.putString("bundle_download_app_name", mAppAdAppName);
                arguments.putParcelable("bundle_download_app_other_name", mAppAdExtraName);
                arguments.putString("bundle_app_ad_event", mAppAdEventTag);
                arguments.putString("bundle_download_app_extra", mAppAdEventExtra);
                arguments.putString("package_name", mAppAdPackageName);
                arguments.putInt("bundle_download_mode", mAppAdDownloadMode);
                arguments.putInt("bundle_link_mode", mAppAdDeepLinkMode);
                arguments.putString("bundle_deeplink_open_url", mAppAdDeepLinkOpenUrl);
            }
            return arguments;
        }

    }

    /**
     * Creates the default progress view only when none exists, so a view handed to
     * setCustomDownloadProgressView beforehand is kept and is not added to mWebViewContainer here.
     * Index 1 places the default view just above the container's first child. The view starts
     * hidden whichever path supplied it.
     */
    @Override
    protected void initView(@NonNull RelativeLayout rootView) {
        super.initView(rootView);
        if (getContext() == null) {
            return;
        }
        if (mDownloadProgressView == null) {
            mDownloadProgressView = getDownloadProgressView();
            mWebViewContainer.addView(mDownloadProgressView , 1);
        }
        mDownloadProgressView.setVisibility(View.GONE);
    }

    /**
     * Returns a bar that fills the parent's width, is 60dp tall and sits on the parent's bottom
     * edge, with 15dp side padding and 10dp top and bottom padding. Subclasses may override it to
     * supply another bar.
     */
    @NonNull
    protected WebViewDownloadProgressView4Ad getDownloadProgressView() {
        WebViewDownloadProgressView4Ad downloadProgressView = new WebViewDownloadProgressView4Ad(getContext());
        int partPadding = (int) UIUtils.dip2Px(getContext(), 15.0f);
        int verticalPadding = (int) UIUtils.dip2Px(getContext(), 10.0f);
        downloadProgressView.setPadding(
            partPadding,
            verticalPadding,
            partPadding,
            verticalPadding
        );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) UIUtils.dip2Px(getContext(), 60.0f)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        downloadProgressView.setLayoutParams(layoutParams);
        return downloadProgressView;
    }

    /**
     * initDownload runs last because it reads mH5AppAd, and the download handlers it installs read
     * mAppName and mDisableDownloadDialog. It also dereferences mDownloadProgressView, so a view
     * must exist before this method runs.
     */
    @Override
    protected void initData(@NonNull Bundle bundle) {
        super.initData(bundle);
        mAppName = bundle.getString("bundle_source");
        mDisableDownloadDialog = bundle.getBoolean("bundle_disable_download_dialog");
        if (mIsFromAppAd) {
            mH5AppAd = new H5AppAd();
            mH5AppAd.extractFields(bundle);
        }
        initDownload();
    }

    /**
     * Pause and resume pair up: this unbinds the listener that onResume bound under the same view
     * hash.
     */
    @Override
    public void onPause() {
        super.onPause();
        tryPauseDownload();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryResumeDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes effect only while no view has been set; after initView has made the default bar, this
     * call is ignored.
     */
    public void setCustomDownloadProgressView(WebViewDownloadProgressView4Ad downloadProgressView4Ad) {
        if (mDownloadProgressView == null) {
            mDownloadProgressView = downloadProgressView4Ad;
        }
    }

    /**
     * Installs the two download entry points, the progress-bar click and the WebView
     * DownloadListener. It then binds the app ad right away only when a download URL is known.
     */
    private void initDownload() {
        mTTDownloader = TTDownloader.inst(getContext().getApplicationContext());
        mGameDownloadCallback = mWebView.getGameDownloadCallback();
        mDownloadProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app-ad path always acts on the app ad's own URL. Otherwise a tap does
                // nothing until the download manager has recorded a download for mAdId.
                if (mIsFromAppAd && mH5AppAd != null) {
                    mTTDownloader.action(mH5AppAd.getAppDownloadUrl(), 2, mAdDownloadEvent, mAdDownloadController);
                } else if (getWebViewDownloadManager().isDownloadInfoExisted(mAdId)) {
                    getWebViewDownloadManager().action(mAdId);
                }
            }
        });
        if (mH5AppAd != null && !TextUtils.isEmpty(mH5AppAd.getAppDownloadUrl())) {
            UIUtils.setViewVisibility(mDownloadProgressView, View.VISIBLE);
            bindH5AppAdDownloadHandler();
        } else {
            UIUtils.setViewVisibility(mDownloadProgressView, View.GONE);
        }
        // contentDisposition and contentLength are dropped; only the URL, user agent and MIME type
        // go on.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                tryHandleDownload(url, userAgent, mimetype);
            }
        });
    }

    /**
     * Sends a WebView download either to the app-ad downloader or to the web download manager. Any
     * exception thrown along the way is caught and discarded, so a failed start leaves the page as
     * it is.
     */
    private void tryHandleDownload(String url, String userAgent, String mimetype) {
        try {
            // Stored before the activity check, so the game callbacks see this URL even when the
            // method returns early.
            mDownloadUrl = url;
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            String originUrl = null;
            if (mWebView != null) {
                originUrl = mWebView.getUrl();
            }
            JSONObject downloadEventExtraInfo = WebViewDownloadHelper.generateWebViewDownloadEventData(
                activity,
                mAdId,
                mLogExtra,
                mDownloadUrl,
                originUrl,
                mUrl
            );
            if (mIsFromAppAd && mH5AppAd != null) {
                mTTDownloader.action(mH5AppAd.getAppDownloadUrl(), 2, mAdDownloadEvent, mAdDownloadController);
            } else {
                // Prefers the app ad's name when an H5AppAd exists and falls back to the
                // bundle_source value.
                String appName = mH5AppAd != null ? mH5AppAd.getAppName() : mAppName;
                AdWebViewDownloadManager adWebViewDownloadManager = getWebViewDownloadManager();
                Dialog downloadDialog = adWebViewDownloadManager.tryStartDownload(
                    activity,
                    userAgent,
                    mDisableDownloadDialog,
                    DownloadModelFactory.createWebViewDownloadModel(
                        mAdId, mLogExtra, appName, mDownloadUrl, userAgent, mimetype, downloadEventExtraInfo
                    ),
                    getDownloadStatusChangeListener(),
                    mDownloadProgressView.hashCode()
                );
                if (mDisableDownloadDialog) {
                    return;
                }
                // With dialogs enabled, a null dialog means the manager showed nothing. If the
                // WebView also has no history to return to and the activity is still running, the
                // host activity is closed.
                if (downloadDialog == null && !mWebView.hasVisitedHistory() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the app ad's model, controller and event config, binds the listener under the
     * progress view's hash, then logs a detail_show event. The controller and event config are
     * kept in fields because the click and download paths pass them to action later.
     */
    private void bindH5AppAdDownloadHandler() {
        FragmentActivity activity = getActivity();
        if (mH5AppAd != null && activity != null) {
            String originUrl = "";
            if (mWebView != null) {
                originUrl = mWebView.getUrl();
            }
            // Set before the model is built, so the model gets the current page URL and the launch
            // URL. An empty string is used when no WebView exists.
            mH5AppAd.setExtra(originUrl, mUrl);
            AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(mH5AppAd);
            mAdDownloadController = DownloadControllerFactory.createDownloadController(mH5AppAd);
            mAdDownloadEvent = DownloadEventFactory.createLandingPageDownloadEvent(
                mH5AppAd.getAppEvent(), true, mH5AppAd.getDownloadExtraName()
            );
            mTTDownloader.bind(
                (Activity) activity,
                mDownloadProgressView.hashCode(),
                getDownloadStatusChangeListener(),
                downloadModel
            );

            // The download extra is used as the event id when it parses as a long: "12345" gives
            // 12345. A null or non-numeric value such as "abc" throws, and the app ad's own id is
            // used instead.
            long adId;
            try {
                adId = Long.valueOf(mH5AppAd.getAppDownloadExtra());
            } catch (Exception e) {
                adId = mH5AppAd.getId();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_ad_event", "1");
                jsonObject.put("log_extra", mH5AppAd.getLogExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String event = mH5AppAd.getAppEvent();
            // An empty app event tag falls back to "embeded_ad" as the event label.
            if (TextUtils.isEmpty(event)) {
                event = "embeded_ad";
            }
            AdWebViewBaseGlobalInfo
                    .getEventListener()
                    .onEvent("", event, "detail_show", adId, 0L, jsonObject);
        }
    }

    /**
     * Does nothing unless mAdId is positive and an activity exists. The app ad is rebound with a
     * freshly built model. A web download is rebound only when the manager knows mAdId, and the
     * bar shows only if bind returns true and the global landing-page setting also allows it.
     */
    private void tryResumeDownload() {
        Activity activity = getActivity();
        if (mAdId > 0 && activity != null) {
            if (mIsFromAppAd && mH5AppAd != null) {
                mTTDownloader.bind(mDownloadProgressView.hashCode(), getDownloadStatusChangeListener(), DownloadModelFactory.createDownloadModel(mH5AppAd));
            } else {
                if (getWebViewDownloadManager().isDownloadInfoExisted(mAdId)) {
                    boolean isProgressBarVisible = getWebViewDownloadManager().bind(activity, mAdId, mLogExtra, getDownloadStatusChangeListener(), mDownloadProgressView.hashCode());
                    isProgressBarVisible = isProgressBarVisible && AdWebViewGlobalInfo.getDownloadSettings().isLandingPageProgressBarVisible();
                    UIUtils.setViewVisibility(mDownloadProgressView, isProgressBarVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * The web manager is unbound for every positive mAdId, including app ads, so a binding made on
     * either path is released.
     */
    private void tryPauseDownload() {
        if (mAdId <= 0) {
            return;
        }
        if (mIsFromAppAd && mH5AppAd != null) {
            // Unbinding uses the same app ad URL that the bind used.
            mTTDownloader.unbind(mH5AppAd.getAppDownloadUrl(), mDownloadProgressView.hashCode());
        }
        getWebViewDownloadManager().unbind(mAdId, mDownloadProgressView.hashCode());
    }

    /**
     * Creates one listener per fragment and reuses it, so each resume binds the same instance and
     * its lastPercent survives between binds.
     */
    private WebviewDownloadStatusChangeListener getDownloadStatusChangeListener() {
        if (mDownloadStatusChangeListener == null) {
            mDownloadStatusChangeListener = createDownloadStatusChangeListener();
        }
        return mDownloadStatusChangeListener;
    }

    /**
     * Factory hook for subclasses; the getter calls it at most once per fragment.
     */
    protected WebviewDownloadStatusChangeListener createDownloadStatusChangeListener() {
        return new WebviewDownloadStatusChangeListener();
    }

    /**
     * Lazily fetched from mTTDownloader, so it must not be called before initDownload has set
     * mTTDownloader.
     */
    public AdWebViewDownloadManager getWebViewDownloadManager() {
        if (mWebViewDownloadManager == null) {
            mWebViewDownloadManager = mTTDownloader.getAdWebViewDownloadManager();
        }
        return mWebViewDownloadManager;
    }

    /**
     * Maps download status callbacks to progress-bar states: idle 0, active 1, paused 2, finished
     * 3, installed 4, failed 5. When a game callback and a download URL are both present, it also
     * forwards start, progress and completion to the page.
     */
    public class WebviewDownloadStatusChangeListener implements DownloadStatusChangeListener {
        /**
         * Percent at the last progress forwarded to the game callback; active and paused updates
         * share it.
         */
        private int lastPercent = 0;
        private final int NOTIFY_GAP = 20;

        public WebviewDownloadStatusChangeListener() {
        }

        @Override
        public void onIdle() {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setState(0);
            }
        }

        /**
         * Makes the bar visible only when a game callback is reported, and it skips the
         * isUpdateViewStateEnabled check that the other callbacks use.
         */
        @Override
        public void onDownloadStart(@NonNull DownloadModel model, DownloadController downloadController) {
            if (mGameDownloadCallback != null && !TextUtils.isEmpty(mDownloadUrl)) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mGameDownloadCallback.callWebGameStart(mDownloadUrl);
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setStateAndProgress(1, percent);
            }
            if (mGameDownloadCallback != null && !TextUtils.isEmpty(mDownloadUrl)) {
                if (checkProgress(percent)) {
                    mGameDownloadCallback.callWebGameDownloadProgress(mDownloadUrl, percent);
                }
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setStateAndProgress(2, percent);
            }
            if (mGameDownloadCallback != null && !TextUtils.isEmpty(mDownloadUrl)) {
                if (checkProgress(percent)) {
                    mGameDownloadCallback.callWebGameDownloadProgress(mDownloadUrl, percent);
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setState(5);
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadShortInfo) {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setState(4);
            }
            if (mGameDownloadCallback != null && !TextUtils.isEmpty(mDownloadUrl)) {
                mGameDownloadCallback.callWebGameComplete(mDownloadUrl);
            }
        }

        /**
         * Both the finished and installed callbacks report completion to the game, so one download
         * can trigger callWebGameComplete twice.
         */
        @Override
        public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
            if (isUpdateViewStateEnabled()) {
                mDownloadProgressView.setVisibility(View.VISIBLE);
                mDownloadProgressView.setState(3);
            }
            if (mGameDownloadCallback != null && !TextUtils.isEmpty(mDownloadUrl)) {
                mGameDownloadCallback.callWebGameComplete(mDownloadUrl);
            }
        }

        /**
         * Views are touched only while the fragment is added and a bar exists. App ads always
         * update it; other pages update it only when the global landing-page setting allows.
         */
        private boolean isUpdateViewStateEnabled() {
            return isAdded() && mDownloadProgressView != null &&
                    (mIsFromAppAd || AdWebViewGlobalInfo.getDownloadSettings().isLandingPageProgressBarVisible());
        }

        /**
         * Allows the first update from 3% up, then one each time progress has risen at least
         * NOTIFY_GAP points. For example, 2 is rejected, 3 passes (last becomes 3), 15 is
         * rejected, and 23 passes (last becomes 23). A drop in progress never passes until it
         * climbs 20 above last.
         */
        private boolean checkProgress(int progress) {
            if ((progress - lastPercent >= NOTIFY_GAP) || (lastPercent == 0 && progress >= 3)) {
                lastPercent = progress;
                return true;
            } else {
                return false;
            }
        }
    }
}
