/*
 * Drives the effect panel of the camera preview around a lazily built FilterFragmentManager.
 * attach wires up the bar (FilterBtnManager), the filter-name label and the FilterSwitchEvent
 * listener. bindPanel stores the listeners, marks the manager ready, replays a stashed deep link
 * and schedules the panel build after 3 seconds. ensureFilterFragment is the only place the panel
 * is built, on first tab selection, deep link, swipe or timer, so most methods do nothing until it
 * exists. handleUnlock opens a login or unlock dialog for a locked effect, and onDestroy removes
 * the account listener the login path may register.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.LoginDialog;
import com.garreza.plus.basisplatform.appsetting.LoginHelper;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.datareport.unlock.UnlockReporter;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.plus.mc.preview.panel.listener.EffectListener;
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener;
import com.garreza.plus.mc.preview.panel.module.FilterFragmentManager;
import com.garreza.plus.mc.preview.panel.module.FirstApplyController;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLockConfig;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockDialog;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockFactory;
import com.garreza.plus.mc.preview.panel.module.pose.PoseManager;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.mc.preview.panel.module.style.StyleStartGuide;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.FilterMessage;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lm.component.api.passport.PassportClient;
import com.lm.component.api.passport.account.AccountListenerAdapter;
import com.lm.components.utils.ParseUtils;

/**
 * 美化弹出控制
 *
 */
public class EffectPanelManager implements EffectPanel {
    /**
     * Label that shows each FilterSwitchEvent's name and category; updateFilterLayout may replace
     * its layout params at attach time.
     */
    private FilterTextView filterNameView;
    /**
     * Created and attached to the effect listener in bindPanel; onDestroy destroys it.
     */
    private FirstApplyController filterModule;
    /**
     * Stays null until ensureFilterFragment succeeds after bindPanel, which is why almost every
     * method null-checks it.
     */
    private FilterFragmentManager filterFragment;
    EffectListener effectListener;
    PanelActionListener panelCallback;
    private FragmentActivity activity;
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Defaults to 0 until setCameraRatio runs; attach and ensureFilterFragment read whatever value
     * is stored at that moment.
     */
    private int cameraRatio;
    private FilterBtnManager effectBar;
    /**
     * Written only by bindPanel; while false, ensureFilterFragment refuses to build and deep links
     * are stashed.
     */
    private boolean isReady = false;///效果面板View是否加载就绪
    /**
     * Name half of the stashed deep link; only the latest link is kept, and bindPanel replays it
     * once and clears both fields.
     */
    private String pendingName;
    private Bundle pendingBundle;///深度链接动作执行参数
    /**
     * The 3-second auto-build task posted by bindPanel; onDetach removes it from delayHandler.
     */
    private Runnable delayRunnable;
    private Handler delayHandler;
    private CameraBgView cameraBgView;
    /**
     * Registered when the unlock dialog reports a login choice; onDestroy removes it.
     */
    private AccountListenerAdapter accountListener;
    /**
     * True when bindPanel finds the style start guide should show; the next routeFilter call is
     * then dropped and the flag cleared.
     */
    private boolean skipNextLoad = false;
    /**
     * Posts label and style updates to the main looper, whatever thread the event or caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    ///风格，滤镜切换标签
    private FilterBtnManager.TypeSelectListener effectBarListener = new FilterBtnManager.TypeSelectListener() {
        @Override
        public void onTypeSelected(EffectType type) {
            // If the panel is not built yet, ensureFilterFragment builds it; before bindPanel it
            // returns false and the tab selection is dropped.
            if (filterFragment != null) {
                filterFragment.showPanel(type);
            } else if (ensureFilterFragment()) {
                filterFragment.showPanel(type);
            }
            // The pose report is sent even when no panel could be shown.
            if (type == EffectType.PosType) {
                PoseReporter.reportPoseOption(false, null, null);
            }
        }
    };
    ///滤镜，风格名称按钮
    private FilterBtnManager.LooksSelectListener filterListener = new FilterBtnManager.LooksSelectListener() {
        @Override
        public void routeTo(String name, Bundle bundle) {
            if (!ensureFilterFragment()) {
                pendingName = name;
                pendingBundle = bundle;
                return;
            }
            Logger2.i("URouter","mFilterFragmentManager != null" + (filterFragment != null));
            if (filterFragment != null) {
                filterFragment.handleDeepLink(name, bundle);
            }
        }
    };

    /**
     * Static and shared by all instances; isUnlocked returns it, and this class only reads it.
     */
    public static boolean sFilterUnlocked;

    @Override
    public boolean hidePanel() {
        // False until the panel has been built; after that it is whatever FilterFragmentManager.hidePanel returns.
        return filterFragment != null && filterFragment.hidePanel();
    }

    @Override
    public boolean closePanel() {
        return filterFragment != null && filterFragment.closePanel();
    }

    @Override
    public void attach(FragmentActivity activity, View rootView, FragmentManager fm) {
        this.activity = activity;
        this.rootView = rootView;
        this.fragmentManager = fm;
        // The bar gets both listeners and the stored camera ratio, so a setCameraRatio call made
        // before attach still applies.
        this.effectBar = new FilterBtnManager(rootView, effectBarListener);
        this.effectBar.setLooksSelectListener(filterListener);
        this.effectBar.setDisplayMode(cameraRatio);
        this.cameraBgView = rootView.findViewById(R.id.view_camera_bg);
        filterNameView = rootView.findViewById(R.id.tv_choose_filter_filter_name);
        // Must be paired with the unregister in onDestroy, or the event center keeps this manager
        // reachable.
        EventCenter.getInstance().register("FilterSwitchEvent", filterSwitchListener);
        // Runs after filterNameView is looked up, because it sets that view's layout params.
        updateFilterLayout();
        TabStyleCache.Companion.init();
    }

    EventListener filterSwitchListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            // Every event under this name is cast to FilterMessage; the views are then updated on
            // the main thread through mainHandler.
            final FilterMessage message = (FilterMessage) event;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (filterNameView != null) {
                        // An empty or null category shows the name alone; otherwise name and
                        // category are shown as title and subtitle.
                        if (TextUtils.isEmpty(message.filterCategory)) {
                            filterNameView.showText(message.filterName, message.animated);
                        } else {
                            filterNameView.showTitleAndSubtitle(message.filterName, message.filterCategory, message.animated);
                        }
                    }
                }
            });

            return false;
        }
    };

    @Override
    public void bindPanel(EffectListener effectListener, PanelActionListener panelCallback) {
        filterModule = new FirstApplyController();
        filterModule.attach(effectListener);
        this.effectListener = effectListener;
        this.panelCallback = panelCallback;
        this.delayRunnable = new Runnable() {
            @Override
            public void run() {
                ensureFilterFragment();
            }
        };
        // Set before the replay and the guide branch below, so the ensureFilterFragment calls
        // there can build the panel.
        isReady = true;
        this.delayHandler = new Handler(Looper.getMainLooper());
        // Builds the panel if nothing has built it within 3 s; if it was already built,
        // ensureFilterFragment just returns true.
        delayHandler.postDelayed(delayRunnable, 3000L);//3秒自动加载美化面板（如果用户没有主动打开）

        skipNextLoad = StyleStartGuide.getInstance().shouldShowGuide();
        // The link is replayed only if it has a non-empty name, a non-null bundle, and the guide
        // is not showing. When the guide shows, the stash is left untouched.
        if (!ParseUtils.isEmpty(pendingName) && pendingBundle != null && !skipNextLoad) {
            routeFilter(pendingName, pendingBundle);
            pendingName = null;
            pendingBundle = null;
        }

        // Guide path: the panel is built now, and 200 ms later start deep links are disabled, the
        // Style tab opens, and the badge for id 15 (the same id refreshStyle reads) is selected
        // and reported.
        if (skipNextLoad && ensureFilterFragment()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartDeepLinkFacade.getInstance().disableStartDeepLink();
                    filterFragment.showPanel(EffectType.StyleType);
                    PanelBadgeManager.getInstance().selectBadge(String.valueOf(15), "user");
                    DeepLinkReporter.reportLooksOptionScene(true);
                }
            }, 200L);
        }
    }

    @Override
    public void pauseFilter() {
        if (filterFragment != null) {
            filterFragment.pauseAll();
        }
    }

    @Override
    public void resumeFilter() {
        if (filterFragment != null) {
            filterFragment.resumeAll();
        }
    }

    @Override
    public void hideBarButtons() {
        if (effectBar != null) {
            effectBar.hideButtons();
        }
    }

    @Override
    public void showBarButtons() {
        // While a panel is open the bar stays hidden, so the buttons are not drawn over it.
        if(filterFragment != null && filterFragment.hasActivePanel()) {
            return;
        }
        if (effectBar != null) {
            effectBar.showButtons();
        }
    }

    @Override
    public void setBarAlpha(float alpha) {
        if (effectBar != null) {
            effectBar.setButtonsAlpha(alpha);
        }
    }

    @Override
    public void disableBarClicks() {
        // Only turns off clicks and leaves the buttons visible. hideBarButtons is the call that hides
        // them.
        if (effectBar != null) {
            effectBar.disableButtonClicks();
        }
    }

    @Override
    public void enableBarClicks() {
        // Turns clicks back on after disableBarClicks.
        if (effectBar != null) {
            effectBar.enableButtonClicks();
        }
    }

    @Override
    public boolean isPanelShowing() {
        if (filterFragment != null) {
            return filterFragment.hasActivePanel();
        }
        return false;
    }

    @Override
    public void setCameraRatio(int cameraRatio) {
        // Stored so that a panel built later by ensureFilterFragment uses this ratio.
        this.cameraRatio = cameraRatio;
        if (effectBar != null) {
            effectBar.setDisplayMode(cameraRatio);
        }
        if (filterFragment != null) {
            // Passes the new ratio together with the background's target rect bottom height, the
            // same pair given to init when the panel was built.
            filterFragment.onSizeChanged(cameraRatio, cameraBgView.getTargetRectBottomHeight());
        }
    }

    @Override
    public void animatePostureVisible(boolean visible) {
        if (effectBar != null) {
            effectBar.animatePostureVisibility(visible);
        }
        // Unlike setPostureVisible, this method also hides or shows the pose image in the built
        // panel.
        if (filterFragment != null) {
            // The pose image is shown along with the posture button.
            filterFragment.setPoseImageHidden(!visible);
        }
    }

    @Override
    public void setPoseImageVisible(boolean visible) {
        if (filterFragment != null) {
            filterFragment.setPoseImageHidden(!visible);
        }
    }

    // 面板未就绪时返回false，否则按需创建美化面板
    private boolean ensureFilterFragment() {
        if (!isReady) {
            return false;
        }
        if (filterFragment == null) {
            this.filterFragment = new FilterFragmentManager();
            PoseManager poseManager = PoseManager.create(activity, rootView, cameraRatio);
            this.filterFragment.init(panelCallback, effectListener, activity, rootView,
                    cameraRatio, cameraBgView.getTargetRectBottomHeight(), fragmentManager, poseManager);
            poseManager.setUiChangeListener(panelCallback);
        }
        return true;
    }

    @Override
    public void routeFilter(String name, Bundle bundle) {
        // Exactly one route is swallowed per guide display. For example, the guide shows, the
        // start deep link arrives and is dropped, the flag clears, and later links go through.
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        // Before bindPanel, a new link overwrites any earlier stash.
        if (!ensureFilterFragment()) {
            pendingName = name;
            pendingBundle = bundle;
            return;
        }
        Logger2.i("URouter","mFilterFragmentManager != null" + (filterFragment != null));
        if (filterFragment != null) {
            filterFragment.handleDeepLink(name, bundle);
        }
    }

    @Override
    public void onDetach() {
        if (filterFragment != null) {
            filterFragment.onDetach();
        }
        // delayHandler is set only once bindPanel has run.
        if (delayHandler != null) {
            // Cancels the auto-build if it has not fired yet, so the panel is not built after the
            // host detaches.
            delayHandler.removeCallbacks(delayRunnable);
        }
    }

    @Override
    public void setPostureVisible(boolean visible) {
        if (effectBar != null) {
            effectBar.setPostureVisible(visible);
        }
    }

    /**
     * Not part of EffectPanel; clears the style only if the panel was already built.
     */
    public void releaseFilter() {
        if (filterFragment != null) {
            filterFragment.clearStyle();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the 3-second timer is onDetach's job; this method only tears down the
        // controller, the event registration and the account listener.
        if (filterModule != null) {
            filterModule.onDestroy();
        }
        EventCenter.getInstance().unregister("FilterSwitchEvent", filterSwitchListener);
        if (accountListener != null) {
            PassportClient.INSTANCE.unregisterAccountListener(accountListener);
            accountListener = null;
        }
    }

    @Override
    public EffectType getCurrentType() {
        if (filterFragment != null) {
            return filterFragment.getCurrentType();
        }
        return null;
    }

    @Override
    public int getActivePanelHeight() {
        if (filterFragment != null) {
            // Returns the panel's getActiveCount value, or 0 before the panel is built.
            return filterFragment.getActiveCount();
        }
        return 0;
    }

    @Override
    public void showGuideTips(EffectType type) {
        if (effectBar != null) {
            effectBar.showGuideTips(type);
        }
    }

    @Override
    public void hideGuideTips() {
        if (effectBar != null) {
            effectBar.hideGuideTips();
        }
    }

    @Override
    public void resetFilter() {
        if (filterFragment != null) {
            filterFragment.refresh();
        }
    }

    // 左右滑动切换滤镜（面板按需创建）
    public void switchFilter(boolean next) {
        // Builds the panel on the first swipe; swipes before bindPanel are ignored.
        if (ensureFilterFragment()) {
            filterFragment.switchFilter(next);
        }
    }

    @Override
    public boolean isUnlocked() {
        return sFilterUnlocked;
    }

    @Override
    public boolean handleUnlock() {
        // Returns true when a dialog was shown for the lock, and false otherwise. Lock info comes
        // from EffectLock, or failing that from the effect store by resource id. Type 2 shows a
        // login dialog only when activity is set and the user is not logged in; a logged-in user
        // falls through to false. Type 1 always returns true, even when activity is null and no
        // dialog appears. Any other type returns false.
        if (EffectLock.isLocked()) {
            EffectLockInfo lockInfo = EffectLock.getLockParam();
            if (lockInfo == null) {
                lockInfo = DataProvider.getInstance().getEffectStore()
                        .getEffectInfoById(EffectLock.getResourceId()).getLockParam();
            }
            if (lockInfo == null) {
                return false;
            }
            if (lockInfo.type() == 2) {//登录解锁
                if (activity != null && !PassportClient.INSTANCE.isLoggedIn(activity)) {
                    showUnlockDialog(activity, lockInfo);
                    return true;
                }
            } else if (lockInfo.type() == 1) {
                EffectUnlockDialog unlockDialog = EffectUnlockFactory.create(lockInfo,
                        EffectLock.getResourceId());
                if (activity != null) {
                    // Uses the FragmentManager from attach, with "unlock" as the transaction tag.
                    unlockDialog.show(fragmentManager.beginTransaction(), "unlock");
                    UnlockReporter.showUnlockWindow(EffectLock.getResourceId(), lockInfo.type());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a LOOKS_UNLOCK login dialog and hands it to LoginHelper, then sets its result
     * listener and report params, shows it and reports the show with the current locked resource
     * id.
     */
    private void showUnlockDialog(Context context, EffectLockInfo lockInfo) {
        LoginDialog loginDialog = new LoginDialog(context, LoginDialog.BannerType.LOOKS_UNLOCK);
        LoginHelper.INSTANCE.showLoginDialog(loginDialog, LoginDialog.BannerType.LOOKS_UNLOCK);
        loginDialog.setListener(new LoginDialog.LoginDialogListener() {
            @Override
            public void onResult(boolean login) {
                if (login) {
                    // A listener is registered only after the dialog reports a login choice, in
                    // place of one an earlier choice registered. On login it deletes the locked
                    // resource through DataProvider.
                    if (accountListener != null) {
                        PassportClient.INSTANCE.unregisterAccountListener(accountListener);
                    }
                    PassportClient.INSTANCE.registerAccountListener(accountListener = new AccountListenerAdapter() {
                        @Override
                        public void onAccountLogin() {
                            Logger2.d("CrashReport", "onLoginSuccess");
                            UnlockReporter.reportAwemeLoginSuccess("sticker_unlock", String.valueOf(1));
                            DataProvider.getInstance().deleteEffect(EffectLockConfig.getResourceId());
                        }

                        @Override
                        public void onAccountLogout() {
                            Logger2.d("CrashReport", "onAccountSessionExipired");
                            UnlockReporter.reportAwemeLoginSuccess("sticker_unlock", String.valueOf(0));
                        }

                        @Override
                        public void onAccountUpdate() {
                            Logger2.d("CrashReport", "onLogout");
                        }
                    });
                    // Prepare runs only after the listener is registered and only when an activity
                    // is attached.
                    if (activity != null) {
                        PassportClient.INSTANCE.prepare(activity);
                    }
                }
            }
        });
        loginDialog.setReportParams(UnlockReporter.buildLoginParams(EffectLock.getResourceId(), "sticker_unlock"));
        loginDialog.show();
        UnlockReporter.reportLoginShow(EffectLock.getResourceId(), "sticker_unlock");
    }

    /**
     * Changes the layout only when the top inset is positive; otherwise the label keeps its XML
     * layout. The label becomes wrap-content and horizontally centred, with a top margin of
     * dpToPx(76) plus the inset plus 50 px. For example, if dpToPx(76) is 228 and the inset is 90,
     * the margin is 368 px.
     */
    private void updateFilterLayout() {
        int topInsetHeight = DeviceUtils.getTopInsetHeight(AppContextHolder.getInstance().getContext());
        if (topInsetHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ScreenUtils.dpToPx(76.0F) + topInsetHeight + 50;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            filterNameView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the selected id for category 15 and does nothing for the "none" style or INVALID_ID.
     * Otherwise, on the main thread, it records the id in TabStyleCache and passes it to the panel
     * if the panel is built.
     */
    public void refreshStyle() {
        final Long styleId = DefaultItemProvider.getInstance().getSelectedId(15);
        if (styleId == LocalStyleNoneEffectInfo.getInstance().getResourceId() || styleId == DefaultItemProvider.INVALID_ID) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TabStyleCache.Companion.addRecord(styleId);
                if (filterFragment != null) {
                    filterFragment.setStyleId(styleId);
                }
            }
        });
    }

    /**
     * Unlike the other bar methods there is no null check, so this must only be called after
     * attach has created effectBar.
     */
    public void refreshBar() {
        effectBar.showFilterAndStyleOnly();
    }
}
