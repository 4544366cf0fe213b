/*
 * Drives the camera shutter button and the long-video controls around it: the timer label with its
 * blinking dot, the recall and finish buttons, the recall tip and the decorate save button. The
 * button's callbacks feed elapsed time into the label, while pause and resume calls stamp segment
 * start and end times on a BreakPointStack. Each successful segment result is pushed onto that
 * stack. Finishing joins the segments on a background thread and posts the result back to the main
 * thread for the long-video listener. bindShutterListeners must run before any recall, finish or
 * time event, because those paths call the stored listener.
 */
package com.garreza.plus.mc.preview.shutter.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.camera.base.CameraConfig;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.setting.module.helper.TimeoutTimer;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.animation.ViewAnimator;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.utils.ViewDescriptionHelper;

class ShutterBtnPresenter extends CameraConfig {
    private static final String TAG = "ShutterBtnPresenter";
    private ShutterViewHolder views;
    /**
     * 记录视频录制的时间
     */
    private long pressStartTime = 0;

    /**
     * Stack of finished segments and their start and end stamps; its total time is added to the
     * live part to get the full duration shown.
     */
    private BreakPointStack recordTimeline;

    /**
     * True for mode 0 or 3; it picks the white icon and loading variants over the black ones and a
     * visible text shadow over a transparent one.
     */
    private boolean isLightBackground = false;

    /**
     * 标记是否在录制结束后需要进行混合处理
     */
    private boolean pendingCombine = false;

    /**
     * 快门按钮相关动画
     */
    private AnimatorSet showAnimatorSet;
    /**
     * Driven by showShutterButton to bring the button back; each show or hide cancels the other
     * set if it is running, so the two never fight over the same properties.
     */
    private AnimatorSet hideAnimatorSet;
    private ObjectAnimator scaleAnimator;

    private ShutterButton.ShutterLongVideoListener shutterListener;
    private ViewAnimator blinkAnimator;
    /**
     * While true, showTimeLabel does nothing, so the timer stays hidden behind the shrunken
     * button.
     */
    private boolean isButtonHidden = false;

    private CameraApiController recordController = null;

    /**
     * 当前拍摄比例模式
     */
    private int currentMode = 1;

    /**
     * 上次处理的比例
     */
    private int lastLayoutMode = 1;

    /**
     * The view must be a ShutterViewHolder, or the cast throws; all widgets are reached through
     * it.
     */
    public ShutterBtnPresenter(ICameraView view, int modeRatio, CameraApiController recordData) {
        super(view, modeRatio);
        this.views = (ShutterViewHolder) view;
        recordTimeline = new BreakPointStack();
        this.recordController = recordData;

        ViewDescriptionHelper.setViewDescription(views.shutterButton, "main_button_shutter");
        views.recallRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With recordState 2 the recall button cancels the last segment and may show the
                // first-time tip. With state 3 it discards and hides the tip. Any other state does
                // nothing.
                if (views.shutterButton.recordState == 2) {
                    shutterListener.onLongVideoCancel();
                    //长视频拍摄撤回提示
                    showRecallTip();
                } else if (views.shutterButton.recordState == 3) {
                    shutterListener.onLongVideoDiscard();
                    views.recallVideoTipLayout.setVisibility(View.GONE);
                }
            }
        });
        views.finishRecordButton.setOnClickEffectButtonListener(new EffectsButton.EffectButtonListener() {
            @Override
            public void onClickEffect() {
                // Pauses first, so the last segment closes before the prepare callback and the
                // background combine read the timeline.
                views.shutterButton.pauseRecording();
                views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
                shutterListener.onLongVideoPrepare();
                combineVideoAsync();
            }
        });
    }

    /**
     * 绑定快门监听
     */
    public void bindShutterListeners(ShutterButton.ShutterNormalVideoListener normalVideoEventListener,
                                     final ShutterButton.ShutterLongVideoListener longVideoListener) {
        views.shutterButton.setShutterNormalVideoEventListener(normalVideoEventListener);

        shutterListener = longVideoListener;
        views.shutterButton.setShutterButtonLongVideoEventListener(shutterListener);
        // Each tick computes the total length as the live segment plus all stored segments. For
        // example, pressStartTime 5000, currentMs 8500 and a stored total of 4000 give 7500 ms,
        // which is 7 seconds and shows "00:07"; 12 seconds shows "00:12".
        views.shutterButton.setShutterLongVideoTimeListener(new ShutterButton.ShutterLongVideoTimeListener() {
            @Override
            public void onTimeTick(long currentMs) {
                // The first tick of a new recording finds the label gone and starts the timer,
                // which resets pressStartTime and shows "00:00".
                if (views.recordTimes.getVisibility() == View.GONE &&
                        views.shutterButton.getVisibility() == View.VISIBLE) {
                    startRecordTimer();
                }

                long duration = (currentMs - pressStartTime) + recordTimeline.getTotalTime();
                // At 1000 ms or less the label and progress callback are not updated, so it keeps
                // the "00:00" set by startRecordTimer.
                if (duration > 1000) {
                    int seconds = (int) (duration / 1000);
                    shutterListener.onLongVideoProgress(seconds);
                    if (seconds <= 9) {
                        views.recordTimes.setText("00:0" + seconds);
                    } else {
                        views.recordTimes.setText("00:" + seconds);
                    }
                }
            }

            @Override
            public void onLongVideoMaxReached() {
                // The flag is raised before the finish callback, so the segment result that
                // arrives later through onRecordEnd triggers the combine.
                pendingCombine = true;
                longVideoListener.onLongVideoFinish();
                longVideoListener.onLongVideoPrepare();
            }
        });

        // Clicks start out disabled here; setClickEnabled turns them back on.
        views.shutterButton.setUpClickAble(false);

        hideTimeLabel();
        views.recallRecordLayout.setVisibility(View.GONE);
        views.finishRecordLayout.setVisibility(View.GONE);
    }

    /**
     * 拍照回复
     */
    public void reset(int shutterType) {
        if (views.shutterButton != null) {
            views.shutterButton.reset(shutterType);
        }
        onStateChanged();
    }

    /**
     * 请求停止录制视频
     */
    public void onRecordStopRequest() {
        // A finish is requested only when a recording state is active; in state 0 the call does
        // nothing.
        if (views.shutterButton.recordState != 0) {
            shutterListener.onLongVideoFinish();
        }
    }

    public void prepareShutter() {
        views.shutterButton.stopRecording();
    }

    /**
     * 显示主页快门
     */
    public void showShutter() {
        views.shutterButton.setVisibility(View.VISIBLE);
        // 1002 is the same reset type that playPressScaleAnimation uses.
        views.shutterButton.reset(1002);
        views.shutterButton.stopRecording();
        onStateChanged();
    }

    public void applyMode(int modeRatio) {
        currentMode = modeRatio;
        // Modes 0 and 3 count as light, the same test isLightMode applies to the button.
        isLightBackground = (modeRatio == 0) || (modeRatio == 3);
        views.shutterButton.setFullScreen(isLightMode(modeRatio));
        views.decorateSaveButton.setBackgroundResource(isLightBackground ? R.drawable.record_combine_loading_full : R.drawable.record_combine_loading);
        // In state 3 the recall button shows the recall icon; in every other state it shows the
        // pause icon, so the icon follows the mode switch without changing meaning.
        if (views.shutterButton.recordState == 3) {
            views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_recall_white : R.drawable.ic_delete_recall_black);
        } else {
            views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
        }

        int textColor = isLightBackground ? ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.white) :
                ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.main_not_fullscreen_color);
        float mShadowRadius = AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
        int mShadowColor = isLightBackground ? ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.black_thirty_percent) :
                ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.transparent);
        views.finishRecordText.setTextColor(textColor);
        views.finishRecordText.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        views.recallRecordText.setTextColor(textColor);
        views.recallRecordText.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);

        // Only mode 0 gets a white timer; mode 3 is light for the buttons but still uses the
        // non-fullscreen timer color.
        if (modeRatio == 0) {
            views.recordTimes.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.white));
        } else {
            views.recordTimes.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.main_not_fullscreen_color));
        }
    }

    /**
     * 暂停快门点击事件
     */
    public void pauseShutter() {
        views.shutterButton.pauseRecording();
    }

    public void resumeShutter() {
        views.shutterButton.startRecording();
        // Posted to the button's queue so it runs after startRecording's own work has been
        // handled.
        views.shutterButton.post(new Runnable() {
            @Override
            public void run() {
                onStateChanged();
            }
        });
    }

    protected void hideShutterButton() {
        isButtonHidden = true;
        // Slide distance is 55 dp, plus CameraBgView.SMALL_MARGIN in mode 3, so the button clears
        // the larger bottom margin that updateLayoutForMode gives that mode.
        int translation = ScreenUtils.dpToPx(55f);
        translation = currentMode == 3 ? translation + CameraBgView.SMALL_MARGIN : translation;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(views.shutterButton, "translationY", 0, translation);
        // Shrinks from full size to 0.625 over 300 ms together with the slide; showShutterButton
        // reverses both values.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(views.shutterButton, "scale", 1.0f, 0.625f);
        views.shutterButton.requestRedrawNow();
        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.setDuration(300);
        }
        showAnimatorSet.playTogether(translationY, scaleX);
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }
        showAnimatorSet.start();

    }

    protected void showShutterButton() {
        isButtonHidden = false;
        int translation = ScreenUtils.dpToPx(55f);
        // Must match the hide distance exactly, or the button would not return to translationY 0
        // from where it was left.
        translation = currentMode == 3 ? translation + CameraBgView.SMALL_MARGIN : translation;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(views.shutterButton, "translationY", translation, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(views.shutterButton, "scale", 0.625f, 1.0f);
        views.shutterButton.requestRedraw();
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.setDuration(300);
        }
        hideAnimatorSet.playTogether(translationY, scaleX);
        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            showAnimatorSet.cancel();
        }

        hideAnimatorSet.start();
    }

    protected void playPressScaleAnimation() {
        views.shutterButton.stopRecording();
        views.shutterButton.reset(1002);
        // A 10 ms pop from 1.15 back to 1.0 after the button has been stopped and reset.
        scaleAnimator = ObjectAnimator.ofFloat(views.shutterButton, "scale", 1.15f, 1.0f);
        scaleAnimator.setDuration(10);
        scaleAnimator.start();
    }

    protected void startAnimation(Animation animation) {
        views.shutterButton.startAnimation(animation);
    }

    public void setVisibility(int visibility) {
        views.shutterButton.setVisibility(visibility);

        // The recall and finish panel reappears only when the button becomes visible in a non-zero
        // record state; every other case hides it and the recall tip.
        if (visibility == View.VISIBLE && views.shutterButton.recordState != 0) {
            showRecordPanel();
        } else {
            hideRecordPanel();
        }
    }

    public void updateRecordState(int type, int modeRatio) {
        views.shutterButton.setShutterType(type);
        views.shutterButton.setFullScreen(isLightMode(modeRatio));

        if (modeRatio == 0) {
            views.recordTimes.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.white));
        } else {
            views.recordTimes.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.main_not_fullscreen_color));
        }
    }

    public void setShutterState(int shutterState) {
        views.shutterButton.setShutterType(shutterState);
    }

    public void setClickEnabled(boolean enable) {
        if (views.shutterButton != null) {
            views.shutterButton.setUpClickAble(enable);
        }
    }

    public boolean isShutterBusy() {
        if (views != null && views.shutterButton != null) {
            return views.shutterButton.isClickEnabled();
        }
        return false;
    }

    public int getViewHeight() {
        return views.shutterButton.getViewHeight();
    }

    public void onShutterClick() {
        // In state 0 a click begins recording and starts the timer from zero; in any other state
        // it goes through onRecallRecord, which keeps the stored segments and only restarts the
        // live clock.
        if (views.shutterButton.recordState == 0) {
            views.shutterButton.startRecording();
            startRecordTimer();
        } else {
            onRecallRecord();
        }
    }

    /**
     * Both pause and stop close the current segment in the same way: they stamp its end time, stop
     * the blink and show the recall and finish controls.
     */
    public void onPauseRecord() {
        views.shutterButton.pauseRecording();
        showRecordControls();
    }

    public void onStopRecord() {
        views.shutterButton.pauseRecording();
        showRecordControls();
    }

    public void onRecallRecord() {
        views.shutterButton.startVideoRecording();
        restartTimer();
    }

    public void onStartRecording() {
        // Removes the newest segment from the timeline and from the button's drawing, then redraws
        // the label from what is left; a remaining total of 15300 ms shows "00:15".
        recordController.onTakePhoto();

        recordTimeline.pop();
        views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
        views.shutterButton.deleteLastSegment();
        int seconds = (int) (recordTimeline.getTotalTime() / 1000);
        if (seconds <= 9) {
            views.recordTimes.setText("00:0" + seconds);
        } else {
            views.recordTimes.setText("00:" + seconds);
        }
    }

    public void onRecordReplay() {
        // Puts the button into its paused state and swaps the delete icon to the recall variant,
        // which applyMode keeps while the state is 3.
        views.shutterButton.setPausedState();
        views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_recall_white : R.drawable.ic_delete_recall_black);
    }

    public void hideRecordControls() {
        hideRecordPanel();
        hideTimeLabel();
        views.decorateSaveButton.setVisibility(View.GONE);
    }

    public void onFinishRecording() {
        // The button is reset before the stored segments are removed and the timeline cleared.
        views.shutterButton.resetAll();
        recallLastSegment();
    }

    public void requestShowTimeLabel() {
        showTimeLabel();
    }

    public void showDecorateButton() {
        // Replaces the shutter with the decorate save button and hides every long-video control
        // and the timer.
        views.shutterButton.setVisibility(View.GONE);
        views.decorateSaveButton.setVisibility(View.VISIBLE);
        views.recallRecordLayout.setVisibility(View.GONE);
        views.finishRecordLayout.setVisibility(View.GONE);
        hideTimeLabel();
    }

    public void clearShutterSelection() {
        views.shutterButton.refreshLastTapTime();
    }

    public void setAlpha(float alpha) {
        views.shutterButton.setAlpha(alpha);
    }

    /**
     * Both the live clock and the timeline start are stamped, so the tick handler and the stack
     * agree on where this segment began.
     */
    private void startRecordTimer() {
        pressStartTime = SystemClock.uptimeMillis();
        views.recordTimes.setText("00:00");
        showTimeLabel();
        views.recallRecordLayout.setVisibility(View.GONE);
        views.finishRecordLayout.setVisibility(View.GONE);
        recordTimeline.setStartTime(SystemClock.uptimeMillis());
        // The blink animator is created on the first recording and reused; restartTimer blinks
        // only if it already exists.
        if (blinkAnimator == null) {
            // 录制长视频开始闪烁动画
            blinkAnimator = new ViewAnimator(AppContextHolder.getInstance().getContext());
        }
        blinkAnimator.blinkDefault(views.recordTimesRedPoint);
    }

    private void showRecordControls() {
        views.recallRecordLayout.setVisibility(View.VISIBLE);
        views.finishRecordLayout.setVisibility(View.VISIBLE);
        views.recallRecordButton.setImageResource(isLightBackground ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);

        recordTimeline.setEndTime(SystemClock.uptimeMillis());
        if (blinkAnimator != null) {
            blinkAnimator.cancelAnimation(views.recordTimesRedPoint);
        }
    }

    /**
     * Unlike startRecordTimer this keeps the label text, so a resumed recording continues from the
     * stored total and not from "00:00".
     */
    private void restartTimer() {
        views.recallRecordLayout.setVisibility(View.GONE);
        views.finishRecordLayout.setVisibility(View.GONE);

        pressStartTime = SystemClock.uptimeMillis();
        recordTimeline.setStartTime(SystemClock.uptimeMillis());
        if (blinkAnimator != null) {
            blinkAnimator.blinkDefault(views.recordTimesRedPoint);
        }

    }

    private void recallLastSegment() {
        // Must run before clear, because the number of calls is read from the timeline's current
        // size.
        removeSegments();

        recordTimeline.clear();
        hideTimeLabel();
        if (blinkAnimator != null) {
            blinkAnimator.cancelAnimation(views.recordTimesRedPoint);
        }
    }

    private void removeSegments() {
        // Calls recordController.onTakePhoto once per stored segment, so zero segments make no
        // calls.
        int recordCount = recordTimeline.size();
        for (int i = 0; i < recordCount; ++i) {
            recordController.onTakePhoto();
        }
    }

    public void fadeOutShutter() {
        // The fade lasts 100 ms; setVisibility(GONE) then also hides the recall panel and tip.
        Animation animation = AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), android.R.anim.fade_out);
        animation.setDuration(100);
        startAnimation(animation);
        setVisibility(View.GONE);
    }

    public void onRecordEnd(CameraEffect record) {
        if (record.getSuccess()) {
            // 录制成功，保存数据
            VideoBreakPoint breakPoint = new VideoBreakPoint(record, recordTimeline.getDuration(), views.shutterButton.getRecordAngel(),
                    record.getWidth(), record.getHeight(), DefaultItemProvider.getInstance().getSelectedId(15));
            recordTimeline.push(breakPoint);
            Log.d(TAG, "recordEnd: " + record.getVideoPath());
            Log.d(TAG, "recordEnd: video duration = " + record.getFrameCount());
            Log.d(TAG, "recordEnd: anim  duration = " + recordTimeline.getDuration());
        }

        // Runs after the push above, so the combine sees the final segment; if the segment failed,
        // the combine still runs over what is stored.
        if (pendingCombine) {
            combineVideoAsync();
            pendingCombine = false;
        }

    }

    public boolean hasRecordedSegments() {
        return recordTimeline.getRecordNames().size() > 0;
    }

    /**
     * 混合视频片段
     */
    private void combineVideoAsync() {
        // The join runs on a worker thread and posts its result back to the main looper.
        ThreadUtils.executeTask(this::combineVideo, "combine video");
    }

    private void combineVideo() {
        try {
            // Null paths fall back to empty paths. Non-null paths need at least two entries.
            String[] paths = recordController.concatVideos();
            // The newest segment supplies ratio, size and success flag for the joined result; its
            // frame count is set to the timeline's total time instead.
            CameraEffect record = recordTimeline.peek().getRecordResult();

            CameraEffect returnValue;
            if (paths != null) {
                returnValue = new CameraEffect(paths[0], paths[1]);
            } else {
                returnValue = new CameraEffect("", "");
            }

            returnValue.setCameraRatio(record.getCameraRatio());
            returnValue.setWidth(record.getWidth());
            returnValue.setHeight(record.getHeight());
            returnValue.setSuccess(record.getSuccess());
            returnValue.setFrameCount((int) recordTimeline.getTotalTime());

            // 通知主线程UI更新
            new Handler(Looper.getMainLooper()).post(() -> notifyRecordSuccess(returnValue));

        } catch (Exception e) {
            Log.e(TAG, "combine video has exception", e);
            CameraEffect returnValue = new CameraEffect("", "");
            returnValue.setSuccess(false);
            // 通知主线程UI更新
            new Handler(Looper.getMainLooper()).post(() -> notifyRecordFailure(returnValue));
        }
    }

    /**
     * Runs on the main thread through the posted Handler, so the listener can touch views.
     */
    private void notifyRecordSuccess(CameraEffect returnValue) {
        shutterListener.onEffectSelected(returnValue);
    }

    private void notifyRecordFailure(CameraEffect returnValue) {
        shutterListener.onEffectSelected(returnValue);
    }

    /**
     * 隐藏录制状态下操作面板
     */
    public void hideRecordPanel() {
        views.recallRecordLayout.setVisibility(View.GONE);
        views.finishRecordLayout.setVisibility(View.GONE);
        hideRecallTip();
    }

    /**
     * 显示录制状态下操作面板
     */
    public void showRecordPanel() {
        views.recallRecordLayout.setVisibility(View.VISIBLE);
        views.finishRecordLayout.setVisibility(View.VISIBLE);
    }

    public void setTimeVisible(boolean visible) {
        if (visible) {
            showTimeLabel();
        } else {
            hideTimeLabel();
        }
    }

    private void hideTimeLabel() {
        // The dot's animation is cleared before hiding it, so it does not keep blinking while
        // gone.
        views.recordTimesRedPoint.clearAnimation();
        views.recordTimesRedPoint.setVisibility(View.GONE);
        views.recordTimes.setVisibility(View.GONE);
    }

    private void showTimeLabel() {
        if (!isButtonHidden) {
            views.recordTimesRedPoint.setVisibility(View.VISIBLE);
            views.recordTimes.setVisibility(View.VISIBLE);
        }
    }

    public Pair<Integer, Integer> getRecordSize() {
        // Returns the pair the timeline holds for its first segment.
        return recordTimeline.getFirstOrientation();
    }

    /**
     * 长视频拍摄撤回提示，只在首次长视频拍摄时显示，之后便不再显示
     */
    private void showRecallTip() {
        // The stored int defaults to 1 meaning the tip should show; it is set to 0 right away, so
        // the tip appears once per install.
        boolean isShowRecallTip = KeyValueStore.getInstance().getInt("USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP", 1) == 1;
        if (isShowRecallTip) {
            if (currentMode == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.recallVideoTipLayout.getLayoutParams();
                // In mode 3 the tip is lifted by SMALL_MARGIN to stay above the raised buttons; it
                // is added to the existing margin, not set.
                layoutParams.bottomMargin = layoutParams.bottomMargin + CameraBgView.SMALL_MARGIN;
                views.recallVideoTipLayout.setLayoutParams(layoutParams);
            }
            KeyValueStore.getInstance().setInt("USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP", 0);
            Context context = AppContextHolder.getInstance().getContext();
            Animation animation1 = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            animation1.setDuration(600);
            views.recallVideoTipLayout.startAnimation(animation1);
            views.recallVideoTipLayout.setVisibility(View.VISIBLE);
            // After 2000 ms the tip fades out and hides, unless something else has already hidden
            // it.
            TimeoutTimer timeoutTimer = new TimeoutTimer(new TimeoutTimer.TimeoutCallback() {
                @Override
                public void onTimeout() {
                    if (views.recallVideoTipLayout != null && views.recallVideoTipLayout.getVisibility() == View.VISIBLE) {
                        if (AppContextHolder.getInstance().getContext() != null) {
                            Animation animation = AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), android.R.anim.fade_out);
                            views.recallVideoTipLayout.startAnimation(animation);
                        }
                        views.recallVideoTipLayout.setVisibility(View.GONE);
                    }
                }
            }, 2000);
            timeoutTimer.start();
        }
    }

    private void hideRecallTip() {
        if (views.recallVideoTipLayout.getVisibility() == View.VISIBLE) {
            views.recallVideoTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取快门状态
     */
    public boolean isShutterEnabled() {
        // Reports the button's record-complete flag.
        return views.shutterButton.isRecordComplete();
    }

    public int getSegmentCount() {
        return recordTimeline.getRecordNames().size();
    }

    public Long getRecordDuration() {
        return recordTimeline.getLastStyleId();
    }

    public void updateLayoutForMode() {
        // Only a switch between mode 3 and any other mode changes the layout; for example, 1 to 2
        // returns early, while 1 to 3 moves the shutter's bottom margin to SMALL_MARGIN plus 30
        // dp.
        if ((lastLayoutMode == 3 && currentMode == 3)
                || (lastLayoutMode != 3 && currentMode != 3)) {
            return;
        }
        // Recorded before the margins change, so the same crossing is not applied twice.
        lastLayoutMode = currentMode;

        RelativeLayout.LayoutParams shutterLayoutParams = (RelativeLayout.LayoutParams) views.shutterButton.getLayoutParams();
        if (currentMode == 3) {
            shutterLayoutParams.bottomMargin = CameraBgView.SMALL_MARGIN + ScreenUtils.dpToPx(30f);
        } else {
            shutterLayoutParams.bottomMargin = ScreenUtils.dpToPx(30f);
        }
        views.shutterButton.setLayoutParams(shutterLayoutParams);

        RelativeLayout.LayoutParams decorateLayoutParams = (RelativeLayout.LayoutParams) views.decorateSaveButton.getLayoutParams();
        if (currentMode == 3) {
            // The decorate button uses the same rule: its dimension resource, plus SMALL_MARGIN in
            // mode 3.
            decorateLayoutParams.bottomMargin = CameraBgView.SMALL_MARGIN + (int) views.decorateSaveButton.getContext().getResources().getDimension(R.dimen.decorate_btn_margin_bottom);
        } else {
            decorateLayoutParams.bottomMargin = (int) views.decorateSaveButton.getResources().getDimension(R.dimen.decorate_btn_margin_bottom);
        }
        views.decorateSaveButton.setLayoutParams(decorateLayoutParams);
    }

    public void onRelease() {

    }

    private void onStateChanged() {

    }

    private boolean isLightMode(int modeRatio) {
        // Same light-mode test that applyMode uses for isLightBackground, used here to switch the
        // button to full screen.
        return (modeRatio == 0) || (modeRatio == 3);
    }
}
