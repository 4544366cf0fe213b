/*
 * Forwards the preview's event callbacks to a SettingModulePresenter built from the given view and
 * listener, one presenter call per callback, so the controller itself keeps no UI state. The
 * constructor subscribes a listener to "MediaUpdateEvent" on the shared EventCenter, and that
 * listener refreshes the gallery. onDestroy unregisters the same listener instance, which pairs
 * with that registration. Several callbacks map to presenter calls with unrelated names: dismiss
 * plays the switch-camera animation, and onDetach and onAttach slide the views in and out.
 */
package com.garreza.plus.mc.preview.setting.module.config;

import android.view.View;

import com.garreza.plus.mc.preview.setting.module.helper.EventAdapter;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;

public class OtherSettingController extends EventAdapter {

    private static final String TAG = "OtherSettingController";

    /**
     * Created once in the constructor and never replaced, so every callback below is non-null by
     * the time it runs.
     */
    private SettingModulePresenter settingHelper;

    public OtherSettingController(View view, ModuleListener listener) {
        settingHelper = new SettingModulePresenter(view, listener);
        // Field initializers run before the constructor body, so mediaUpdateListener is already
        // assigned here even though it is declared further down.
        EventCenter.getInstance().register("MediaUpdateEvent", mediaUpdateListener);
    }

    @Override
    public void updateIcon(boolean isShow, boolean isEnabled) {
        settingHelper.applyTheme(isShow, isEnabled);
    }

    @Override
    public void setGridMode(int cameraFacing) {
        settingHelper.postBlurTipY(cameraFacing);
    }

    @Override
    public void setGridEnabled(boolean flag) {
        settingHelper.setBlurVisible(flag);
    }

    @Override
    public void dismiss() {
        settingHelper.playSwitchCameraAnimation();
    }

    @Override
    public void onCleanup() {
        settingHelper.refreshGallery();
    }

    /**
     * 设置各个Button透明度
     *
     * @param alpha
     */
    @Override
    public void setAlphaValue(float alpha) {
        settingHelper.setButtonsAlpha(alpha);
    }

    @Override
    public void setCameraMode(String reason) {
        settingHelper.onGalleryImageSelected(reason);
    }

    @Override
    public void setGalleryEnabled(boolean isEnabled) {
        // true shows the gallery views and false hides them; clickability is toggled separately by
        // onPause and onResume.
        if (isEnabled) {
            settingHelper.showGalleryViews();
        } else {
            settingHelper.hideGalleryViews();
        }
    }

    @Override
    public void onPause() {
        settingHelper.disableGalleryClicks();
    }

    @Override
    public void onPanelClosed() {
        settingHelper.hideAllButtons();
    }

    @Override
    public void onAnimationStart() {
        settingHelper.showAllButtons();
    }

    @Override
    public void onResume() {
        settingHelper.enableGalleryClicks();
    }

    @Override
    public void onDetach() {
        settingHelper.slideIn();
    }

    @Override
    public void onAttach() {
        settingHelper.slideOut();
    }

    /**
     * Reacts to every MediaUpdateEvent by refreshing the gallery, which is the same action
     * onCleanup takes; the event's contents are not read.
     */
    private EventListener mediaUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            Logger2.debug(TAG, " updateGalleryIcon ");
            settingHelper.refreshGallery();
            return false;
        }
    };

    @Override
    public void onDestroy() {
        // Must pass the same listener object that the constructor registered so that this exact
        // registration is removed.
        EventCenter.getInstance().unregister("MediaUpdateEvent", mediaUpdateListener);
    }

    @Override
    public void setFlag(Boolean flag) {
        settingHelper.setLongVideoToolVisible(flag);
    }
}
