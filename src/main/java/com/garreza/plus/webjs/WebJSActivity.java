/*
 * Shows a web page in a fragment under a title bar, with a slide-up camera/gallery menu serving
 * the page's file chooser and a lazily built share panel. onCreate copies the target address from
 * a command URI or url extra into the page-URL extra. initContent either builds the fragment from
 * the intent's BUNDLE_EXTRA (isByteDanceWebView mode) or, after a once-per-process core setup,
 * stamps and fills that URL and loads it. Page messages arrive as intercepted custom-scheme URLs,
 * are decoded in parseMsgQueue and sent to JsTaskDispatcher, attached with a JsCallbackHandler in
 * onCreate and detached in onDestroy.
 */
package com.garreza.plus.webjs;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.decorate.ShareHelper;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mc.preview.setting.module.more.feedback.MyFbActivity;
import com.garreza.plus.share.ShareItem;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.splash.web.JsWebFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.widget.PermissionDialog;
import com.garreza.plus.webjs.tasks.ClientShareManager;
import com.garreza.plus.webjs.widget.MenuChooseLayout;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.permission.PermissionManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.StringUtils;
import com.lemon.brush.file.LaunchStatsReporter;
import com.lemon.ltcommon.permission.ConnectivityListener;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lm.components.share.facebook.FacebookConfig;
import com.lm.components.share.instagram.InstagramConfig;
import com.lm.components.share.line.LineConfig;
import com.lm.components.share.more.MoreShare;
import com.lm.components.share.qq.QqShareDispatcher;
import com.lm.components.share.qq.QqShareRouter;
import com.lm.components.share.twitter.TwitterConfig;
import com.lm.components.share.wechat.WxShareDispatcher;
import com.lm.components.share.wechat.WxShareRouter;
import com.lm.components.share.weibo.WeiboShareDispatcher;
import com.lm.components.share.whatsapp.WhatsAppShare;
import com.lm.components.share.zalo.ZaloShare;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.ParseUtils;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebJSActivity extends TipsHostActivity
        implements View.OnClickListener, ShareViewProvider {
    /**
     * Compared with optString("isShow") in handleToggleShare; org.json renders a boolean true as
     * this same text, so both true and "true" from the page show the share button.
     */
    private static final String TRUE = "true";

    private FrameLayout webContainer;
    private View fadeView;
    private TextView closeButton;
    private TextView feedbackButton;
    private TextView backButton;
    private ProgressBar loadingView;
    private TextView titleText;
    private MenuChooseLayout menuLayout;
    /**
     * Bottom menu height in pixels, 0 until menuLayoutListener sees the first non-zero laid-out
     * height; animateMenu slides the menu by exactly this distance.
     */
    private int menuHeight;
    private TextView shareButton;
    /**
     * Set while a menu animation runs, and fadeClickListener ignores taps meanwhile so no second
     * animation starts mid-slide. It is cleared in onAnimationEnd, except when the activity is
     * finishing.
     */
    private boolean animating = false;
    private TextView reloadingText;
    private boolean mIsError = false;
    /**
     * Bound to the main looper so the delayed core-setup fallback posted by prepareWebView runs on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional launch extras forwarded with every dispatched page message and click report; they
     * stay empty when the intent lacks them.
     */
    private String projectName = "";
    private String enterFrom = "";
    private boolean isByteDanceWebView = false;
    private boolean needGoMain = true;

    private String currentUrl = "";
    /**
     * Static, so shared by every instance in the process: once set, later activities skip
     * prepareWebView and load at once in initSettings. Both the fallback runnable and
     * X5InitListener check and set it before calling initWebView, so whichever path sets it first
     * loads the page and the other does nothing.
     */
    private static boolean coreInitialized;
    /**
     * Null until setupWebFragment runs; uses are null-checked because outside isByteDanceWebView
     * mode the fragment is created only after core setup finishes.
     */
    private WebViewProxy webFragment;

    private static final String SCHEMA_PREFIX = "bytedance://";

    /**
     * Placeholders that fillUrlPlaceholders replaces in pageUrl; a missing device value becomes
     * the text "null".
     */
    private static final String uidPlaceholder = "__UID__";
    private static final String didPlaceholder = "__DID__";
    private static final String regionPlaceholder = "__REGION__";
    private static final String channelPlaceholder = "";
    /**
     * Query marker that addCacheTimestamp extends with a cache_ts value, in both plain and
     * URL-encoded form.
     */
    private static final String cacheTsParam = "add_cache_ts=true";
    private static final String TAG = "WebJSActivity";
    private static final String playStoreUrl = "https://play.google.com/store/apps/details";
    private static final String marketUrl = "market://details";
    /**
     * Set by createImageFile just before a camera launch and read back in onActivityResult for
     * request 12; only the latest capture's path is kept.
     */
    private String photoPath;//原始图片路径
    private PermissionDialog permissionDialog;
    private ShareView shareView;

    /**
     * Page address from the intent, rewritten in place by addCacheTimestamp and
     * fillUrlPlaceholders before loading, and also passed to the back and share click reports.
     */
    private String pageUrl;
    /**
     * Pending file-chooser callback from onShowFileChooser; it is answered with the chosen Uri or
     * null by onMenuHidden, handleCaptureResult or a repeat chooser request, and then cleared or
     * replaced.
     */
    private ValueCallback<Uri[]> fileUriCallback;
    /**
     * Single-Uri variant, answered alongside fileUriCallback in onActivityResult and onMenuHidden.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Cancel also answers the pending chooser with null via onMenuHidden; album and camera choices
     * only hide the menu and keep the callback pending until onActivityResult delivers a result.
     */
    private MenuChooseLayout.OnMenuChooseListener menuListener = new MenuChooseLayout.OnMenuChooseListener() {
        @Override
        public void onCancel() {
            setMenuVisible(false);
            onMenuHidden();
        }

        @Override
        public void onAlbumChoose() {
            openGallery();
            setMenuVisible(false);
        }

        @Override
        public void onPhotoTake() {
            openCamera();
            setMenuVisible(false);
        }
    };
    /**
     * A tap on the dim overlay closes whichever panel is open, menu first; closing the menu this
     * way answers the file chooser with null.
     */
    private View.OnClickListener fadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (animating) {
                return;
            }
            if (isMenuVisible()) {
                setMenuVisible(false);
                onMenuHidden();
            } else if (isShareVisible()) {
                hideShareView();
            }
        }
    };

    /**
     * Swaps the web content for the tap-to-reload text and back; the text's click handler in
     * initViews calls this with false after reloading.
     */
    void showReloadView(boolean show) {
        reloadingText.setVisibility(show ? View.VISIBLE : View.GONE);
        webFragment.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Captures the menu's height once layout gives it a non-zero value, then unregisters on API 16
     * and up; on older versions it stays registered and refreshes menuHeight on each layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener menuLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (menuLayout.getHeight() > 0) {
                        menuHeight = menuLayout.getHeight();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a usable WebView the activity closes at once; super.onCreate is still called
        // first, as Activity requires.
        if (!ScreenUtils.isWebViewAvailable(this)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        Intent intent1 = getIntent();
        // Both flags come from the launch intent; need_go_main defaults to true, so goBack opens
        // MainActivity on leaving unless the caller turns it off.
        isByteDanceWebView = intent1.getBooleanExtra("is_byteDance_webView", false);
        needGoMain = intent1.getBooleanExtra("need_go_main", true);

        // For command-URI or url-extra launches outside isByteDanceWebView mode, the target
        // address is copied into the web_js_activity_arg_page_url extra that initSettings reads;
        // this happens before super.onCreate runs.
        if (intent1.getExtras() != null && !isByteDanceWebView) {
            Uri cmdUri = intent1.getParcelableExtra("uri_cmd_full");
            if (cmdUri != null &&
                    ("web".equals(cmdUri.getHost()) ||
                            "jumptobrowser".equals(cmdUri.getHost()))) {
                String link = cmdUri.getQueryParameter("url");
                // A url value of "config" is replaced by a string read from KeyValueStore; if that
                // is empty too, the activity finishes.
                if ("config".equals(link)) {
                    link = KeyValueStore.getInstance().getString(20195, "");
                }

                if (ParseUtils.isEmpty(link)) {
                    // finish() only schedules closing: onCreate still goes on to super.onCreate
                    // and the dispatcher attach.
                    finish();
                } else {
                    intent1.putExtra("web_js_activity_arg_page_url", link);
                }
            } else if (intent1.hasExtra("url")) {
                String linkUrl = intent1.getStringExtra("url");
                if (ParseUtils.isEmpty(linkUrl)) {
                    finish();
                } else {
                    Logger2.info(TAG, "linkUrl:" + linkUrl);
                    intent1.putExtra("web_js_activity_arg_page_url", linkUrl);
                }
            }
        }
        if (intent1.hasExtra("web_js_project_name")) {
            projectName = intent1.getStringExtra("web_js_project_name");
        }
        if (intent1.hasExtra("brush_enter_from")) {
            enterFrom = intent1.getStringExtra("brush_enter_from");
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);

        // Registers this activity and a new JsCallbackHandler with the shared dispatcher; the
        // matching detach is in onDestroy.
        JsTaskDispatcher.Companion.getDispatcher().attach(new JsCallbackHandler(), this);
    }

    /**
     * Sets the target class and the isByteDanceWebView extra on the caller's own intent, so every
     * other extra it carries (url, uri_cmd_full, BUNDLE_EXTRA, titles) reaches onCreate as given.
     */
    public static void start(Activity context, Intent intent, boolean byteDanceWebView) {
        intent.setClass(context, WebJSActivity.class);
        intent.putExtra("is_byteDance_webView", byteDanceWebView);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, Intent intent, boolean byteDanceWebView, int requestCode) {
        intent.setClass(context, WebJSActivity.class);
        intent.putExtra("is_byteDance_webView", byteDanceWebView);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_js_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initContent(FrameLayout layout, Bundle savedInstanceState) {

        initViews();
        bindListeners();
        if (!isByteDanceWebView) {
            initSettings();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        backButton = findViewById(R.id.tv_web_backhome);
        closeButton = findViewById(R.id.tv_web_close);
        titleText = findViewById(R.id.tv_web_title);
        shareButton = findViewById(R.id.tv_web_share);
        feedbackButton = findViewById(R.id.tv_web_my_feedback);

        closeButton.setVisibility(View.GONE);

        menuLayout = findViewById(R.id.menu_choose_container);
        fadeView = findViewById(R.id.bg_fade_view);
        loadingView = findViewById(R.id.loading_view);
        reloadingText = findViewById(R.id.tv_reloading);
        webContainer = findViewById(R.id.js_webview_container);
        // Reload tap reloads the page, clears the error flag and shows the web content again; it
        // does nothing until the fragment exists.
        reloadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webFragment != null) {
                    webFragment.reload();
                    mIsError = false;
                    showReloadView(false);
                }
            }
        });
        initShareButton();
        // In isByteDanceWebView mode the title comes from key_title and the fragment is built at
        // once from the launch intent's BUNDLE_EXTRA; a splash launch also records splash as the
        // enter source for stats.
        if (isByteDanceWebView) {
            String title = getIntent().getStringExtra("key_title");

            // 从splash来的，统计enterFrom为splash
            boolean isFromSplash = getIntent().getBooleanExtra("key_is_from_splash", false);
            if (isFromSplash) {
                LaunchStatsReporter.INSTANCE.updateEnterFrom("splash");
            }

            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            setupWebFragment();
        }
        initFeedbackButton();

    }


    /**
     * Builds a JsWebFragment from the nested BUNDLE_EXTRA bundle and puts it into the web
     * container; with no intent extras at all it returns early and webFragment stays null.
     */
    private void setupWebFragment() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        JsWebFragment jsWebFragment = new JsWebFragment();
        jsWebFragment.setArguments(bundle.getBundle("BUNDLE_EXTRA"));
        jsWebFragment.setPageClients(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with SCHEMA_PREFIX plus this path carry the page's queued bridge
                // messages after the '&'; the remainder goes to parseMsgQueue and returning true
                // keeps the WebView from navigating there. Any other URL returns false and loads
                // normally.
                String queuePrefix = SCHEMA_PREFIX + "private/setresult/SCENE_FETCHQUEUE&";
                if (url != null && url.startsWith(queuePrefix)) {
                    parseMsgQueue(url.substring(queuePrefix.length()));
                    return true;
                }
                return false;
            }
        }, new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier chooser still waiting is answered with null before the new callback
                // is stored; returning true tells the WebView the app shows its own picker, the
                // slide-up menu.
                if (fileUriCallback != null) {
                    fileUriCallback.onReceiveValue(null);
                }
                fileUriCallback = filePathCallback;
                setMenuVisible(true);
                return true;
            }
        });
        // commit() only schedules the transaction; webFragment is assigned right after, so later
        // loadUrl, back and lifecycle calls go to this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.js_webview_container, jsWebFragment).commit();
        this.webFragment = jsWebFragment;

    }

    private void initShareButton() {
        // The share button starts hidden; the page shows it through the LMToggleMenuShare message
        // handled in handleToggleShare.
        shareButton.setVisibility(View.GONE);
        shareButton.setTextColor(Color.BLACK);
        shareButton.setOnClickListener(this);
    }

    private void initFeedbackButton() {
        // The feedback button appears only in the four listed feedback regions, and only when the
        // launch intent sets web_js_activity_arg_has_feedback to true.
        if (DeviceInfo.isFeedbackRegionA() ||
                DeviceInfo.isFeedbackRegionB() ||
                DeviceInfo.isFeedbackRegionC() ||
                DeviceInfo.isFeedbackRegionD()) {
            boolean hasFeedback = getIntent().getBooleanExtra("web_js_activity_arg_has_feedback", false);
            if (!hasFeedback) {
                return;
            }

            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setOnClickListener(this);
        }
    }

    private void setShareButtonVisible(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        // menuHeight stays 0 until the layout listener registered here has seen the menu measured.
        menuLayout.setListener(menuListener);
        fadeView.setOnClickListener(fadeClickListener);
        menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(menuLayoutListener);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    private void initSettings() {
        // Outside isByteDanceWebView mode an empty page URL closes the activity. The first
        // activity in the process waits for core setup in prepareWebView; later ones load at once
        // because coreInitialized is static.
        pageUrl = getIntent().getStringExtra("web_js_activity_arg_page_url");
        if (ParseUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }

        if (!coreInitialized) {
            prepareWebView();
        } else {
            initWebView();
        }
    }

    @Override
    public void onClick(View v) {
        // Back and share taps are reported with pageUrl and projectName before acting. Close
        // always finishes, and in isByteDanceWebView mode also opens MainActivity whatever
        // need_go_main says.
        switch (v.getId()) {
            case R.id.tv_web_backhome:
                ClientShareManager.getInstance().reportClickReturnOption(pageUrl, projectName);
                goBack();
                break;
            case R.id.tv_web_close:
                if (isByteDanceWebView) {
                    goToMain();
                }
                finish();
                break;
            case R.id.tv_web_share:
                ClientShareManager.getInstance().reportClickShareOption(pageUrl, projectName);
                shareWeb();
                break;
            case R.id.tv_web_my_feedback:
                openFeedback();
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Steps back in web history while possible; only at the first page does it close, opening
     * MainActivity first when isByteDanceWebView and needGoMain are both true.
     */
    private void goBack() {
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            if (isByteDanceWebView && needGoMain) {
                goToMain();
            }
            this.finish();
        }
    }

    private void openFeedback() {
        Intent i = new Intent(this, MyFbActivity.class);
        this.startActivity(i);
    }

    /**
     * ShareViewProvider hooks: the share panel is created on first request, and the title TextView
     * is handed out through the same interface.
     */
    @NotNull
    @Override
    public ShareView getShareView() {
        return getOrCreateShareView();
    }

    @NotNull
    @Override
    public TextView getTextView() {
        return titleText;
    }

    /**
     * Handler the dispatcher receives in onCreate; each call brings a bridge method name, its JSON
     * params and the page's callback id. closeWebView finishes the activity, LMToggleMenuShare
     * updates the share button before answering, the other listed names are answered through
     * JsBridgeCallbacks (some via sendCallbackWithConnection), and unknown names are ignored.
     * Returning null stands for Kotlin's Unit when called from Java.
     */
    private class JsCallbackHandler implements Function3<String, JSONObject, String, Unit> {

        @Override
        public Unit invoke(String method, JSONObject params, String callbackId) {
            switch (method) {
                case "closeWebView":
                    finish();
                    break;
                case "setPageTitle":
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                case "isAppInstalled":
                    JsBridgeCallbacks.sendCallbackWithConnection(webFragment, callbackId, params);
                    break;
                case "downloadApp":
                    JsBridgeCallbacks.sendCallbackWithConnection(webFragment, callbackId, params);
                    break;
                case "getNetwork":
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                case "launchApp":
                    JsBridgeCallbacks.sendCallbackWithConnection(webFragment, callbackId, params);
                    break;
                case "LMGetInfo":
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                case "LMShare":
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                case "LMMenuShare":
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                case "LMToggleMenuShare":
                    handleToggleShare(params);
                    JsBridgeCallbacks.sendCallback(webFragment, callbackId, params);
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    private void openMarket(String storeLink) {
        if (ParseUtils.isEmpty(storeLink)) {
            return;
        }

        PackageManager packageManager = this.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(marketUrl + "?id=" + storeLink));
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse(playStoreUrl + "?id=" + storeLink));
            startActivity(intent);
        }
    }

    private boolean isStoreUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains(playStoreUrl) || url.contains(marketUrl));
    }

    /**
     * Decodes the intercepted payload as Base64 without line wrapping, reads it as a JSON array
     * and dispatches each entry that has a non-empty __msg_type and func, with its params,
     * __callback_id (null when absent), projectName and enterFrom. An entry without __msg_type
     * throws and abandons the rest of the batch; the error's cause goes to ErrorReporter.
     */
    private void parseMsgQueue(String msg) {
        try {
            final byte[] decode = Base64.decode(msg, Base64.NO_WRAP);
            final String decodeStr = new String(decode);

            final JSONArray jsonArray = new JSONArray(decodeStr);
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String msgType = jsonObject.getString("__msg_type");
                final String callbackId = jsonObject.optString("__callback_id", null);
                final String func = jsonObject.optString("func");
                final JSONObject params = jsonObject.optJSONObject("params");
                final int eventType = jsonObject.optInt("");
                if (!StringUtils.isEmpty(msgType) && !StringUtils.isEmpty(func)) {
                    JsTaskDispatcher.Companion.getDispatcher().dispatch(func, params, this, callbackId, projectName, enterFrom);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e.getCause());
        }
    }

    /**
     * Read from the view itself, so this turns true as soon as animateMenu starts showing and
     * false only after the hide animation ends.
     */
    private boolean isMenuVisible() {
        return menuLayout != null && menuLayout.getVisibility() == View.VISIBLE;
    }

    private void setMenuVisible(boolean show) {
        animateMenu(show, menuHeight, menuLayout);
    }

    /**
     * Animates a value from 0 to height over 200 ms and maps it to the view's bottom margin and
     * the overlay alpha. With height 400, showing moves the margin from -400 to 0 and alpha from 0
     * to 0.5 (value/800); hiding moves the margin from 0 to -400 and alpha from 0.5 to 0. The
     * view's layout params are cast to RelativeLayout.LayoutParams, so it must sit in a
     * RelativeLayout.
     */
    private void animateMenu(final boolean show, final int height, final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, height);
        animator.setTarget(view);
        animating = true;

        // Made visible before the first frame so the slide starts fully below and transparent.
        if (show) {
            view.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.VISIBLE);
            fadeView.setAlpha(0.f);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (show) {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.bottomMargin = (int) ((float) animation.getAnimatedValue() - height);
                    view.setLayoutParams(params);
                    fadeView.setAlpha((float) animation.getAnimatedValue() / (height + height));
                } else {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.bottomMargin = -(int) ((float) animation.getAnimatedValue());
                    view.setLayoutParams(params);
                    fadeView.setAlpha((height - (float) animation.getAnimatedValue()) / (height + height));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A finishing activity skips the final layout changes and leaves animating set.
                if (isFinishing()) {
                    return;
                }

                animating = false;

                // Pins the exact end state, margin 0 and alpha 0.5, since the last animated frame
                // may stop short; hiding makes both views GONE.
                if (show) {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.bottomMargin = 0;
                    view.setLayoutParams(params);
                    fadeView.setAlpha(0.5f);
                } else {
                    view.setVisibility(View.GONE);
                    fadeView.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(200).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order, the open menu (answering the file chooser with null), then the
        // share panel, and only then navigates back.
        if (isMenuVisible()) {
            setMenuVisible(false);
            onMenuHidden();
        } else if (isShareVisible()) {
            hideShareView();
        } else {
            goBack();
        }
    }

    private boolean isShareVisible() {
        return null != shareView && shareView.getVisibility() == View.VISIBLE;
    }

    /**
     * Calls destroy on the web fragment and detaches the dispatcher attached in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webFragment != null) {
            this.webFragment.destroy();
        }
        JsTaskDispatcher.Companion.getDispatcher().detach();

    }

    /**
     * Answers whichever chooser callback is pending with null and clears it, so a cancelled pick
     * ends the page's request and the next onShowFileChooser starts with nothing pending.
     */
    private void onMenuHidden() {
        if (fileUriCallback != null) {
            fileUriCallback.onReceiveValue(null);
            fileUriCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * With camera permission, starts a capture app under request code 12 with a content Uri for a
     * new file under Constants.beautyTmpDir as EXTRA_OUTPUT; createImageFile keeps that file's
     * path in photoPath. Without permission it only asks for it, and the chooser callback stays
     * pending.
     */
    private void openCamera() {
        if (PermissionUtils.hasPermissions(AppContextHolder.getInstance().getContext(),
                new String[]{Manifest.permission.CAMERA})) {
            Logger2.info(TAG, "requestCameraPermission: already got camera permission");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                Uri photoURI = null;
                try {
                    photoFile = createImageFile();
                    photoURI = FileUtils.getUriForFile(AppContextHolder.getInstance().getContext(), photoFile);

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 12);
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Asks for the camera permission through PermissionUtils with a ConnectivityListener as its
     * callback. When onWifiStateChanged reports false and the permission is permanently denied, a
     * dialog leading to app settings is shown; onDisconnected asks again with the same listener.
     */
    private void requestCameraPermission() {
        boolean hasCameraPermission = PermissionUtils.hasPermissions(AppContextHolder.getInstance().getContext(), new String[]{Manifest.permission.CAMERA});
        if (hasCameraPermission) {
            Logger2.info(TAG, "requestCameraPermission: already got camera permission");
            return;
        }
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new ConnectivityListener() {
            @Override
            public void onWifiStateChanged(boolean connected) {
                if (!connected) {
                    if (PermissionUtils.isPermissionPermanentlyDenied(WebJSActivity.this,
                            Manifest.permission.CAMERA)) {
                        String permissionTip = getResources().getString(R.string.str_camera_permission_closed);
                        //用户点击不再提示，手动弹出权限引导提示框进行权限申请
                        showPermissionDialog(permissionTip, "camera");
                    }
                }
            }

            @Override
            public void onDisconnected() {
                PermissionUtils.requestPermissions(WebJSActivity.this,
                        new String[]{Manifest.permission.CAMERA}, this);
            }
        });
    }

    /**
     * Shows at most one dialog at a time: the field stays set until dismissal clears it, and calls
     * in between return early. Back is consumed and outside taps are ignored, so neither closes
     * it; confirm opens app settings and dismisses.
     */
    protected void showPermissionDialog(String title, String type) {
        if (permissionDialog != null) {
            return;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.openAppSettings(WebJSActivity.this);
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setTitleText(title);
        permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                permissionDialog = null;
            }
        });

        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setConfirmText(getString(R.string.str_open_mic_perm));
        permissionDialog.show();
    }

    /**
     * Opens a chooser over every image picker under request code 11; the picked Uri comes back as
     * the result intent's data.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, null);
        startActivityForResult(chooser, 11);
    }

    /**
     * Only camera (12) and gallery (11) results are handled. A cancelled or failed result answers
     * the chooser with null; otherwise the Uri-array callback gets the result through
     * handleCaptureResult, while the single-Uri callback gets the photo file's content Uri for the
     * camera or the returned data Uri for the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 12 && requestCode != 11) {
            return;
        }
        if (resultCode != RESULT_OK) {
            onMenuHidden();
            return;
        }
        if (fileCallback == null && fileUriCallback == null) {
            return;
        }

        Uri result = null;
        if (data != null) {
            result = data.getData();
        }

        if (fileUriCallback != null) {
            handleCaptureResult(requestCode, data);
        } else if (fileCallback != null && requestCode == 12) {
            File source = new File(photoPath);
            Uri contentUri = FileUtils.getUriForFile(AppContextHolder.getInstance().getContext(), source);
            fileCallback.onReceiveValue(contentUri);
            fileCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    /**
     * Clears fileUriCallback before answering so a later chooser request never reuses it. A camera
     * result is read from photoPath, because the capture app writes into the EXTRA_OUTPUT file; a
     * gallery result is the returned data Uri, or null when there is none.
     */
    private void handleCaptureResult(int requestCode, Intent data) {
        ValueCallback<Uri[]> filePathCallback = fileUriCallback;

        if (filePathCallback == null && fileCallback == null) {
            return;
        }

        fileUriCallback = null;
        if (requestCode == 12) {
            File source = new File(photoPath);
            Uri contentUri = FileUtils.getUriForFile(AppContextHolder.getInstance().getContext(), source);
            filePathCallback.onReceiveValue(new Uri[]{contentUri});
        } else if (requestCode == 11) {
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        }
    }


    /**
     * Ensures the temp directory exists, returning null when it cannot be made, and names the file
     * after the current time in milliseconds, e.g. 1234.jpg. The file itself is not created here;
     * only its absolute path is kept in photoPath for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir = new File(Constants.beautyTmpDir);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Logger2.error(TAG, "");
                return null;
            }
        }

        String ts = "" + System.currentTimeMillis();
        String imageFileName = Constants.beautyTmpDir + "/" + ts + ".jpg";
        File image = new File(imageFileName);

        // Remember where the captured photo is written
        photoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Replaces the user id, device id and region placeholders in pageUrl, with the user id passed
     * through ScreenUtils.md5 and "null" for an empty value. A placeholder counts only from index
     * 1 on, since the test is indexOf > 0. Example: page?u=__UID__&r=__REGION__ with no user id
     * and region US becomes page?u=null&r=US.
     */
    private void fillUrlPlaceholders() {
        if (ParseUtils.isEmpty(pageUrl)) {
            return;
        }

        if (pageUrl.indexOf(uidPlaceholder) > 0) {
            String uid = DeviceInfo.getUserId();
            if (!ParseUtils.isEmpty(uid)) {
                pageUrl = pageUrl.replace(uidPlaceholder, ScreenUtils.md5(uid));
            } else {
                pageUrl = pageUrl.replace(uidPlaceholder, "null");
            }
        }

        if (pageUrl.indexOf(didPlaceholder) > 0) {
            String did = AppContextHolder.getInstance().getDeviceId();
            if (!ParseUtils.isEmpty(did)) {
                pageUrl = pageUrl.replace(didPlaceholder, did);
            } else {
                pageUrl = pageUrl.replace(didPlaceholder, "null");
            }
        }

        if (pageUrl.indexOf(regionPlaceholder) > 0) {
            String region = DeviceInfo.getRegion();
            if (!ParseUtils.isEmpty(region)) {
                pageUrl = pageUrl.replace(regionPlaceholder, region);
            } else {
                pageUrl = pageUrl.replace(regionPlaceholder, "null");
            }
        }

        if (pageUrl.indexOf(channelPlaceholder) > 0) {
            String channel = DeviceInfo.getChannel(this);
            if (!ParseUtils.isEmpty(channel)) {
                pageUrl = pageUrl.replace(channelPlaceholder, channel);
            } else {
                pageUrl = pageUrl.replace(channelPlaceholder, "");
            }
        }

        Logger2.info(TAG, "final mTargetUrl = " + pageUrl);
    }

    /**
     * Shows the progress bar at 10 and schedules a 6-second fallback on the main thread that marks
     * setup done and loads the page unless coreInitialized was already set by then.
     */
    private void prepareWebView() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!coreInitialized) {
                    coreInitialized = true;
                    initWebView();
                }
            }
        }, 6000);

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(10);

        HashMap map = new HashMap(1);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);

        new X5InitListener(this);
    }

    /**
     * Holds the activity through a WeakReference, so it doesn't keep a closed activity reachable;
     * onViewInitFinished uses the same check-and-set on coreInitialized as the fallback in
     * prepareWebView.
     */
    private static final class X5InitListener {
        private WeakReference<WebJSActivity> activityRef;

        private X5InitListener(WebJSActivity webJSActivity) {
            this.activityRef = new WeakReference<>(webJSActivity);
        }

        public void onCoreInitFinished() {
            Logger2.debug(TAG, "onCoreInitFinished");
        }

        public void onViewInitFinished(boolean success) {
            Logger2.debug(TAG, "initX5Environment onViewInitFinished is " + success);

            if (!coreInitialized) {
                coreInitialized = true;
                WebJSActivity jsActivity = activityRef.get();
                if (jsActivity != null) {
                    jsActivity.initWebView();
                }
            }
        }
    }

    /**
     * Skipped once finishing. The timestamp is added before placeholders are filled; an existing
     * fragment then just loads the URL, otherwise the URL is packed by
     * AdWebViewBrowserFragment.ArgumentsBuilder into the intent's BUNDLE_EXTRA, where
     * setupWebFragment reads it back to build the fragment.
     */
    private void initWebView() {
        if (isFinishing()) {
            return;
        }

        addCacheTimestamp();

        fillUrlPlaceholders();

        WebViewProxy target = webFragment;
        String targetUrl = pageUrl;
        if (target != null) {
            target.loadUrl(targetUrl);
        } else {
            getIntent().putExtra("BUNDLE_EXTRA", new AdWebViewBrowserFragment.ArgumentsBuilder(0L, null, targetUrl).buildArguments());
            setupWebFragment();
        }
    }

    /**
     * Turns add_cache_ts=true into add_cache_ts=true&cache_ts=<now in ms>, giving each load a
     * different URL. The URL-encoded form (add_cache_ts%3Dtrue) is replaced first; its result no
     * longer holds the plain marker, so the second pass touches only plain occurrences. Example:
     * page?add_cache_ts=true becomes page?add_cache_ts=true&cache_ts=1234; a URL without the
     * marker stays as is.
     */
    private void addCacheTimestamp() {
        if (ParseUtils.isEmpty(pageUrl)) {
            return;
        }

        String newStr = cacheTsParam + "&cache_ts=" + System.currentTimeMillis();
        try {
            String targetUrl = pageUrl.replaceAll(URLEncoder.encode(cacheTsParam, "UTF-8"),
                    URLEncoder.encode(newStr, "UTF-8"));
            pageUrl = targetUrl.replaceAll(cacheTsParam, newStr);
        } catch (UnsupportedEncodingException e) {
            Logger2.warningWithCause(TAG, "shouldOverrideUrlLoading: ", e);
            pageUrl = pageUrl.replaceAll(cacheTsParam, newStr);
        }
    }

    /**
     * Only the text "true" for isShow shows the button; false, any other text or a missing key
     * hides it.
     */
    private void handleToggleShare(JSONObject params) {
        if (TRUE.equals(params.optString("isShow"))) {
            setShareButtonVisible(true);
        } else {
            setShareButtonVisible(false);
        }
    }

    /**
     * Both share actions go through the dispatcher: opening starts a share task with the lazily
     * made panel, and hiding cancels whatever task is current.
     */
    private void shareWeb() {
        JsTaskDispatcher taskDispatcher = JsTaskDispatcher.Companion.getDispatcher();
        taskDispatcher.startShare(this, getOrCreateShareView());
    }

    public void hideShareView() {
        JsTaskDispatcher taskDispatcher = JsTaskDispatcher.Companion.getDispatcher();
        taskDispatcher.cancelCurrentTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle is forwarded to the fragment only once it exists.
        if (webFragment != null) {
            webFragment.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webFragment != null) {
            webFragment.onResume();
        }
    }

    /**
     * Adds each app share target only when its package is installed, in a fixed order, and always
     * ends with the generic more option. In feedback region C the app checked last goes to the
     * front instead of the end.
     */
    private List<ShareItem> buildOverseasShareItems() {
        List<ShareItem> list = new ArrayList<>();
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_ins, R.string.str_ins, new InstagramConfig(), ShareType.SHARE_TYPE_INSTAGRAM), "com.instagram.android");
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_facebook, R.string.str_facebook, new FacebookConfig(), ShareType.SHARE_TYPE_FACEBOOK), "com.facebook.katana");
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_twitter, R.string.str_twitter, new TwitterConfig(), ShareType.SHARE_TYPE_TWITTER), "com.twitter.android");
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_line, R.string.str_line, new LineConfig(), ShareType.SHARE_TYPE_LINE), "jp.naver.line.android");
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_whatsapp, R.string.str_whatsapp, new WhatsAppShare(), ShareType.SHARE_TYPE_WHATSAPP), "com.whatsapp");
        addShareItemIfInstalled(list, new ShareItem(R.drawable.bg_share_zalo, R.string.str_zalo, new ZaloShare(), ShareType.SHARE_TYPE_ZALO), "com.zing.zalo");
        list.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        return list;
    }

    private List<ShareItem> buildChinaShareItems() {
        List<ShareItem> list = new ArrayList<>();
        addShareItem(list, new ShareItem(R.drawable.bg_share_wechat, R.string.share_to_wechat, new WxShareDispatcher(), ShareType.SHARE_TYPE_WECHAT), ShareType.SHARE_TYPE_WECHAT);
        list.add(new ShareItem(R.drawable.bg_share_circle, R.string.share_to_moment, new WxShareRouter(), ShareType.SHARE_TYPE_WECHATTIMELINE));
        list.add(new ShareItem(R.drawable.bg_share_qq, R.string.share_to_qq, new QqShareRouter(), ShareType.SHARE_TYPE_TECENTQQ));
        list.add(new ShareItem(R.drawable.bg_share_qzone, R.string.share_to_qzone, new QqShareDispatcher(), ShareType.SHARE_TYPE_QZONE));
        list.add(new ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina, new WeiboShareDispatcher(), ShareType.SHARE_TYPE_MICROBLOG));
        list.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        return list;
    }

    private void addShareItem(List<ShareItem> shareItemList, ShareItem item, ShareType type) {
        if (ShareHelper.INSTANCE.isPackageInstalled(this, ShareHelper.INSTANCE.getPackageFor(type))) {
            shareItemList.add(item);
        }
    }

    private void addShareItemIfInstalled(List<ShareItem> shareItemList, ShareItem item, String packageName) {
        if (ShareHelper.INSTANCE.isPackageInstalled(this, packageName)) {
            if (DeviceInfo.isFeedbackRegionC() && "com.zing.zalo".equals(packageName)) {
                shareItemList.add(0, item);
            } else {
                shareItemList.add(item);
            }
        }
    }

    /**
     * Inflates the ViewStub on first use and caches the result, since an inflated stub is removed
     * from the layout and can't be found again. The panel starts hidden and gets the share items,
     * and any change to invisible goes through hideShareView so the dispatcher's current task is
     * cancelled.
     */
    private ShareView getOrCreateShareView() {
        if (shareView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.titlebar_right_btn);
            shareView = (ShareView) stub.inflate();
            shareView.setVisibility(View.GONE);
            shareView.setShareItemList(getShareItems());
            shareView.setShareVisibleListener(new ShareView.ShareVisibleListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    if (!visible) {
                        hideShareView();
                    }
                }
            });
        }

        return shareView;
    }

    private List<ShareItem> getShareItems() {
        return buildOverseasShareItems();
    }
}
