package com.garreza.plus.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.receivers.DownloadReceiver;
import com.garreza.plus.uimodule.prompt.PromptBuilder;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.TitleBar;
import com.garreza.plus.uimodule.widget.ConfirmDialog;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.NetworkUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StatusBarUtil;
import com.lm.components.utils.ToastUtils;

/**
 * Shows one URL from the intent extras in a WebView. It has a reload view for load errors, an
 * optional exit prompt, and download prompts that hand off to DownloadManager.
 */
public class WebViewActivity extends TipsHostActivity {

    public static final String TAG = "WebViewActivity";

    public static final String EXTRA_PARAM1 = "param1";
    public static final String EXTRA_PARAM2 = "param2";
    public static final String EXTRA_PARAM3 = "param3";
    public static final String EXTRA_DOWNLOAD_ALERT_TITLE = "download_file_alert_title";
    public static final int ALERT_TYPE_DEFAULT = 0;
    public static final int ALERT_TYPE_MOBILE = 1;
    public static final int BYTES_PER_MB = 1024 * 1024;
    public static final int REQUEST_CODE_EXIT_CONFIRM = 1001;

    private String title;
    private String url;
    private int alertType = ALERT_TYPE_DEFAULT;
    /**
     * Fixed at 100 percent, so page text renders at its normal size.
     */
    private final int textZoom = 100;
    private boolean mIsError = false;
    Handler mHandler = new Handler(Looper.getMainLooper());
    protected WebView webView;
    private TextView reloadText;
    private LinearLayout loadingContainer;
    protected TitleBar titleBar;
    private boolean dialogShowing = false;
    private boolean confirmOnExit = true;

    public static void start(Activity activity, String title, String url, boolean showExitPrompt) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAM1, title);
        bundle.putString(EXTRA_PARAM2, url);
        bundle.putBoolean(EXTRA_PARAM3, showExitPrompt);
        // Every launch through start sets ALERT_TYPE_MOBILE, so download prompts opened from here
        // show the fixed file label instead of the guessed name.
        bundle.putInt(EXTRA_DOWNLOAD_ALERT_TITLE, ALERT_TYPE_MOBILE);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startWithPrompt(Activity activity, String title, String url) {
        start(activity, title, url, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarLightMode(this, false);
    }

    @Override
    protected void initContent(FrameLayout frameLayout, Bundle savedInstanceState) {
        initData();
        webView = (WebView) findViewById(R.id.wv_fu_container);
        reloadText = (TextView) findViewById(R.id.tv_reloading);
        loadingContainer = (LinearLayout) findViewById(R.id.ll_loading_container);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmOnExit) {
                    showDialog();
                } else {
                    finish();
                }
            }
        });
        reloadText.setOnClickListener(reloadClickListener);
        initWebView();
    }

    /**
     * Hides the keyboard first so it does not cover the prompt. Setting dialogShowing lets the
     * next back press dismiss the prompt instead of opening another one. The answer arrives in
     * onFragmentResult under REQUEST_CODE_EXIT_CONFIRM.
     */
    private void showDialog() {
        //关闭会话时，让输入法隐藏
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        PromptBuilder builder = new PromptBuilder();
        builder.setContent(getString(R.string.session_banner_dialog_content));
        builder.setPositive(getString(R.string.str_ok));
        builder.setCancelText(getString(R.string.str_cancel));
        builder.setNeedAnim(false);
        startFragment(REQUEST_CODE_EXIT_CONFIRM, builder);
        dialogShowing = true;
    }

    private void initData() {
        title = getIntent().getStringExtra(EXTRA_PARAM1);
        url = getIntent().getStringExtra(EXTRA_PARAM2);
        // A missing extra reads as true, so the exit prompt is shown unless the caller passes
        // false.
        confirmOnExit = getIntent().getBooleanExtra(EXTRA_PARAM3, true);
        alertType = getIntent().getIntExtra(EXTRA_DOWNLOAD_ALERT_TITLE, ALERT_TYPE_DEFAULT);
        // Must run after url is read and before initWebView loads it, so the substituted URL is
        // the one loaded.
        replaceUid();
    }


    void setWebViewVisible(boolean visible) {
        webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setLoadingVisible(boolean visible) {
        loadingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setReloadVisible(boolean visible) {
        reloadText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * reloadPage calls this too. Each reload therefore reapplies the settings and clients and
     * loads url again from the start.
     */
    void initWebView() {
        webView.setWebViewClient(mWebViewClient);
        webView.getSettings().setTextZoom(textZoom);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        //设置是否显示缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置流式排版
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(webChromeClient);
        //支持下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                showDownloadDialog(url, contentDisposition, mimetype, contentLength);
            }
        });
        webView.loadUrl(url);
    }


    private void showDownloadDialog(final String url, final String contentDisposition, final String mimeType, final long contentLength) {
        // The network type is read once, when the prompt opens. The same value later decides which
        // networks the download may use.
        int networkType = NetworkUtils.getConnectedType(AppContextHolder.getInstance().getContext());
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        String prompt = buildDownloadMessage(networkType, fileName, contentLength);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(prompt);
        dialog.setConfirmText(getString(R.string.str_ok));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload(networkType, url, contentDisposition, mimeType);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling the prompt also closes the activity.
        dialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // A finishing activity gets no dialog, because its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Network type 1 is mobile. The size is whole megabytes by integer division, e.g. 5,767,168 /
     * 1,048,576 = 5.5, shown as "(5MB)?". Anything under 1 MB shows "(0MB)?". A size of 0 or less
     * drops the size and ends with "?".
     */
    private String buildDownloadMessage(int networkType, String fileName, long contentLength) {
        String prompt;
        if (alertType == ALERT_TYPE_MOBILE) {
            fileName = "能赚钱的火山小视频";
        }
        switch (networkType) {
            case 1:
                // 移动网络下提示文件大小
                prompt = "当前处于移动网络，是否下载" + fileName;
                if (contentLength > 0) {
                    prompt += "(" + (int) (contentLength / BYTES_PER_MB) + "MB)?";
                } else {
                    prompt += "?";
                }
                break;
            case 2:
                prompt = "是否下载" + fileName + "?";
                break;
            default:
                prompt = "是否下载" + fileName + "?";
                break;
        }
        return prompt;
    }

    private void startDownload(int networkType, String url, String contentDisposition, String mimeType) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Mobile data is allowed only when the prompt was shown on a mobile connection. Otherwise
        // the download is limited to Wi-Fi.
        if (1 == networkType) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setTitle("下载" + fileName);
        request.setMimeType(mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "FaceU/" + fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            long lastDownloadId = downloadManager.enqueue(request);
            // Only downloads started from this one page register their id with DownloadReceiver,
            // under key 16.
            if ("http://d.video-app.example/2Rb6/".equals(this.url)) {
                DownloadReceiver.putDownloadId(16, lastDownloadId);
            }
        } else {
            ToastUtils.makeText(AppContextHolder.getInstance().getContext(), "获取下载服务失败", Toast.LENGTH_SHORT).show();
        }
        // The activity closes whether the download was queued or the service was missing.
        finish();
    }


    View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            reloadPage();
        }
    };

    /**
     * mIsError is cleared after initWebView. loadUrl only starts the load, so error callbacks for
     * the new attempt come later and can set it again.
     */
    void reloadPage() {
        setReloadVisible(false);
        setLoadingVisible(true);
        initWebView();
        mIsError = false;
    }


    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            setWebViewVisible(true);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //使用https的时候出现SSL问题
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // mIsError is set only by the error callbacks for the main URL. The loading view is
            // hidden on either branch.
            if (mIsError) {
                setReloadVisible(true);
            } else {
                setLoadingVisible(false);
            }
            setLoadingVisible(false);

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a failure of the main document switches to the reload view. The request URL
                // must equal url exactly, and failures of sub-resources are ignored.
                if (webResourceRequest.getUrl().toString().equals(url)) {
                    mIsError = true;
                    setReloadVisible(true);
                    setLoadingVisible(false);
                    setWebViewVisible(false);
                }

            }

        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (webResourceRequest.getUrl().toString().equals(url)) {
                    mIsError = true;
                    // The reload view appears 2000 ms after the HTTP error. onDestroy removes this
                    // pending runnable.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setReloadVisible(true);
                            setLoadingVisible(false);
                            setWebViewVisible(false);

                        }
                    }, 2000);
                }


            }
        }
    };


    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            Logger2.debug(TAG, "TITLE=" + title);
            // The page's own title is used only when no title came in the intent.
            if (ParseUtils.isEmpty(WebViewActivity.this.title)) {
                titleBar.setTitle(title);
            }
        }
    };

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle, Bundle fragResultData) {
        // Any result from the exit prompt clears dialogShowing. Only RESULT_OK closes the
        // activity.
        if (REQUEST_CODE_EXIT_CONFIRM == requestCode) {
            dialogShowing = false;
            if (Activity.RESULT_OK == resultCode) {
                finish();
            }
        }
        super.onFragmentResult(requestCode, resultCode, bundle, fragResultData);
    }

    @Override
    public void onBackPressed() {
        if (!confirmOnExit) {
            super.onBackPressed();
            return;
        }
        if (!dialogShowing) {
            showDialog();
        } else {
            super.onBackPressed();
            dialogShowing = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed error runnable so it cannot touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        Logger2.debug(TAG, "onDestroy");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause");
    }

    private void replaceUid() {
        // The placeholder must come after at least one character. Every occurrence is replaced
        // with the MD5 of the user id. With an empty user id, url keeps the placeholder.
        if (!ParseUtils.isEmpty(url) && url.indexOf("__UID__") > 0) {
            String mUid = DeviceInfo.getUserId();
            if (!ParseUtils.isEmpty(mUid)) {
                url = url.replace("__UID__", ScreenUtils.md5(mUid));
            }
            Logger2.debug(TAG, "final mTargetUrl = " + url);
        }
    }
}
