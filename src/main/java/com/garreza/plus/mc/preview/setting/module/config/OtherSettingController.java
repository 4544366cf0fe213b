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

    private SettingHelper settingHelper;

    /**
     * Registering here must be paired with onDestroy(). Otherwise the listener stays in
     * EventCenter and keeps this controller and its helper reachable.
     */
    public OtherSettingController(View view, ModuleListener listener) {
        settingHelper = new SettingHelper(view, listener);
        EventCenter.getInstance().register("MediaUpdateEvent", mediaUpdateListener);
    }

    @Override
    public void onPageRefresh(boolean isShow, boolean isEnabled) {
        settingHelper.onPageRefresh(isShow, isEnabled);
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        settingHelper.setCameraFacing(cameraFacing);
    }

    @Override
    public void setLensSwitchEnabled(boolean flag) {
        settingHelper.setLensSwitchEnabled(flag);
    }

    @Override
    public void hideEditEntrance() {
        settingHelper.hideEditEntrance();
    }

    @Override
    public void onSettingsChanged() {
        settingHelper.onSettingsChanged();
    }

    /**
     * 设置各个Button透明度
     *
     * @param alpha
     */
    @Override
    public void setAlpha(float alpha) {
        settingHelper.setAlpha(alpha);
    }

    @Override
    public void onStateChanged(String reason) {
        settingHelper.onStateChanged(reason);
    }

    @Override
    public void setGalleryEnabled(boolean isEnabled) {
        if (isEnabled) {
            settingHelper.enableGallery();
        } else {
            settingHelper.disableGallery();
        }
    }

    /**
     * These grid-named EventAdapter callbacks are reused here to drive the helper's buttons.
     */
    @Override
    public void disableGridButton() {
        settingHelper.disableButtons();
    }

    @Override
    public void showGridButton() {
        settingHelper.hideButtons();
    }

    @Override
    public void showGridButtonVisible() {
        settingHelper.showButtons();
    }

    @Override
    public void enableGridButton() {
        settingHelper.enableButtons();
    }

    @Override
    public void slideInGridArrow() {
        settingHelper.slideIn();
    }

    @Override
    public void slideOutGridArrow() {
        settingHelper.slideOut();
    }

    /**
     * Any media update refreshes the gallery icon. The event name must match the one used in
     * register and unregister exactly.
     */
    private EventListener mediaUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            Logger2.debug(TAG, " updateGalleryIcon ");
            settingHelper.updateGalleryIcon();
            return false;
        }
    };

    /**
     * Unregisters the same listener instance that the constructor registered.
     */
    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregister("MediaUpdateEvent", mediaUpdateListener);
    }

    @Override
    public void setFlag(Boolean flag) {
        settingHelper.setFlag(flag);
    }
}
