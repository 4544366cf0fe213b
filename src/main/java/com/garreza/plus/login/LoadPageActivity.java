/*
 * Runs the launch screen: it may show an ad splash, loads homepage config, works out the launch
 * URI, reports where the launch came from, and then opens the main page either at once or after
 * the splash controller signals through handleMsg. The launch URI is looked up in this order:
 * intent data, then a push deep_link, then an open_url extra, then the start deep link from
 * StartDeepLinkFacade. Every lookup also resets mUsingFallbackUri, so isAppSchemeUri and goToMain
 * read the flag as left by their own lookup. Once onNewIntent has stored an intent, that intent
 * replaces getIntent() for URI and extras lookups.
 */
package com.garreza.plus.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garreza.plus.R;
import com.garreza.plus.data.AppInitializer;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.login.monitor.AdLoadListener;
import com.garreza.plus.login.monitor.AdSplashManager;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.plus.mc.preview.state.PreviewState;
import com.garreza.plus.recorder.RouteNavigator;
import com.garreza.plus.router.RouteInfo;
import com.garreza.plus.router.Router;
import com.garreza.plus.splash.HandlerCallback;
import com.garreza.plus.splash.SplashController;
import com.garreza.plus.splash.SplashManager;
import com.garreza.plus.uimodule.fragment.BaseActivity;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.core.AppContextHolder;
import com.garreza.sweet.common.app.ForegroundMonitor;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.timing.AppStateFlags;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.common.timing.TraceLog;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.storage.StorageAvailability;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.debug.PerfTracker;
import com.garreza.sweet.mainpage.manager.DataManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.brush.file.LaunchStatsReporter;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.WindowUtils;
import com.ss.android.common.applog.AppLog;

import hugo.weaving.DebugLog;

import org.json.JSONObject;

/**
 * Implements HandlerCallback so that the SplashController built in onCreate can deliver its
 * messages to handleMsg.
 */
public class LoadPageActivity extends BaseActivity implements HandlerCallback {

    private static final String BRAND_OPPO = "oppo";
    private final static String FEATURE_OPPO_NOTCH = "com.oppo.feature.screen.heteromorphism";

    private static final String TAG = "LoadingPageActivity";
    /**
     * Static, so it lasts for the whole process: once set, later instances skip the ad branch of
     * setupAdSplash.
     */
    private static boolean sLoadingFinished;
    /**
     * Static guard so the legacy data path is renamed at most once per process.
     */
    private static boolean sFirstLaunchMarked;

    private ViewGroup mRootView;
    private ImageView mLoadingBgView;
    /**
     * Written on every getLaunchUri call; it is true only when nothing was found in the intent,
     * preview is off, and the start deep link was used instead.
     */
    private boolean mUsingFallbackUri;

    private SplashController mSplashController;
    private Handler mHandler;
    /**
     * The latest intent from onNewIntent; null until the first onNewIntent call.
     */
    private Intent intent;
    static final int REQUEST_MAIN_PAGE = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the request with this code goes to the main page again.
        if (requestCode == REQUEST_MAIN_PAGE) {
            goToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceLog.begin("LoadingPage onCreate");

        AppStateFlags.loadingCreateTime = System.currentTimeMillis();
        // Cutout setup only runs on API 28 (P) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.setupDisplayCutout(this);
        }
        super.onCreate(savedInstanceState);

        // Oppo devices that report the vendor notch feature get FLAG_FULLSCREEN.
        if (hasOppoNotch(this)) {
            enableFullscreen();
        }
        // Main-looper handler that goToMain uses for its delayed route dispatch.
        mHandler = new Handler(Looper.getMainLooper());

        PerfTracker.getInstance().startTiming("loadingActivity_oncreate_time");

        setContentView(R.layout.activity_advertisement);

        mSplashController = new SplashController(this, this);

        // false here, so a later splash is not suppressed; onNewIntent passes true instead.
        setupAdSplash(false);

        PageReporter.reportChannelEvent("loading_page_activity_onCreate");

        //存储开屏页启动时的Deeplink
        saveLaunchUri();

        // Moves legacy data only when the new path does not exist yet, so existing data is never
        // overwritten.
        if (IOUtil.fileExists(Constants.LEGACY_DATA_PATH) && !IOUtil.fileExists(Constants.DATA_PATH) && !sFirstLaunchMarked) {
            IOUtil.renameFile(Constants.LEGACY_DATA_PATH, Constants.DATA_PATH);
            sFirstLaunchMarked = true;
        }

        PerfTracker.getInstance().endTiming("loadingActivity_oncreate_time");

    }


    /**
     * Returns early when preview init is disabled or the op_homepage_config setting is missing.
     * Otherwise it parses the JSON into DataManager and prefetches the first background image with
     * the application context.
     */
    void loadHomepageConfig() {
        if (!PreviewState.INSTANCE.initEnabled()) {
            return;
        }
        JSONObject homepageConfigJson = TtSettings.getInstance().getJson("op_homepage_config");
        if (homepageConfigJson == null) {
            return;
        }
        DataManager.INSTANCE.parseJson(homepageConfigJson.toString());

        // 预加载首页图
        String homePageImageUrl = DataManager.INSTANCE.getFirstBgImage();
        if (homePageImageUrl != null) {
            ImageLoaderProvider.INSTANCE.getImageLoader().prefetch(AppContextHolder.getInstance().getContext(), homePageImageUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSplashController.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        setupAdSplash(true);
    }

    /**
     * A true isPushSDK (from onNewIntent) does nothing here, so the activity neither shows a
     * splash nor opens main. Devices that ScreenUtils does not report as notch devices go straight
     * to main. Otherwise main is opened now only if showSplash returns false; if it returns true,
     * a later handleMsg call opens main.
     */
    private void showSplashOrMain(boolean isPushSDK) {
        if (isPushSDK) return;
        if (!ScreenUtils.isNotchDevice(this)) {
            goToMain();
            return;
        }
        if (!mSplashController.showSplash(mRootView)) {
            goToMain();
        } else {
            AppStateFlags.splashShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Views are looked up again on every call. The ad branch runs only while sLoadingFinished is
     * false and an ad is ready. Its listener calls handleLaunchIntent(false) whatever isPushSDK
     * was, then reports and destroys the ad controller.
     */
    void setupAdSplash(boolean isPushSDK) {
        mRootView = (ViewGroup) findViewById(R.id.ad_root_view);
        mLoadingBgView = mRootView.findViewById(R.id.loading_bg_iv);
        if (!sLoadingFinished && AdSplashManager.INSTANCE.getAdController().isAdReady()) {
            mLoadingBgView.setVisibility(View.VISIBLE);
            AppStateFlags.adLoadStartTime = System.currentTimeMillis();
            AdSplashManager.INSTANCE.getAdController().loadAd(this, new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    AppStateFlags.adLoadEndTime = System.currentTimeMillis();
                    AdSplashManager.INSTANCE.getAdController().onAdDisplayed();
                    AppInitializer.startInitialization();
                    loadHomepageConfig();
                    handleLaunchIntent(false);
                    AdSplashManager.INSTANCE.getAdController().report();
                    AdSplashManager.INSTANCE.getAdController().destory();
                    sLoadingFinished = true;
                }
            });
        } else {
            loadHomepageConfig();
            handleLaunchIntent(isPushSDK);
            sLoadingFinished = true;
        }
    }

    /**
     * is_push is always read from getIntent(), even after onNewIntent. An app-scheme launch URI
     * reports the launch and opens main directly. Any other launch is reported as push or default
     * and goes through showSplashOrMain.
     */
    private void handleLaunchIntent(boolean isPushSDK) {

        boolean isPush = getIntent().getBooleanExtra("is_push", false);
        if (isAppSchemeUri()) {
            SplashManager.getInstance().resetFirstLaunch();
            if (isPush) {
                String pushDeeplink = getIntent().getStringExtra("deep_link");
                // A push without a deep_link extra is reported with an empty deep link.
                routeLaunch("push", TextUtils.isEmpty(pushDeeplink) ? "" : pushDeeplink);
                LaunchStatsReporter
                    .INSTANCE
                    .updateEnterFrom("push");
            } else {
                String deeplink = "";
                Uri uri = getLaunchUri();
                if (uri != null) {
                    deeplink = uri.toString();
                    Intent intent_a;
                    if (this.intent == null) {
                        intent_a = getIntent();
                    } else {
                        intent_a = this.intent;
                    }
                    // These tags are read back by goToMain as the category and name for Router;
                    // they are not added on the push-SDK path.
                    if (intent_a != null && !isPushSDK){
                        intent_a.putExtra("key.intent.deeplink.category", "h5_deeplink");
                        intent_a.putExtra("key.intent.deeplink.name", "extra_h5");
                    }
                }
                routeLaunch("deeplink", deeplink);
            }
            goToMain();
        } else {
            if (isPush) {
                routeLaunch("push", "");
            } else {
                routeLaunch("default", "");
            }
            showSplashOrMain(isPushSDK);
        }
    }

    /**
     * Builds the main-page intent with the URI's action query parameter and the full URI. For
     * app-scheme or fallback URIs it asks Router for a route. A route in group "main" passes its
     * child and bundle to the main activity. Any other route is dispatched 1000 ms later on
     * mHandler, after this activity has called finish(); if there is no route, the URI is reported
     * as an error instead.
     */
    @DebugLog
    private void goToMain() {
        AppStateFlags.goToMainTime = System.currentTimeMillis();
        
        Intent mainIntent = new Intent(this, MainMyActivity.class);
        mainIntent.putExtra("launch_case", "launch_app");
        // This lookup sets mUsingFallbackUri, so the check in the branch below sees the value for
        // this URI.
        Uri launchUri = getLaunchUri();
        if (launchUri != null) {
            mainIntent.putExtra("uri_cmd_action", launchUri.getQueryParameter("action"));
            mainIntent.putExtra("uri_cmd_full", launchUri);
            if (isAppSchemeUri() || mUsingFallbackUri) {
                Logger2.i("URouter", "goToMain to launchFromDeeplink uri : " + launchUri);
                mainIntent.putExtra("enter_case", "deeplink");
                Intent intent_a;
                if (this.intent == null){
                    intent_a = getIntent();
                } else {
                    intent_a = this.intent;
                }
                String category = intent_a != null && intent_a.hasExtra("key.intent.deeplink.category") ? intent_a.getStringExtra("key.intent.deeplink.category") : null;
                String name = intent_a != null && intent_a.hasExtra("key.intent.deeplink.name") ? intent_a.getStringExtra("key.intent.deeplink.name") : null;
                // Fallback URIs are routed with category "launch" in place of the tagged category
                // extra.
                final RouteInfo routeInfo = Router.Companion.getRouter().routeByUri(launchUri, mUsingFallbackUri ? "launch" : category, name);
                if (routeInfo != null && routeInfo.getGroup() != null && routeInfo.getGroup().equals("main")) {
                    mainIntent.putExtra("key_route_child", routeInfo.getChild());
                    if (routeInfo.getBundle() != null) {
                        mainIntent.putExtras(routeInfo.getBundle());
                    }
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (routeInfo != null) {
                                routeInfo.dispatch(null, null, null);
                            } else {
                                ErrorReporter.report(new Throwable("deepLink:" + launchUri.toString()));
                            }
                        }
                    }, 1000);
                }
                StartDeepLinkFacade.getInstance().onLoadPageEndWithDeepLink();
            } else {
                StartDeepLinkFacade.getInstance().onLoadPageEndWithoutDeepLink();
            }
        } else {
            StartDeepLinkFacade.getInstance().onLoadPageEndWithoutDeepLink();
        }
        startActivity(mainIntent);
        finish();
        // Closes the trace section opened at the start of onCreate.
        TraceLog.end("LoadingPage onCreate");
    }

    /**
     * A deep link containing albumOpenUrlAppBack is logged as a detail_ad AppLog event and not
     * reported as an app launch. An empty deep link is always reported.
     */
    private void routeLaunch(String launchFrom, String deeplink) {
        if (TextUtils.isEmpty(deeplink) || !deeplink.contains("albumOpenUrlAppBack")) {
            RouteNavigator.reportLaunchApp(launchFrom, this, deeplink, "");
        } else {
            AppLog.onEvent(getApplication(), "detail_ad", "open_url_appback");
        }
    }

    /**
     * Because getLaunchUri updates mUsingFallbackUri first, a fallback URI never counts as app
     * scheme, even when its scheme equals Constants.DeepLink.SCHEME.
     */
    private boolean isAppSchemeUri() {
        Uri uri = getLaunchUri();
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && Constants.DeepLink.SCHEME.equals(scheme) && !mUsingFallbackUri) {
                return true;
            }
        }
        return false;
    }

    private Uri getLaunchUri() {
        Intent intent_d;
        if (this.intent == null){
            intent_d = getIntent();
        } else {
            intent_d = this.intent;
        }
        Uri uri = null;
        if (intent_d != null) {
            uri = intent_d.getData();
            if (uri == null) {
                boolean isPush = intent_d.getBooleanExtra("is_push", false);
                if (isPush) {
                    String pushDeeplink = intent_d.getStringExtra("deep_link");
                    // A push deep link returns straight away and skips the fallback branch, so
                    // mUsingFallbackUri is cleared here.
                    if (!ParseUtils.isEmpty(pushDeeplink)) {
                        mUsingFallbackUri = false;
                        return Uri.parse(pushDeeplink);
                    }
                }

                Bundle bundle = intent_d.getExtras();
                if (bundle != null) {
                    String openUrl = bundle.getString("open_url");
                    if (!TextUtils.isEmpty(openUrl)) {
                        uri = Uri.parse(openUrl);
                    }
                }
            }
        }

        // This branch is also taken when getLaunchUri is called with no intent at all; the flag is
        // set to true whenever it runs.
        if (uri == null && !PreviewState.INSTANCE.getEnabled()) {
            uri = StartDeepLinkFacade.getInstance().getStartDeepLink();
            mUsingFallbackUri = true;
        } else {
            mUsingFallbackUri = false;
        }
        return uri;
    }

    /**
     * Stores only the original intent's data URI, and only if its scheme matches; open_url and
     * push links are never stored. In every other case an empty string is written, except when
     * getIntent() is null, where nothing is written.
     */
    private void saveLaunchUri() {
        if (StorageAvailability.isAvailable()) {
            if (getIntent() != null) {
                Uri launchUri = getIntent().getData();
                if (launchUri != null && Constants.DeepLink.SCHEME.equals(launchUri.getScheme())) {
                    KeyValueStore.getInstance().setString(48, launchUri.toString());
                } else {
                    KeyValueStore.getInstance().setString(48, "");
                }
            }
        } else {
            KeyValueStore.getInstance().setString(48, "");
        }
    }

    /**
     * Message 1 does nothing for an app-scheme launch, since handleLaunchIntent already opened
     * main for it. Otherwise it opens main in the foreground, or finishes and records
     * finishedInBackground. Message 3 always opens main; other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        AppStateFlags.handleMsgTime = System.currentTimeMillis();
        switch (msg.what) {
            case 1:
                if (isAppSchemeUri() && !mUsingFallbackUri) return;
                if (ForegroundMonitor.getInstance().isForeground()) {
                    goToMain();
                } else {
                    finish();
                    AppStateFlags.finishedInBackground = true;
                }
                break;
            case 3:
                goToMain();
                break;
            default:
                break;
        }
    }

    /**
     * The launch screen never shows the base activity's title bar.
     */
    protected boolean shouldShowTitleBar() {
        return false;
    }

    private void enableFullscreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    public static boolean hasOppoNotch(Context context) {
        return isOppoHaveBangs(context);
    }

    /**
     * 是否oppo的刘海屏
     */
    public static boolean isOppoHaveBangs(Context context) {
        // Compares the lowercased brand with "oppo"; any Throwable, for example from the package
        // manager, yields false.
        try {
            if (TextUtils.equals(BRAND_OPPO, Build.BRAND.toLowerCase())) {
                return context.getPackageManager().hasSystemFeature(FEATURE_OPPO_NOTCH);
            }
            return false;
        } catch (Throwable ingore) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The ad controller is destroyed here as well as in onAdLoaded, so it can be destroyed
        // twice in the ad path.
        AdSplashManager.INSTANCE.getAdController().destory();
        super.onDestroy();
    }
}
