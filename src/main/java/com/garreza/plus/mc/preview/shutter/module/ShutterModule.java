/*
 * Drives the shutter button for a camera screen. The base controller is handed a ShutterViewHolder
 * from createCameraView, and initView builds the ShutterBtnPresenter that most public methods
 * forward to. Most methods make a single presenter call under a different name, so what a call
 * does is decided by the presenter method it reaches. unlock, releasePress and isOpen skip the
 * presenter and act on the holder's shutterButton, and attachListener makes two presenter calls.
 * The presenter is null until initView runs, so every forwarding call depends on that order.
 */
package com.garreza.plus.mc.preview.shutter.module;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import com.garreza.plus.camera.base.BaseCameraController;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.sweet.plugin.camera.capture.config.CameraEffect;

public class ShutterModule extends BaseCameraController {
    /**
     * Assigned only in initView; any method here that uses it before then throws
     * NullPointerException.
     */
    private ShutterBtnPresenter shutterController;

    /**
     * All three arguments go to BaseCameraController; this class keeps none of them itself.
     */
    public ShutterModule(View root, int currentMode, CameraApiController cameraApiController) {
        super(root, currentMode, cameraApiController);
    }

    @Override
    protected ICameraView createCameraView(View root) {
        // The holder returned here is what unlock, releasePress and isOpen cast view to; any other
        // ICameraView would make those casts throw ClassCastException.
        return new ShutterViewHolder(root);
    }

    @Override
    protected void initView(ICameraView view, int currentMode, CameraApiController cameraApiController) {
        // Every call builds a new presenter and replaces the previous one without calling its
        // onRelease.
        shutterController = new ShutterBtnPresenter(view, currentMode, cameraApiController);
    }

    /**
     * Both listeners are bound in one call, with the normal-video one first.
     */
    public void setShutterListeners(ShutterButton.ShutterNormalVideoListener shutterNormalListener, ShutterButton.ShutterLongVideoListener shutterLongListener) {
        shutterController.bindShutterListeners(shutterNormalListener, shutterLongListener);
    }

    public void reset(int mode) {
        shutterController.reset(mode);
    }

    public void resetState() {
        shutterController.onRecordStopRequest();
    }

    /**
     * Presses the photo shutter as a finger does (the volume key, a long press on the preview);
     * releasePress lifts it, so a short press takes a photo and a held one records.
     */
    public void unlock() {
        ((ShutterViewHolder) view).shutterButton.onPhotoPress();
    }

    /**
     * Counterpart of unlock; both act on the view's shutterButton and bypass the presenter.
     */
    public void releasePress() {
        ((ShutterViewHolder) view).shutterButton.onPhotoRelease();
    }

    public void release() {
        shutterController.onRelease();
    }

    public void showShutter() {
        shutterController.prepareShutter();
    }

    public void hideShutter() {
        shutterController.onShutterClick();
    }

    public void enableShutter() {
        shutterController.onRecallRecord();
    }

    public void disableShutter() {
        shutterController.onStartRecording();
    }

    public void startCountdown() {
        shutterController.onRecordReplay();
    }

    public void cancelCountdown() {
        shutterController.hideRecordControls();
    }

    /**
     * Ends the long video: its segments are dropped (recorder and timeline) and its delete/finish
     * controls and time label hidden.
     */
    public void attachListener() {
        // onFinishRecording runs before hideRecordControls; hideTip makes the same first call
        // without hiding the controls.
        shutterController.onFinishRecording();
        shutterController.hideRecordControls();
    }

    public void playSound() {
        shutterController.onPauseRecord();
    }

    public void showTip() {
        shutterController.onStopRecord();
    }

    public void hideTip() {
        shutterController.onFinishRecording();
    }

    public void lockShutter() {
        shutterController.requestShowTimeLabel();
    }

    public void unlockShutter() {
        shutterController.showDecorateButton();
    }

    public void animateIn() {
        shutterController.playPressScaleAnimation();
    }

    public void updateState() {
        shutterController.showShutter();
    }

    public void setMode(int mode) {
        shutterController.applyMode(mode);
    }

    public void enable() {
        shutterController.pauseShutter();
    }

    public void disable() {
        shutterController.resumeShutter();
    }

    public void show() {
        shutterController.hideShutterButton();
    }

    public void hide() {
        shutterController.showShutterButton();
    }

    public void startAnimation(Animation animation) {
        shutterController.startAnimation(animation);
    }

    public void setVisibility(int visibility) {
        shutterController.setVisibility(visibility);
    }

    public void setSize(int width, int height) {
        // Width and height are passed on in that order.
        shutterController.updateRecordState(width, height);
    }

    public void setBottomMargin(int value) {
        shutterController.setShutterState(value);
    }

    public void setClickableFlag(boolean clickable) {
        shutterController.setClickEnabled(clickable);
    }

    public void setAlpha(float alpha) {
        shutterController.setAlpha(alpha);
    }

    public boolean isLocked() {
        return shutterController.isShutterBusy();
    }

    public int getViewHeight() {
        return shutterController.getViewHeight();
    }

    public void resetAnimation() {
        shutterController.clearShutterSelection();
    }

    public void dismiss() {
        shutterController.fadeOutShutter();
    }

    public void setCameraListener(CameraEffect cameraListener) {
        shutterController.onRecordEnd(cameraListener);
    }

    /** True while a segment records (the button's arc runs). */
    public boolean isOpen() {
        return ((ShutterViewHolder) view).shutterButton.recordState == ShutterButton.PHASE_PHOTO;
    }

    public boolean isRecording() {
        // Comes from the presenter, unlike isOpen, which reads the button's recordState directly.
        return shutterController.hasRecordedSegments();
    }

    public void setRecording(boolean recording) {
        shutterController.setTimeVisible(recording);
    }

    public void clearListeners() {
        shutterController.hideRecordPanel();
    }

    public void focus() {
        shutterController.showRecordPanel();
    }

    /**
     * The Pair comes straight from getRecordSize, with nothing copied here.
     */
    public Pair<Integer, Integer> getSize() {
        return shutterController.getRecordSize();
    }

    public boolean isReady() {
        return shutterController.isShutterEnabled();
    }

    public int getState() {
        // The int is the presenter's segment count.
        return shutterController.getSegmentCount();
    }

    /**
     * The boxed Long is passed on unchanged, so a caller that unboxes it must handle whatever the
     * presenter returns.
     */
    public Long getDuration() {
        return shutterController.getRecordDuration();
    }

    public void flip() {
        shutterController.updateLayoutForMode();
    }

}
