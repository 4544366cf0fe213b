/*
 * Hosts the main camera page and handles the events around it while the activity is alive.
 * initContent and onCreate set up the effect SDK, screen metrics and the UlikeMainPage fragment,
 * then route the launch intent into that fragment through routeToPage; onNewIntent routes again.
 * EventCenter listeners handle forced updates, downloaded-package installs, a delayed page-ready
 * step and phone-state changes; the force-update listener is registered only between onResume and
 * onPause, the others between onCreate and onDestroy. Key events and activity results go to the
 * fragment first. The static fields firstFrameShown, smartBeautyEnabled and lastReportTime are
 * shared by every instance of this activity.
 */
package com.garreza.plus.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.camera.PrivacyFragment;
import com.garreza.plus.config.GlobalConfigScene;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.effect.DataReporter;
import com.garreza.plus.datareport.schedule.ReportScheduler;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.libadbanner.config.AdDownloadConfig;
import com.garreza.plus.log.LogPrinter;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.plus.mc.preview.guide.manager.FilterManager;
import com.garreza.plus.mc.preview.page.main.UlikeMainPage;
import com.garreza.plus.receivers.DownloadFileEvent;
import com.garreza.plus.route.IntentRouteFactory;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.plus.splash.SplashController;
import com.garreza.plus.uimodule.forceupdate.FUpActivity;
import com.garreza.plus.uimodule.fragment.FragmentInflateTracker;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.widget.ConfirmDialog;
import com.garreza.plus.uimodule.widget.ToastHelper;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.FeatureSwitch;
import com.garreza.sweet.common.event.FinishChooseEntryActivityEvent;
import com.garreza.sweet.common.legal.LegalDialogPolicy;
import com.garreza.sweet.common.event.ForceUpdateEvent;
import com.garreza.sweet.common.event.GenericDataEvent;
import com.garreza.sweet.common.event.RequestPhoneStateEvent;
import com.garreza.sweet.common.event.TabMineEvent;
import com.garreza.sweet.common.filestorage.KeyboardUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.reddot.NoticeManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.timing.AppStateFlags;
import com.garreza.sweet.common.timing.TraceLog;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.GlobalSwitchSettingsEntity;
import com.garreza.sweet.debug.PerfTracker;
import com.garreza.sweet.mainpage.manager.MainPageManager;
import com.garreza.sweet.plugin.vesdk.VESdkManager;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.ActivityStack;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StatusBarUtil;
import com.lm.components.utils.UriUtils;
import com.lm.components.utils.WindowUtils;
import com.lm.upgrade.UpgradeManager;

import hugo.weaving.DebugLog;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MainActivity extends TipsHostActivity {

    static final String TAG = "CameraMainActivity";

    public interface PageReadyListener {
        void onFinish();
    }

    private static final int launchDelayMs = 3000;
    private static final int REQ_CODE_LEGAL = 1001;
    /**
     * Static, so it is read from SmartBeautyManager only on the first frame-visible event handled
     * by any instance, and is kept for later instances.
     */
    private static boolean smartBeautyEnabled;
    /**
     * Static flag, set after the first delayed frame-visible handling; from then on every later
     * event only marks a pending phone-state check instead of calling onPageReady directly.
     */
    private static boolean firstFrameShown;

    //View
    View rootView;
    RelativeLayout mainShowLayout;

    //Fragment
    UlikeMainPage mainPage;
    String pendingLaunchCase = "";
    String pendingTarget = "";
    /**
     * Starts as true and is recomputed at the top of onCreate; it feeds isImmersiveEnabled.
     */
    private boolean isSmallScreen = true;
    /**
     * Mirrors the latest RequestPhoneState event: true only while its type is 1, and any other
     * type clears it.
     */
    private boolean isPhoneStateBusy = false;
    /**
     * Set when onPageReady was held back; phoneStateListener runs it on the next type 2 event and
     * then clears it.
     */
    private boolean pendingPhoneStateCheck = false;

    Handler mHandler;
    private boolean pendingRefresh;
    /**
     * Static, so the hourly throttle in onResume holds across activity instances; at 0 the first
     * resume always requests.
     */
    static long lastReportTime = 0L; // requestConfigs() 上次请求时间


    // 强制升级
    EventListener forceUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            // The four config values are read inside one try; any exception while reading them
            // logs and returns false with nothing launched.
            final ForceUpdateEvent request = (ForceUpdateEvent) event;
            int force = 0;
            String picUrl = "";
            String downloadUrl = "";
            int clearToken = 0;
            try {
                force = ParseUtils.parseInt(request.config.getString("power"));
                picUrl = request.config.getString("picurl");
                downloadUrl = request.config.getString("downloadurl");
                clearToken = ParseUtils.parseInt(request.config.getString("cleartoken"));
            } catch (Exception e) {
                Logger2.error(TAG, "get force update info faild, " + e.getMessage());
                return false;
            }
            // Only a "power" value of exactly 1 opens FUpActivity, carrying the picture URL,
            // download URL and clear-token flag; any other value does nothing.
            if (force == 1) {
                Intent intent = new Intent(MainActivity.this, FUpActivity.class);
                intent.putExtra("pic_url", picUrl);
                intent.putExtra("downloadurl", downloadUrl);
                intent.putExtra("cleartoken", clearToken);
                MainActivity.this.startActivity(intent);
            }
            return false;
        }
    };

    // 下载监听
    EventListener downloadFileListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            // Only file type 16 is handled: a confirm dialog is shown and the method returns true;
            // any other type returns false with no dialog.
            final DownloadFileEvent downloadEvent = (DownloadFileEvent) event;
            ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);
            if (downloadEvent.getFileType() == 16) {
                dialog.setContent("确认安装火山小视频？");
                dialog.setConfirmText(MainActivity.this.getString(R.string.str_confirm));
                dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the downloaded file for install with ACTION_VIEW, a URI from
                        // UriUtils.getUriForFile and the Android package-archive MIME type.
                        intent.setDataAndType(UriUtils.getUriForFile(AppContextHolder.getInstance().getContext(), new File(downloadEvent.getFilePath())), "application/vnd.android.package-archive");
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelText(MainActivity.this.getString(R.string.str_cancel));
                dialog.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On each event with GenericDataEvent.ID, marks exit on MainPageManager at once, then after
     * 1500 ms on the main looper does the page-ready handling, skipped when the current activity
     * on ActivityStack is not a MainActivity.
     */
    EventListener frameVisibleListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            MainPageManager.INSTANCE.markExit();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onFrameVisibleListener");
                    if (!(ActivityStack.INSTANCE.getCurrentActivity().get() instanceof MainActivity)) {
                        return;
                    }

                    if (!firstFrameShown) {
                        smartBeautyEnabled = SmartBeautyManager.getInstance().isRemoteEnabled();
                    }

                    //第一帧显示后检查当前是否是电话繁忙状态
                    if (isPhoneStateBusy || firstFrameShown) {
                        pendingPhoneStateCheck = true;
                    } else {
                        onPageReady();
                    }

                    firstFrameShown = true;
                }
            }, 1500);
            return false;
        }
    };

    EventListener phoneStateListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            RequestPhoneStateEvent stateEvent = (RequestPhoneStateEvent) event;
            // Type 1 marks the phone busy; type 2 both clears busy and, if a check is pending,
            // runs onPageReady once and clears the pending flag.
            isPhoneStateBusy = stateEvent.type == 1;
            if (stateEvent.type == 2 && pendingPhoneStateCheck) {
                onPageReady();
                pendingPhoneStateCheck = false;
            }
            return false;
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_viewpager;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        // Records inflate and first-draw timing against AppStateFlags.mainActivityCreate, which
        // onCreate set earlier.
        FragmentInflateTracker.trackInflate(container, "MainActivity", AppStateFlags.mainActivityCreate);
        AppStateFlags.trackFirstDraw(container);

        GlobalSwitchSettingsEntity globalSwitchSettingsEntity = TtSettings.getInstance().get(GlobalSwitchSettingsEntity.class);
        boolean effectRtOpen;
        // With no global switch settings loaded yet, the real-time effect option defaults to on.
        if (globalSwitchSettingsEntity == null) {
            effectRtOpen = true;
        } else {
            effectRtOpen = globalSwitchSettingsEntity.getEffect_rt_open();
        }
        VESdkManager.INSTANCE.init(this, new LogPrinter(), effectRtOpen, !ScreenUtils.enabled);

        rootView = container;
        NoticeManager.getInstance().init();

        {
            // Stores the default display's width and height in dp, plus its density, in
            // ScreenUtils static fields; e.g. 1080 px at density 3.0 becomes 360.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ScreenUtils.eventCount = ParseUtils.px2dip(this, dm.widthPixels);
            ScreenUtils.frameCount = ParseUtils.px2dip(this, dm.heightPixels);
            ScreenUtils.mDensity = dm.density;
        }

        // 主界面
        mainShowLayout = findViewById(R.id.relativelayout_main_show);
        // The fragment is declared in the layout; it may be null, so every later use of mainPage
        // checks for null first.
        mainPage = (UlikeMainPage) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_content_container);

        handleLaunchCase();
    }

    /**
     * Only a non-empty "launch_case" extra is passed to the capture DataReporter; a missing or
     * empty one leaves its launch case unchanged.
     */
    private void handleLaunchCase() {
        if (getIntent().hasExtra("launch_case")) {
            String launchCase = getIntent().getStringExtra("launch_case");
            if (!TextUtils.isEmpty(launchCase)) {
                com.garreza.sweet.plugin.camera.capture.format.DataReporter.Companion.setLaunchCase(launchCase);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so routeToPage, which reads getIntent(), routes the new one.
        setIntent(intent);
        routeToPage(false);
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard from the root view before the duration report.
        super.onStop();
        KeyboardUtil.hideKeyboardFromView(this, rootView);

        //For Data Reporting
        DataReporter.getInstance().reportLooksDuration(6, false);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isImmersiveEnabled()) {
            StatusBarUtil.setLightStatusBar(this, hasFocus);
        }
    }

    @Override
    @DebugLog
    protected void onCreate(Bundle savedInstanceState) {

        // Integer math: width is divided by 3 before multiplying by 4. Example: 1080x1920 gives
        // 1920 - 1440 = 480, the space left under a 3:4 area, compared with
        // CameraBgView.LARGE_BOTTOM_BAR_HEIGHT. It is computed before super.onCreate so
        // isImmersiveEnabled sees the measured value.
        isSmallScreen = ScreenUtils.getCachedScreenHeight() - ScreenUtils.getCachedScreenWidth() / 3 * 4 < CameraBgView.LARGE_BOTTOM_BAR_HEIGHT;
        AppStateFlags.mainActivityCreate = System.currentTimeMillis();
        TraceLog.logMethodBegin("CameraMainActivity onCreate");
        // Android needs setTheme before the content view is built, so on KitKat and older the
        // fullscreen flag and compat theme are applied before super.onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppCompatFullScreenTheme);
            Logger2.info(TAG, "use compat theme");
        }
        Logger2.infoFormat(TAG, "build version sdk:%d", Build.VERSION.SDK_INT);

        // App启动埋点
        PerfTracker.getInstance().recordError("mainActivity_launch_time");

        KeyValueStore.getInstance().setInt(18, 0);

        AppContextHolder.getInstance().getStorageCache().getPreferences().setInt("USER_INFO_IS_OPEN_ET", 0);

        mHandler = new Handler(getMainLooper());

        // Runs before super.onCreate, so stored values are already migrated when the base class
        // and the fragment start.
        migrateUserSettings();

        super.onCreate(savedInstanceState);

        // These three listeners stay registered until onDestroy; the force-update listener is
        // handled separately in onResume and onPause.
        EventCenter.getInstance().register("DownloadFileEvent", downloadFileListener);
        EventCenter.getInstance().register(GenericDataEvent.ID, frameVisibleListener);
        EventCenter.getInstance().register("RequestPhoneState", phoneStateListener);

        // Routing depends on mainPage; if it is still null, the route callback drops the route.
        routeToPage(false);
        PageReporter.legacyReportChannel("main_activity_onCreate");

        // start from event check
        if (getIntent() != null) {
            // A launch flagged "is_from_start_event" posts FinishChooseEntryActivityEvent.
            boolean isEventStart = getIntent().getBooleanExtra("is_from_start_event", false);
            if (isEventStart) {
                FinishChooseEntryActivityEvent finishEvent = new FinishChooseEntryActivityEvent();
                EventCenter.getInstance().post(finishEvent);
                Logger2.info(TAG, "start from event, try finish ChooseEntryActivity");
            }
        }
        postInitEvent();

        if (isImmersiveEnabled()) {
            StatusBarUtil.setTransparent(this);
        }

        ReportScheduler.execute();
        // The legal page shows until the user agrees (reports wait for it, BaseActivity).
        if (LegalDialogPolicy.INSTANCE.shouldShowLegalDialog()) {
            startFragment(REQ_CODE_LEGAL, PrivacyFragment.class, null);
        }
    }

    @Override
    protected void onFragmentResult(int reqCode, int result, Bundle data) {
        super.onFragmentResult(reqCode, result, data);
        // Only a RESULT_OK answer to the legal page is recorded; any other result marks nothing.
        if (reqCode == REQ_CODE_LEGAL && result == RESULT_OK) {
            LegalDialogPolicy.INSTANCE.markLegalChosen();
        }
    }

    @DebugLog
    void routeToPage(boolean fromNewIntent) {
        Logger2.info("URouter", "called by onCreate():" + fromNewIntent);
        // The router is built from whatever intent is current; fromNewIntent is only logged. The
        // callback returns null because Kotlin's Unit return is ignored here.
        IntentRouteFactory.createRouter(getIntent()).deliverChildRoute(new Function2<String, Bundle, Unit>() {
            @Override
            public Unit invoke(String route, Bundle params) {
                if (mainPage != null) {
                    mainPage.dispatchLaunchData(route, params);
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no listener still points at this activity after it
        // is destroyed.
        EventCenter.getInstance().unregister("DownloadFileEvent", downloadFileListener);
        EventCenter.getInstance().unregister(GenericDataEvent.ID, frameVisibleListener);
        EventCenter.getInstance().unregister("RequestPhoneState", phoneStateListener);
        super.onDestroy();

        // The ad-download status check runs only when feedback config and ads are both enabled.
        if (FeedbackConfig.Companion.isEnabled() && AdConfig.isAdEnabled()) {
            AdDownloadConfig.getDownloader().getAdDownloadCompletedEventHandler().checkEventStatus(2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; a true from it consumes the event, otherwise the
        // activity's default handling runs.
        if (mainPage != null && mainPage.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger2.info(TAG, "OnKeyUp keyCode: " + keyCode);
        if (mainPage != null && mainPage.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Immersive mode is used on small screens or whenever FeatureSwitch is enabled; it decides the
     * light status bar, the transparent status bar and shouldFitSystemWindows.
     */
    private boolean isImmersiveEnabled() {
        return isSmallScreen || FeatureSwitch.isEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume since the flag was zero is timed; later resumes keep that value.
        if (AppStateFlags.mainActivityResume == 0) {
            AppStateFlags.mainActivityResume = System.currentTimeMillis();
        }
        // Posted to the UI handler, so the splash preparation runs after onResume returns.
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                SplashController.LAUNCHER.prepare();
            }
        });
        EventCenter.getInstance().register("ForceUpdateEvent", forceUpdateListener);


        // Example: a resume 30 minutes after the last request skips it; one after 61 minutes
        // requests the configs and resets the timestamp.
        if (System.currentTimeMillis() - lastReportTime > 60 * 60 * 1000) { // 60 minutes
            new GlobalConfigScene().requestConfigs(1795);
            lastReportTime = System.currentTimeMillis();
        }

        // Settings are requested only once a device id exists.
        if (!ParseUtils.isEmpty(AppContextHolder.getInstance().getDeviceId())) {
            TtSettings.getInstance().request();
        }

        if (pendingRefresh) {
            pendingRefresh = false;
        }
        // The upgrade check runs on every resume.
        UpgradeManager.INSTANCE.getUpgrader().checkUpgrade(this, getSupportFragmentManager());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so forced-update events are handled only while
        // this activity is in the foreground.
        EventCenter.getInstance().unregister("ForceUpdateEvent", forceUpdateListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 19 the camera is paused and a start deep link is tried. Only when none
        // was started now or earlier, and smart beauty is not being shown, does the filter guide
        // start, and start deep links are then disabled.
        if (19 == requestCode) {
            if (mainPage != null) {
                mainPage.pauseCamera();
            }
            boolean hasStartedDeepLink = StartDeepLinkFacade.getInstance().startDeepLinkIfAvailable();
            if (!hasStartedDeepLink && !StartDeepLinkFacade.getInstance().hasStartedDeepLink()) {
                boolean showingSmartBeauty = SmartBeautyManager.getInstance().shouldShowSmartBeauty();
                if (!showingSmartBeauty) {
                    FilterManager.getInstance().start();
                    StartDeepLinkFacade.getInstance().disableStartDeepLink();
                }
            }
        }
        // Every result, whatever its code, is then passed to the fragment and then to the base
        // class.
        if (mainPage != null) {
            mainPage.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The window fits system windows only when immersive mode is off and the display has no notch.
     */
    @Override
    protected boolean shouldFitSystemWindows() {
        return !isImmersiveEnabled() && !WindowUtils.hasNotch(this);
    }

    @DebugLog
    void migrateUserSettings() {
        // Runs only after an app upgrade; it resets key 20043 and copies values between keys
        // without overwriting a key that already holds a value.
        if (AppContextHolder.getInstance().isUpgraded()) {
            KeyValueStore.getInstance().setInt(20043, 0);

            // Example: key 28 empty and key 20044 holding a value copies that value into 28; an
            // empty 20044 leaves 28 empty.
            String newValue = KeyValueStore.getInstance().getString(28);
            if (ParseUtils.isEmpty(newValue)) {
                String oldValue = KeyValueStore.getInstance().getString(20044);
                if (!TextUtils.isEmpty(oldValue)) {
                    KeyValueStore.getInstance().setString(28, oldValue);
                }
            }

            String newValue1 = KeyValueStore.getInstance().getString(31);
            String newFollowerCount = KeyValueStore.getInstance().getString(20161);
            // Key 31 is copied into 20161 only when 31 has a value and 20161 is still empty.
            if (!ParseUtils.isEmpty(newValue1) && ParseUtils.isEmpty(newFollowerCount)) {
                KeyValueStore.getInstance().setString(20161, newValue1);
            }
        }

    }

    private void postInitEvent() {
        // Posted rather than sent directly, so TabMineEvent goes out after onCreate has finished.
        getUiHandler().post(new Runnable() {
            @Override
            @DebugLog
            public void run() {
                EventCenter.getInstance().post(new TabMineEvent());
            }
        });
    }

    private void showToast(@StringRes int resId) {
        // Builds a long, centered toast from the toast_share layout, with the string resource put
        // in its tv_toast text view.
        ToastHelper toast = new ToastHelper(this);
        View view = View.inflate(this, R.layout.toast_share, null);
        TextView toastTV = (TextView) view.findViewById(R.id.tv_toast);
        toastTV.setText(resId);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void onPageReady() {
    }
}
