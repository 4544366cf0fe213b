/*
 * Drives the camera preview's settings panel, wiring click handlers for the touch-screen, timer,
 * composition, HQ, auto-save and flash options. Each option's state is restored from KeyValueStore
 * during construction, written back on every change and reported through PageReporter. The
 * settings button toggles a content layout that scales in and out from the button's horizontal
 * position. When the show animation ends, a banner ad may be requested; hiding or dismissing the
 * layout cancels that request. A tip view fades in for auto-save or HQ and fades out after a 2500
 * ms TimeoutTimer or when the content closes, while slideIn and slideOut shift the settings button
 * and its arrow by slideDistance.
 */
package com.garreza.plus.mc.preview.setting.module.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.libadbanner.GalleryBannerAdHelper;
import com.garreza.plus.libadbanner.AdItem;
import com.garreza.plus.libadbanner.AdViewHolder;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.mc.preview.setting.module.config.SettingModuleConfig;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.plus.mc.preview.setting.module.helper.Refreshable;
import com.garreza.plus.mc.preview.setting.module.helper.TimeoutTimer;
import com.garreza.plus.mc.preview.state.PreviewState;
import com.garreza.plus.recorder.RouteNavigator;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.StatusBackgroundSwitcher;
import com.garreza.plus.datareport.params.VideoParams;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.event.CompositionEvent;
import com.garreza.sweet.common.event.SettingContentShowTriggerEvent;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.SettingBannerAdSwitch;
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper;
import com.garreza.sweet.sdk.event.EventCenter;
import com.lm.components.utils.ClickThrottle;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class SettingPanel {
    /**
     * getStatus accepts only TYPE_DELAY, while isOptionOn also accepts the plain values 1, 2, 4, 6
     * and 8 alongside TYPE_DELAY and TYPE_SOFT_LIGHT.
     */
    public static final int TYPE_SOFT_LIGHT = 7;
    public static final int TYPE_DELAY = 3;
    public static final int DELAY_NONE = 0;
    private boolean hqTakePictureOn;
    /**
     * KEY_ACTION is the report key paired with VALUE_OPEN or VALUE_CLOSE in the flash, touch and
     * guide-line reports.
     */
    public static final String KEY_ACTION = "action";
    public static final String VALUE_OPEN = "open";
    public static final String VALUE_CLOSE = "close";
    public static final String EVENT_DELAY_TAKE_OPTION = "click_action_delay_take_option";
    public static final String EVENT_GUIDE_LINE_OPTION = "click_action_guide_line_option";
    public static final String EVENT_FLASH_OPTION = "click_action_flash_option";
    public static final String EVENT_TOUCHING_SCREEN_OPTION = "click_action_touching_screen_option";
    public static final String EVENT_CAMERA_SETTING_OPTION = "click_camera_setting_option";
    public static final String STATUS_OPEN = "open";
    public static final String STATUS_CLOSE = "close";
    private static final String EVENT_DEFINITION_SETTING = "click_definition_setting";
    private static final String EVENT_CLICK = "click";
    private static final String VALUE_YES = "yes";
    private static final String VALUE_NO = "no";
    /**
     * getDelayLabel returns one of these three strings for timer statuses 0, 1 and 2, and the
     * result is sent as the timer report value.
     */
    public static final String DELAY_CLOSE_VALUE = "close";
    public static final String DELAY_3S_VALUE = "3s";
    public static final String DELAY_7S_VALUE = "7s";
    /**
     * Created in init with a 2500 ms timeout and started whenever a tip is shown. It is stopped
     * when the tip is hidden early, and timerCallback hides the tip once it fires.
     */
    private TimeoutTimer delayTimer;

    private CameraSettingViewHolder views;
    private ModuleListener settingCallback;
    private Refreshable lightCallback;
    /**
     * Stays 0 unless PreviewState reports init enabled, and a value of 0 turns slideIn and
     * slideOut into no-ops.
     */
    private int slideDistance = 0;
    /**
     * True after slideIn and false after slideOut. The slide listeners read it to pick the
     * direction, and the show and hide animations read it to add slideDistance to their pivot.
     */
    private boolean slideRight = false;
    /**
     * Handle from the latest loadBannerAd request. It is non-null only until the next hide or
     * dismiss cancels it and clears it.
     */
    private GalleryBannerAdHelper.AdHandle adLoader = null;

    /**
     * init runs here, so all listeners, stored states and the slide animator are set up before the
     * constructor returns.
     */
    public SettingPanel(View originView, ModuleListener cb, Refreshable moduleCb) {
        views = new CameraSettingViewHolder(originView);
        settingCallback = cb;
        lightCallback = moduleCb;
        init();
    }

    /**
     * initViews must run before the first-layout listener is added, because it binds the settings
     * button that the listener measures.
     */
    private void init() {
        views.switchLightLayout.setSwitchLightClickLsn(flashClick);
        setupItemPadding();
        initViews();
        delayTimer = new TimeoutTimer(timerCallback, 2500);
        // For example, a screen 1080 px wide at density 3 gives 1080 - 195 = 885. That yields a
        // slide of 885 / 12 = 73 px, or 885 / 20 = 44 px when the short slide is configured.
        final int childWidth = ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(65);
        if (PreviewState.INSTANCE.initEnabled()) {
            slideDistance = childWidth / 12;
            if (SettingModuleConfig.Companion.useShortSlide()) {
                slideDistance = childWidth / 20;
            }
        }
        // With a single value, the animator runs from 0 to 1 linearly over 200 ms, and
        // slideUpdateListener scales that fraction by slideDistance.
        slideAnimator = ValueAnimator.ofFloat(1.0f);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.addListener(slideEndListener);

        // View被第一次加载时，通过监听，更新指示Arrow的位置
        views.settingButton.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Before the first real layout, getLeft is 0, so the arrow margin is placed
                    // only once the button has a positive left. Until then the listener stays
                    // registered.
                    if (views.settingButton.getLeft() > 0) {
                        updateSliderMargin();

                        // 只需要执行一次
                        views.settingButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        );
    }

    /**
     * Four items of 58 dp plus 10 dp margins on each side are subtracted from the screen width.
     * The rest is split into five gaps, and half a gap pads each side. Example: 360 dp at density
     * 1 gives 360 - 232 - 20 = 108, and 108 / 5 / 2 = 10 px of padding.
     */
    private void setupItemPadding() {
        int itemWidth = ScreenUtils.dpToPx(52 + 6);
        int sideMargins = ScreenUtils.dpToPx(10) * 2;
        int usedWidth = itemWidth * 4;
        int validWidth = ScreenUtils.getCachedScreenWidth() - usedWidth - sideMargins;
        int padding = validWidth / 5 / 2;
        views.actionToolLayout.setPadding(padding, 0, padding, 0);
    }

    private void initViews() {
        // The three drawables follow the stored timer status order 0, 1, 2, which getDelayLabel
        // maps to close, 3s and 7s.
        ArrayList<Integer> timeLapseRes = new ArrayList<Integer>(){
            {
                add(R.drawable.ic_no_timelaps);
                add(R.drawable.ic_timelapse_3s);
                add(R.drawable.ic_timelapse_7s);
            }
        };
        StatusBackgroundSwitcher timeLapseSwitcher = new StatusBackgroundSwitcher(views.timeLapseButton,
                timeLapseRes);
        views.timeLapseButton.setStatusIterator(timeLapseSwitcher);

        bindClick(views.touchButton, touchScreenClick);
        bindClick(views.timeLapseButton, delayClick);
        bindClick(views.settingButton, settingContentClick);
        bindClick(views.compositionButton, compositionClick);
        views.hqButton.setOnClickListener(hqClick);
        // The stored value under 20171 decides the HQ button's initial selection, where 1 means
        // selected. showSettingContent reads the same key again.
        int isSelectHq = KeyValueStore.getInstance().getInt(20171, 0);
        views.hqButton.setSelected(isSelectHq == 1);
        views.autoSaveButton.setOnClickListener(autoSaveClick);
        // When no auto-save value is stored yet, the default comes from FeedbackConfig.
        int autoSaveState = KeyValueStore.getInstance().getInt("sys.auto.save.selected",
                FeedbackConfig.Companion.isAutoSaveDefaultOn() ? 1 : 0);
        views.autoSaveButton.setSelected(autoSaveState == 1);
        boolean touchOn = KeyValueStore.getInstance().getInt(20092, 0) == 1;
        boolean compositionSelected = KeyValueStore.getInstance().getInt("sys_camera_composition",
                0) == 1;
        setViewSelected(views.touchButton, touchOn);
        setViewSelected(views.touchLabel, touchOn);
        setViewSelected(views.compositionButton, compositionSelected);
        setViewSelected(views.compositionLabel, compositionSelected);

        // The stored timer status restores the button, and any non-zero status marks the label as
        // selected.
        int timeLapseStatus = KeyValueStore.getInstance().getInt(20093, 0);
        views.timeLapseButton.initStatus(timeLapseStatus);
        setViewSelected(views.timeLapseLabel, timeLapseStatus != 0);

        // The panel always starts closed, whatever state it had before.
        setViewSelected(views.settingButton, false);
        setViewVisibility(views.settingContentLayout, View.GONE);

        bindClick(views.moreSettingsButton, cameraSettingClick);
        views.moreSettingsButton.setAlpha(1.0f);
        views.moreSettingsButton.setClickable(true);

        // These calls come last so they can hide the HQ and auto-save rows and override the
        // auto-save selection just restored above.
        updateTopMargin();
        refreshHqState();
        refreshLightState();
    }

    /**
     * This only ever hides rows; nothing here shows them again. When auto-save is disabled, the
     * stored flag is also forced to 0 so that the flag and the button agree.
     */
    private void refreshHqState() {
        boolean hqDisabled = KeyValueStore.getInstance().getInt("sys.hqtakepicture.close", 0) ==
                1;
        if (SvrDeviceInfo.hqConfig.hqSupport == 0 || hqDisabled) {
            views.hqContent.setVisibility(View.GONE);
        }

        boolean autoSaveDisabled = KeyValueStore.getInstance().getInt("sys.disable.auto.save", 0) == 1;
        if (autoSaveDisabled) {
            views.autoSaveContent.setVisibility(View.GONE);
            // 视为没有开启自动保存
            KeyValueStore.getInstance().setInt("sys.auto.save.selected", 0);
            views.autoSaveButton.setSelected(false);
        }
    }

    /**
     * The mode passed to the light switch depends only on hqTakePictureOn: true gives
     * setLightSupport(true, true) and false gives setLightSupport(false, true). setHqState and
     * showSettingContent call it again.
     */
    private void refreshLightState() {
        boolean hqDisabled = KeyValueStore.getInstance().getInt("sys.hqtakepicture.close", 0) ==
                1;
        // 两个分支的处理目前相同
        if (SvrDeviceInfo.hqConfig.hqSupport == 0 || hqDisabled || KeyValueStore.getInstance().getInt
                (20171, 0) == 0) {
            if (hqTakePictureOn) {
                views.switchLightLayout.setLightSupport(true, true);
            } else {
                views.switchLightLayout.setLightSupport(false, true);
            }
        } else {
            if (hqTakePictureOn) {
                views.switchLightLayout.setLightSupport(true, true);
            } else {
                views.switchLightLayout.setLightSupport(false, true);
            }
        }
    }

    /**
     * This runs only when a top inset exists. Example: a 72 px inset at density 3 gives 165 + 36 =
     * 201 px of top margin. The new params are built fresh as MATCH_PARENT by WRAP_CONTENT.
     */
    private void updateTopMargin() {
        int statusBarHeight = DeviceUtils.getTopInsetHeight(getContext());
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.topMargin = ScreenUtils.dpToPx(55) + (int)(statusBarHeight / 2f);
            views.settingContentLayout.setLayoutParams(rlp);
        }
    }

    /**
     * Persists the HQ choice under 20171 and 20229 and notifies settingCallback in both
     * directions, but flushes the store only when enabling. The guide tip's tag records which
     * feature owns the tip: non-null means HQ and null means auto-save.
     */
    public void setHqEnabled(boolean enabled) {
        views.hqButton.setSelected(enabled);

        if (enabled) {
            KeyValueStore.getInstance().setInt(20171, 1);
            KeyValueStore.getInstance().setInt(20229, 1);
            KeyValueStore.getInstance().flush();
            settingCallback.onEnabledChanged(enabled);

            views.guideTipsView.setText(AppContextHolder.getInstance().getContext().getString(R.string
                    .str_hq_open_tips));
            // The non-null tag marks the tip as HQ's, so autoSaveClick will not hide it when
            // auto-save is turned off.
            views.guideTipsView.setTag(new Object());
            showAutoSaveTip();
            delayTimer.start();
        } else {
            KeyValueStore.getInstance().setInt(20229, 1);
            KeyValueStore.getInstance().setInt(20171, 0);
            settingCallback.onEnabledChanged(enabled);
            // When disabling, the value under 20190 is reset to 0, but only if it was 1.
            int savedState = KeyValueStore.getInstance().getInt(20190, 0);
            if (savedState == 1) {
                KeyValueStore.getInstance().setInt(20190,
                        0);
            }

            // The tip is hidden only if HQ owns it, so a running auto-save tip is left alone.
            if (views.guideTipsView.getTag() != null) {
                hideAutoSaveTip();
                delayTimer.stop();
            }
        }
    }

    /**
     * The context comes from AppContextHolder rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is added for startActivity to work from a non-Activity context.
     */
    private EffectsButton.EffectButtonListener cameraSettingClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            PageReporter.reportChannelEvent(EVENT_CAMERA_SETTING_OPTION);
            Context context = AppContextHolder.getInstance().getContext();
            KeyValueStore.getInstance().setInt(20156, 1);
            Intent intent = new Intent(context, AppSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    /**
     * Any mode other than LIGHT_OFF, whether flash or soft light, is reported as open.
     */
    private EffectsButton.EffectButtonListener flashClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            boolean lightOn = false;
            if (views.switchLightLayout.getCurStatusMode() != SwitchLightLayout.LightMode.LIGHT_OFF) {
                lightOn = true;
            }
            settingCallback.onRecordStarted();
            PageReporter.reportKeyValue(EVENT_FLASH_OPTION, KEY_ACTION, lightOn ? VALUE_OPEN :
                    VALUE_CLOSE);
        }
    };

    /**
     * Flips the button and its label together and persists 1 or 0 under 20092. The tag alternates
     * between null and an object on every click.
     */
    private EffectsButton.EffectButtonListener touchScreenClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            boolean targetState = !isViewSelected(views.touchButton);
            setViewSelected(views.touchButton, targetState);
            setViewSelected(views.touchLabel, targetState);
            boolean isTouching = isViewSelected(views.touchButton);
            KeyValueStore.getInstance().setInt(20092, isTouching
                    ? 1 : 0);
            if (views.touchButton.getTag() != null) {
                views.touchButton.setTag(null);
            } else {
                views.touchButton.setTag(new Object());
            }
            PageReporter.reportKeyValue(EVENT_TOUCHING_SCREEN_OPTION, KEY_ACTION, isTouching ?
                    VALUE_OPEN : VALUE_CLOSE);
        }
    };

    /**
     * switchToNextStatus returns the new status, which is stored and flushed at once. Example:
     * moving to status 2 selects the label and reports "7s".
     */
    private EffectsButton.EffectButtonListener delayClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            isViewSelected(views.timeLapseButton);
            int status = views.timeLapseButton.switchToNextStatus();
            KeyValueStore.getInstance().setInt(20093, status);
            KeyValueStore.getInstance().flush();
            setViewSelected(views.timeLapseLabel, status != 0);
            PageReporter.reportKeyValue(EVENT_DELAY_TAKE_OPTION, KEY_ACTION, getDelayLabel
                    (status));
        }
    };

    /**
     * Unknown statuses fall back to the close label, the same as 0.
     */
    private String getDelayLabel(int status) {
        switch (status) {
            case 1:
                return DELAY_3S_VALUE;
            case 2:
                return DELAY_7S_VALUE;
            case 0:
            default:
                return DELAY_CLOSE_VALUE;
        }
    }

    private EffectsButton.EffectButtonListener settingContentClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // The tips key is set to 1 on every click, whether the content opens or closes.
            KeyValueStore.getInstance().setInt("sys_camera_setting_tips", 1);
            RouteNavigator.reportClickSettingCameraPage();
            boolean targetState = !isViewSelected(views.settingButton);
            // lightCallback is refreshed only when opening, and before showSettingContent runs.
            if (targetState) {
                lightCallback.refresh();
            }
            setViewSelected(views.settingButton, targetState);

            if (isViewSelected(views.settingButton)) {
                showSettingContent();
            } else {
                hideSettingContent(true);
            }
        }
    };

    /**
     * The choice is persisted and flushed, a CompositionEvent is posted so listeners can follow
     * it, and the guide-line field on VideoParams is updated.
     */
    private EffectsButton.EffectButtonListener compositionClick = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            boolean targetState = !isViewSelected(views.compositionButton);
            setViewSelected(views.compositionButton, targetState);
            setViewSelected(views.compositionLabel, targetState);
            boolean isComposition = targetState ? true : false;
            KeyValueStore.getInstance().setInt("sys_camera_composition", isComposition ? 1 : 0);
            KeyValueStore.getInstance().flush();
            EventCenter.getInstance().post(new CompositionEvent(targetState));
            PageReporter.reportKeyValue(EVENT_GUIDE_LINE_OPTION, KEY_ACTION, isComposition ? VALUE_OPEN
                    : VALUE_CLOSE);
            VideoParams.getInstance().guideLine = isComposition ? STATUS_OPEN : STATUS_CLOSE;
        }
    };

    private View.OnClickListener autoSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks within 300 ms of the last accepted one are dropped before any state is read.
            if (ClickThrottle.isFastClick(300)) {
                return;
            }
            boolean isAutoSaving = isViewSelected(views.autoSaveButton);
            // Turning auto-save on shows its tip with a null tag, which claims the tip for
            // auto-save, and starts the 2500 ms timer.
            if (!isAutoSaving) {
                views.guideTipsView.setText(AppContextHolder.getInstance().getContext().getString(R.string
                        .str_auto_save_guide_tips));
                views.guideTipsView.setTag(null);
                showAutoSaveTip();
                delayTimer.start();
                // 数据埋点
                PageReporter.reportKeyValue("click_auto_save_picture_setting", EVENT_CLICK,
                    "on");
            } else {
                // When turning auto-save off, the tip is hidden only if auto-save owns it (null
                // tag), so an HQ tip keeps running.
                if (views.guideTipsView.getTag() == null) {
                    hideAutoSaveTip();
                    delayTimer.stop();
                }
                // 数据埋点
                PageReporter.reportKeyValue("click_auto_save_picture_setting", EVENT_CLICK,
                    "off");
            }
            // The new state is the inverse of the state read before the tip handling, and it is
            // applied to both the button and the store.
            int targetStatus = !isAutoSaving ? 1 : 0;
            views.autoSaveButton.setSelected(targetStatus == 1);
            KeyValueStore.getInstance().setInt("sys.auto.save.selected", targetStatus);
            KeyValueStore.getInstance().flush();
        }
    };

    private View.OnClickListener hqClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses a longer 800 ms window than auto-save. setHqEnabled performs all persistence
            // and tip handling.
            if (ClickThrottle.isFastClick(800)) {
                return;
            }
            boolean targetState = !isViewSelected(views.hqButton);
            setHqEnabled(targetState);
            PageReporter.reportKeyValue(EVENT_DEFINITION_SETTING, EVENT_CLICK, targetState ?
                    VALUE_YES : VALUE_NO);
        }
    };

    /**
     * Fires 2500 ms after start and hides the tip, whichever feature owns it.
     */
    private TimeoutTimer.TimeoutCallback timerCallback = new TimeoutTimer.TimeoutCallback() {
        @Override
        public void onTimeout() {
            hideAutoSaveTip();
        }
    };

    /**
     * Any banner left from an earlier opening is hidden first. The layout is made visible before
     * its animation starts, and the listener loads a new ad only when the scale-in finishes.
     */
    void showSettingContent() {
        // 先隐藏已显示的广告横幅
        hideAdBanner();
        views.settingContentLayout.clearAnimation();
        Animation showAnim = createShowAnimation();
        showAnim.setAnimationListener(createAnimationListener());
        setViewVisibility(views.settingContentLayout, View.VISIBLE);
        views.settingContentLayout.startAnimation(showAnim);

        refreshHqState();
        refreshLightState();

        // HQ selection is re-read from the store, so changes made while the content was closed
        // show up here.
        int isSelectHq = KeyValueStore.getInstance().getInt(20171, 0);
        views.hqButton.setSelected(isSelectHq == 1);
        SettingContentShowTriggerEvent event = new SettingContentShowTriggerEvent();
        EventCenter.getInstance().post(event);

        settingCallback.onShutterPressed();
    }

    /**
     * Besides hiding the layout, this always hides the tip, stops the timer, deselects the
     * settings button and cancels any outstanding ad request.
     */
    void hideSettingContent(boolean animate) {
        if (animate) {
            views.settingContentLayout.clearAnimation();
            Animation hideAnim = createHideAnimation();
            setViewVisibility(views.settingContentLayout, View.GONE);
            views.settingContentLayout.startAnimation(hideAnim);
        } else {
            setViewVisibility(views.settingContentLayout, View.GONE);
        }
        hideAutoSaveTip();
        delayTimer.stop();
        setViewSelected(views.settingButton, false);

        if (adLoader != null) {
            adLoader.prepare(views.settingContentLayout.getContext());
            adLoader.cancel();
            adLoader = null;
        }
    }

    /**
     * Does nothing unless the settings button is selected, so calling it while the content is
     * closed has no effect. Otherwise it performs the same cleanup as hideSettingContent.
     */
    public void dismissSettingContent(boolean animated) {
        boolean shouldHide = isViewSelected(views.settingButton);
        if (shouldHide) {
            if (animated) {
                views.settingContentLayout.clearAnimation();
                Animation hideAnim = createHideAnimation();
                setViewVisibility(views.settingContentLayout, View.GONE);
                views.settingContentLayout.startAnimation(hideAnim);
                setViewSelected(views.settingButton, false);
            } else {
                setViewVisibility(views.settingContentLayout, View.GONE);
                setViewSelected(views.settingButton, false);
            }

            hideAutoSaveTip();
            delayTimer.stop();
            if (adLoader != null) {
                adLoader.prepare(views.settingContentLayout.getContext());
                adLoader.cancel();
                adLoader = null;
            }
        }
    }

    /**
     * These helpers delegate to the view holder and do nothing while views is null; isViewSelected
     * returns false in that case.
     */
    private void bindClick(EffectsButton view, EffectsButton.EffectButtonListener listener) {
        if (views != null) {
            views.bindClickListener(view, listener);
        }
    }

    private void setAlpha(View view, float alpha) {
        if (views != null) {
            views.setAlpha(view, alpha);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (views != null) {
            views.setVisibility(view, visibility);
        }
    }

    private void setViewSelected(View view, boolean selected) {
        if (views != null) {
            views.setSelectedState(view, selected);
        }
    }

    private boolean isViewSelected(View view) {
        return views != null && views.isViewSelected(view);
    }

    /**
     * Only the SOFT_LIGHT_ON mode counts here; isFlashLightOn checks FLASH_LIGHT_ON the same way.
     */
    private boolean isSoftLightOn() {
        return views.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightMode
                .SOFT_LIGHT_ON;
    }

    private boolean isFlashLightOn() {
        return views.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightMode
                .FLASH_LIGHT_ON;
    }

    private View findViewById(@IdRes int resId) {
        if (views != null) {
            return views.findViewById(resId);
        }
        return null;
    }

    private Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    /**
     * isLargeScreen always returns false, so this yields 27 dp converted to pixels.
     */
    private int getAnimOffsetDp() {
        return ScreenUtils.dpToPx(isLargeScreen() ? 102 : 27);
    }

    private boolean isLargeScreen() {
        return false;
    }

    private int getShowAnimRes() {
        return isLargeScreen() ? R.anim.anim_setting_content_show_offset : R.anim
                .anim_setting_content_show;
    }

    /**
     * The pivot is the button's left plus 22.5 dp, shifted by slideDistance when slid right, taken
     * as a fraction of the screen width. Example: left 300 at density 3 gives about 368 / 1080 ≈
     * 0.34. Pivot Y is 0 relative to the parent, so the layout grows from its top.
     */
    private Animation createShowAnimation() {
        float centerX = (views.settingButton.getLeft() + ScreenUtils.dpToPx(22.5f)
                + (slideRight ? slideDistance : 0)) / (float) ScreenUtils.getCachedScreenWidth();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f,
            0.0f, 1.0f, Animation.RELATIVE_TO_SELF, centerX, Animation.RELATIVE_TO_PARENT, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        // The shared interpolator and the 150 ms duration apply to both the scale and the alpha
        // child.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(150);

        return animationSet;
    }

    /**
     * Uses the same pivot as the show animation, so the layout shrinks back toward the button's
     * current position.
     */
    private Animation createHideAnimation() {
        float centerX = (views.settingButton.getLeft() + ScreenUtils.dpToPx(22.5f)
                + (slideRight ? slideDistance : 0)) / (float) ScreenUtils.getCachedScreenWidth();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f,
            1.0f, 0.0f, Animation.RELATIVE_TO_SELF, centerX, Animation.RELATIVE_TO_PARENT, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(150);

        return animationSet;
    }

    /**
     * Only the end callback acts, and it defers the ad request until the content has fully scaled
     * in.
     */
    private Animation.AnimationListener createAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadBannerAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    private void loadBannerAd() {
        boolean shouldLoadBannerAd = false;
        SettingBannerAdSwitch adSwitchSetting = TtSettings.getInstance().getSetting(SettingBannerAdSwitch.class);
        // Both the remote switch (value 1) and AdConfig must allow banners, and a missing remote
        // setting counts as disabled.
        if (adSwitchSetting != null && adSwitchSetting.getSetting_banner_ad_enable() == 1
                && AdConfig.isBannerAdEnabled()) {
            shouldLoadBannerAd = true;
        }
        if (!shouldLoadBannerAd) {
            return;
        }

        // Maps the clicked view's id to a click-area label for the ad helper, and any other id is
        // reported as "blank".
        final GalleryBannerAdHelper.ClickRefer refer = new GalleryBannerAdHelper.ClickRefer() {
            @NotNull
            @Override
            public String getClickArea(@NotNull View view) {
                switch (view.getId()) {
                    case R.id.ad_thumbnail_click:
                        return "video_image";
                    case R.id.ad_title:
                        return "title";
                    case R.id.ad_description:
                        return "name";
                    case R.id.ad_progress_button:
                        return "button";
                    default:
                        return "blank";
                }
            }
        };

        final SettingBannerAdListener adListener = new SettingBannerAdListener();
        final GalleryBannerAdHelper adHelper = new GalleryBannerAdHelper(refer, adListener, "photo_setting");
        // The returned handle is kept in adLoader so a later hide or dismiss can cancel it. Each
        // AdItem the helper passes in is turned into a view inside settingContent.
        adLoader = adHelper.requestAd(views.settingContentLayout.getContext(), new Function1() {
            @Override
            public Object invoke(Object o) {
                return bindAd((AdItem) o);
            }

            public AdViewHolder bindAd(AdItem adItem) {
                return adHelper.createAdView(views.settingContent, adItem, null);
            }
        });
    }

    /**
     * The banner is only set to GONE, not removed, and only when it is currently visible.
     */
    private void hideAdBanner() {
        View view = views.findViewById(R.id.ad_banner_view_id);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Because isLargeScreen is false, this returns the non-offset hide animation.
     */
    private int getHideAnimRes() {
        return isLargeScreen() ? R.anim.anim_setting_content_hide_offset : R.anim
                .anim_setting_content_hide;
    }

    /**
     * Only TYPE_DELAY is answered; every other type throws IllegalArgumentException.
     */
    public int getStatus(int type) {
        switch (type) {
            case TYPE_DELAY:
                return views.timeLapseButton.getStatus();
            default:
                throw new IllegalArgumentException("type " + type + " not support getStatus!");
        }
    }

    /**
     * 1 means either light mode, 6 flash only, and 7 soft light only. 2 means the settings content
     * is open, while 4, 8 and 3 read the touch, composition and timer buttons. Any other value
     * returns false.
     */
    public boolean isOptionOn(int type) {
        boolean on = false;
        if (type == 1) {
            on = isFlashLightOn() || isSoftLightOn();
        } else if (type == 2) {
            on = isViewSelected(views.settingButton);
        } else if (type == 4) {
            on = isViewSelected(views.touchButton);
        } else if (type == 8) {
            on = isViewSelected(views.compositionButton);
        } else if (type == TYPE_DELAY) {
            on = isViewSelected(views.timeLapseButton);
        } else if (type == 6) {
            on = isFlashLightOn();
        } else if (type == TYPE_SOFT_LIGHT) {
            on = isSoftLightOn();
        }
        return on;
    }

    public void hideLightOption() {
        setViewVisibility(views.settingButton, View.GONE);
    }

    public void setLightAlpha(float alpha) {
        setAlpha(views.settingButton, alpha);
    }

    public void showLightOption() {
        setViewVisibility(views.settingButton, View.VISIBLE);
    }

    /**
     * Disabling blocks clicks and dims only the label to 0.3; the button keeps its look.
     */
    public void disableLightOption() {
        views.settingButton.setClickable(false);
        views.settingLabel.setAlpha(0.3f);
    }

    public void enableLightOption() {
        views.settingButton.setClickable(true);
        views.settingLabel.setAlpha(1.f);
    }

    /**
     * The switch is reset to LIGHT_OFF only when the value actually changes, so repeating the same
     * value keeps the current light mode.
     */
    public void setHqState(boolean opened) {
        boolean needClose = hqTakePictureOn != opened;
        hqTakePictureOn = opened;
        refreshLightState();
        if (needClose) {
            views.switchLightLayout.setStatusMode(SwitchLightLayout.LightMode.LIGHT_OFF);
        }
    }

    public void hideSettingPanel() {
        dismissSettingContent(true);
    }

    public void loadPreferences() {
        // 仅读取，结果未使用
        KeyValueStore.getInstance().getInt("sys_chat_setting_user_experience_point", 1);
        KeyValueStore.getInstance().getInt(20156, 1);
    }

    /**
     * Type 1 and unknown types are ignored. Types 2, 4 and 3 set the background of the settings,
     * touch and timer buttons.
     */
    public void setOptionBackground(int type, int resId) {
        if (type == 1) {
            // 灯光选项不设置背景
        } else if (type == 2) {
            views.settingButton.setBackgroundResource(resId);
        } else if (type == 4) {
            views.touchButton.setBackgroundResource(resId);
        } else if (type == TYPE_DELAY) {
            views.timeLapseButton.setBackgroundResource(resId);
        }
    }



    /**
     * These three wrappers forward the mode to HqTakePictureHelper unchanged.
     */
    private void applyHqWith2xType(int mode) {
        HqTakePictureHelper.setHqWith2xType(mode);
    }

    private void applyHqWithXType(int mode) {
        HqTakePictureHelper.setHqWithXType(mode);
    }

    private void applyHqWithVideoType(int mode) {
        HqTakePictureHelper.setHqWithVideoType(mode);
    }

    /**
     * Both tip animations are loaded lazily on first use and reused afterwards.
     */
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * The end listener is reattached on each call, and the tip becomes GONE only after the
     * fade-out ends. A tip that is already GONE starts no animation.
     */
    private void hideAutoSaveTip() {
        if (views == null || views.guideTipsView == null) {
            return;
        }
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(),
                R.anim.fast_faded_out);
        }
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (views != null && views.guideTipsView != null) {
                    views.guideTipsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if ((views.guideTipsView.getVisibility() != View.GONE)) {
            views.guideTipsView.clearAnimation();
            views.guideTipsView.startAnimation(hideAnimation);
        }
    }

    /**
     * The tip is made visible after its fade-in starts, so it ends up visible even if it was GONE
     * before.
     */
    private void showAutoSaveTip() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), R.anim
                    .fast_faded_in);
        }
        if (views != null && views.guideTipsView != null) {
            views.guideTipsView.clearAnimation();
            views.guideTipsView.startAnimation(showAnimation);
            views.guideTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Button and label are enabled together; isTouchOptionEnabled reads only the button.
     */
    public void setTouchOptionsEnabled(boolean enabled) {
        views.touchButton.setEnabled(enabled);
        views.touchLabel.setEnabled(enabled);
    }

    public boolean isTouchOptionEnabled() {
        return views.touchButton.isEnabled();
    }

    /**
     * Shared by slideIn and slideOut, and each call cancels any running slide before restarting
     * from fraction 0.
     */
    private ValueAnimator slideAnimator;

    public void slideOut() {
        if (slideDistance == 0) return;
        slideRight = false;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    public void slideIn() {
        if (slideDistance == 0) return;
        slideRight = true;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    /**
     * Sliding right moves from 0 to slideDistance, and sliding left moves back from slideDistance
     * to 0. Example: with a distance of 73 and a fraction of 0.25, the translation is 18.25 right
     * or 54.75 left. The arrow always moves with the button.
     */
    ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float f = (float) animation.getAnimatedValue();
            float v = slideDistance * f;
            if (!slideRight) {
                v = slideDistance - v;
            }
            views.settingButton.setTranslationX(v);
            views.arrowView.setTranslationX(v);
        }
    };
    /**
     * Pins both views exactly to the final position for the current direction once the animator
     * ends.
     */
    AnimatorListenerAdapter slideEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (slideRight) {
                views.settingButton.setTranslationX(slideDistance);
                views.arrowView.setTranslationX(slideDistance);
            } else {
                views.settingButton.setTranslationX(0);
                views.arrowView.setTranslationX(0);
            }
        }
    };

    /**
     * Runs once after the first layout and sets the arrow's margin to the button's left plus 15.5
     * dp, about 347 px for left 300 at density 3. Later slides move the arrow by translation, not
     * by margin.
     */
    private void updateSliderMargin() {
        int left = views.settingButton.getLeft() + ScreenUtils.dpToPx(10 + 5.5f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views.arrowView.getLayoutParams();
        lp.leftMargin = left;
        views.arrowView.setLayoutParams(lp);
    }
}
