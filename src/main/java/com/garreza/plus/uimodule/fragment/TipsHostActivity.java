/*
 * Base activity whose root layout holds three areas: a content container, a popup container for
 * fragments, popups and tips, and a stub for a centred tip. Subclasses fill the content either by
 * giving a layout id or by handling it in initContent. Fragments started here are added to the
 * popup container with a back-stack entry, but only while the activity is resumed; otherwise they
 * wait in a task queue that onResume drains. It also tracks network state through an EventCenter
 * listener that is active only while resumed, adds up time spent resumed, and keeps status-bar
 * visibility across recreation. While the activity exists it shows a dialog and reports an event
 * when the account logs out.
 */
package com.garreza.plus.uimodule.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.prompt.FragmentRequest;
import com.garreza.plus.uimodule.statusbar.StatusBarUtils;
import com.garreza.plus.uimodule.view.SingleButtonDialog;
import com.garreza.plus.uimodule.widget.MiniDialogBuilder;
import com.garreza.plus.uimodule.widget.TipsView;
import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.sdk.utils.RunnableQueue;
import com.lm.component.api.passport.PassportClient;
import com.lm.component.api.passport.account.AccountListenerAdapter;
import com.lm.components.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class TipsHostActivity extends BaseActivity implements ICommonTips,
        FragmentResultListener
{

    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate.
     */
    static final String statusBarKey = "status_bar_showed";
    private static final int fixedRequestCode = 100;
    Handler uiHandler;
    View popupView;
    TipsView tipsView;
    FrameLayout popupContainer;
    ViewStub centerTipStub;
    TextView centerTipView;

    /**
     * Stays null until hideStatusBar or showStatusBar runs; while null nothing is saved, so a
     * recreated activity leaves the window flags alone.
     */
    Boolean statusBarShowed = null;
    /**
     * True when the content draws under a transparent status bar; FullScreenFragment then places
     * its tips below the bar. Null means not set.
     */
    Boolean statusBarTransparent = null;
    /**
     * True only between onResume and the next onPause or onSaveInstanceState; runWhenResumed
     * queues tasks while it is false.
     */
    boolean resumed = false;
    /**
     * Connection type from NetworkUtils, refreshed in onResume and by networkListener; -1 and 0
     * count as no network.
     */
    int networkState;
    RunnableQueue taskQueue = new RunnableQueue();
    /**
     * Set in onResume; onPause adds the elapsed time to totalResumedTime, e.g. resumed at 1000 ms
     * and paused at 4000 ms adds 3000.
     */
    long mStartTime;
    long totalResumedTime = 0;

    /**
     * When false, dispatchKeyEvent swallows the back key.
     */
    private boolean backKeyEnabled = true;
    /**
     * Registered in onCreate and removed in onDestroy; on logout it shows a dialog and reports
     * account_logout with reason "others" and action "show".
     */
    private AccountListenerAdapter logoutListener = new AccountListenerAdapter() {
        @Override
        public void onAccountLogout() {
            new SingleButtonDialog(TipsHostActivity.this).show();
            Map<String, String> params = new HashMap<>();
            params.put("reason", "others");
            params.put("action", "show");
            PageReporter.reportMapEvent("account_logout", params, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    };

    /**
     * Called once from onCreate with fl_content_container, which already holds the inflated layout
     * when getContentLayoutId is non-zero.
     */
    abstract protected void initContent(FrameLayout contentview, Bundle savedInstanceState);
    /**
     * 需要用fuFragment的页面，需要getContentLayoutId返回0,并实现initContent，自行处理contentview
     */
    abstract protected int getContentLayoutId();
    protected boolean isFullScreen(){
        return true;
    }

    protected void onNetworkChanged(int state){

    }

    /**
     * Reached through the four-argument listener method, which drops hostData.
     */
    protected void onFragmentResult(int reqCode, int result, Bundle data) {
        Logger2.debugFormat( TAG, "onFragmentResult, reqCode: %d, result: %d", reqCode, result);
    }

    @Override
    public void showTips(String tipsText, int type, int icon, int duration) {
        showTip(tipsText, type, icon, duration, false);
    }

    @Override
    public void showUrgentTips(String tipsText, int type, int icon, int duration) {
        showTip(tipsText, type, icon, duration, true);
    }

    /**
     * Removes any earlier popup first, so at most one view set here sits in popupContainer; needs
     * onCreate to have run, since popupContainer is null before that.
     */
    public void setPopupView(MiniDialogBuilder builder) {
        removePopupView();
        popupView = builder.createView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupContainer.addView(popupView, layoutParams);
    }

    public void removePopupView() {
        if (popupView != null) {
            popupContainer.removeView(popupView);
        }
        popupView = null;
    }



    @Override
    public void onFragmentResult(int reqCode, int result, Bundle hostData, Bundle data) {
        onFragmentResult(reqCode, result, data);
    }


    /**
     * Creation by reflection needs an accessible no-argument constructor; if it fails the error is
     * logged and nothing is shown.
     */
    public void startFragment(int reqCode, Class<? extends FuFragment> clazz, Bundle bundle) {
        Fragment f = null;
        try {
            f = clazz.newInstance();
        } catch (InstantiationException e) {
            Logger2.error( TAG, "unable instantiate Fragment, " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger2.error( TAG, "unable instantiate Fragment, " + e.getMessage());
        }

        if (f != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The request code goes into the fragment's arguments under this key; a
            // caller-supplied bundle is changed in place.
            bundle.putInt("fufragment:reqcode", reqCode);
            f.setArguments(bundle);

            commitFragment(f);
        }
    }

    public void startFragment(int reqCode, FuFragment fragment, Bundle bundle) {
        // A null fragment is ignored without any log.
        if (fragment != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("fufragment:reqcode", reqCode);
            fragment.setArguments(bundle);

            commitFragment(fragment);
        }
    }

    public void startFragment(int reqCode, FragmentRequest request) {

        // request must not be null, because it is read directly.
        startFragment(reqCode, request.getFragmentClass(), request.getParams());

    }

    /**
     * Deferred through runWhenResumed. The fragment is added to the popup container above the
     * content, with a back-stack entry named by its toString, so back removes it.
     * commitAllowingStateLoss avoids the IllegalStateException of a commit after state save. Any
     * exception is logged and the fragment is not shown.
     */
    public void commitFragment(final Fragment fragment) {
        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.fl_popup_windows_container, fragment, null);
                    ft.addToBackStack(fragment.toString());
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    Logger2.errorFormat( TAG, "start fragment %s exception %s", fragment.toString(), e.getMessage());
                }
            }
        });
    }

    /**
     * Null-safe static forms of the instance methods below.
     */
    public static void hideStatusBar(TipsHostActivity activity) {
        if (activity != null) {
            activity.hideStatusBar();
        }
    }

    public static void showStatusBar(TipsHostActivity activity) {
        if (activity != null) {
            activity.showStatusBar();
        }
    }

    /**
     * FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN work against each other, so one is set and the
     * other cleared; the recorded state is what gets saved.
     */
    public void hideStatusBar() {
        //状态栏不可见
        statusBarShowed = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void showStatusBar() {
        //状态栏可见
        statusBarShowed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootview = View.inflate(this, R.layout.activity_root_layout, null);
        setContentView(rootview);

        StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
        StatusBarUtils.setStatusBarLightMode(this, true);

        // Main-looper handler used to time the hiding of the centre tip.
        uiHandler = new Handler(Looper.getMainLooper());
        popupContainer = (FrameLayout) findViewById(R.id.fl_popup_windows_container);
        centerTipStub = (ViewStub) findViewById(R.id.vs_activity_common_center_tip);

        int layoutId = getContentLayoutId();
        FrameLayout contentview = (FrameLayout) findViewById(R.id.fl_content_container);
        // A layout id of 0 means the subclass fills contentview itself in initContent;
        // fitsSystemWindows is applied to the root only when a layout is inflated here.
        if (layoutId != 0) {
            rootview.setFitsSystemWindows(shouldFitSystemWindows());
            LayoutInflater.from(this).inflate(layoutId, contentview);
        }

        initContent(contentview, savedInstanceState);
        // Checking get() for null tells an absent key apart from a saved false, so a state that
        // was never set is not restored.
        if (savedInstanceState != null && savedInstanceState.get(statusBarKey) != null) {
            statusBarShowed = savedInstanceState.getBoolean(statusBarKey, true);
            if (statusBarShowed) {
                showStatusBar();
            } else {
                hideStatusBar();
            }
        }

        ScreenUtils.applyNavigationBarStyle(this);

        // Paired with the unregister in onDestroy.
        PassportClient.INSTANCE.registerAccountListener(logoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PassportClient.INSTANCE.unregisterAccountListener(logoutListener);
    }

    protected boolean shouldFitSystemWindows() {
        // True on API 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Network events are heard only while resumed; a change made while paused is picked up
        // when onResume reads the state directly.
        EventCenter.getInstance().removeListener("NetworkStateChangeEvent", networkListener);
        totalResumedTime += (System.currentTimeMillis() - mStartTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // resumed is already true here, so the queued tasks, such as deferred fragment commits,
        // run now instead of being queued again.
        taskQueue.runAll();
        // Read before the listener is added, so the first event is compared with a fresh value.
        networkState = NetworkUtils.getConnectedType(this);
        EventCenter.getInstance().addListener("NetworkStateChangeEvent", networkListener);
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Runs the task at once while resumed, otherwise keeps it until the next onResume.
     */
    void runWhenResumed(Runnable task) {
        if (!resumed) {
            taskQueue.add(task);
        } else {
            task.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (statusBarShowed != null) {
            outState.putBoolean(statusBarKey, statusBarShowed);
        }
        // After state is saved, new fragment commits wait for the next onResume instead of running
        // against saved state.
        resumed = false;
    }


    /**
     * The TipsView is created once, with a fixed height, in the popup container; on API 23 and
     * below a top margin equal to the status-bar height keeps it below the bar. The last argument
     * to enqueueTip is !urgent, and its meaning lies in TipsView.
     */
    void showTip(String tipsText, int type, int icon, int duration, boolean urgent) {
        if (tipsView == null) {
            tipsView = new TipsView(this);
            int tipsHeight = (int) getResources().getDimension(R.dimen.app_queue_tips_height);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tipsHeight);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                lp.topMargin = StatusBarUtils.getStatusBarHeight(this);
            }
            popupContainer.addView(tipsView, lp);
        }
        tipsView.enqueueTip(tipsText, type, icon, duration, !urgent);
    }

    /**
     * Always returns false; an event with the current state is ignored, so onNetworkChanged fires
     * only on a real change. The cast relies on the listener being registered only for
     * NetworkStateChangeEvent.
     */
    EventListener networkListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            int state = ((NetworkStateChangeEvent) event).networkState;
            if(networkState == state)
                return false;

            networkState = state;
            onNetworkChanged(networkState);
            return false;
        }
    };

    public int getNetworkState() {
        return networkState;
    }

    public long getTotalResumedTime() {
        return totalResumedTime;
    }

    /**
     * The stub is inflated on first use, and if it is absent nothing happens. Each call cancels
     * the pending hide and schedules a new one, so calls at 0 ms and 1000 ms keep the tip up until
     * 2800 ms.
     */
    public void showCenterTip(String text) {
        if (centerTipView == null && centerTipStub != null) {
            centerTipStub.inflate();
            centerTipView = (TextView) findViewById(R.id.tv_common_center_tip);
        }
        if (centerTipView != null) {
            uiHandler.removeCallbacks(hideCenterTipTask);
            centerTipView.setText(text);
            centerTipView.setVisibility(View.VISIBLE);

            uiHandler.postDelayed(hideCenterTipTask, 1800);
        }
    }

    Runnable hideCenterTipTask = new Runnable() {
        @Override
        public void run() {
            if (centerTipView != null) {
                // The view is set invisible first; the fade-out animation then plays on it as it
                // disappears.
                Animation animOut = AnimationUtils.loadAnimation(TipsHostActivity.this, R.anim.fadeout);
                centerTipView.setVisibility(View.INVISIBLE);
                centerTipView.startAnimation(animOut);
            }
        }
    };

    protected Handler getUiHandler() {
        return uiHandler;
    }

    public boolean isNetworkUnavailable() {
        return networkState == -1 || networkState == 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is consumed, and only when disabled; a null event goes on to super.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && !backKeyEnabled) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @ColorRes
    protected int getStatusBarColor(){
        return R.color.status_bar_color;
    }
}
