/*
 * Adapts the generic module callbacks of EventAdapter to a single SettingPanel, which it creates
 * in the constructor and never replaces. Almost every override forwards to one panel call. The
 * input handlers first ask whether option 2 is on; if so they dismiss the setting content and
 * consume the event, otherwise they fall back to the base class. Option 4 is what isFlashActive
 * reports, and it also decides whether a back press is consumed when option 2 is off.
 */
package com.garreza.plus.mc.preview.setting.module.more;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.setting.module.helper.EventAdapter;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.plus.mc.preview.setting.module.helper.Refreshable;

public class MoreSettingModule extends EventAdapter {

    private SettingPanel settingController;

    private ModuleListener settingListener;

    /**
     * mainUI is handed to the panel and also kept in settingListener.
     */
    public MoreSettingModule(View mRoot, ModuleListener mainUI, Refreshable refreshable) {
        settingController = new SettingPanel(mRoot, mainUI, refreshable);
        this.settingListener = mainUI;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys dismiss the content but the method still returns false, so the key keeps
        // propagating; only Back with option 2 on is consumed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            settingController.dismissSettingContent(true);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (settingController.isOptionOn(2)) {
                settingController.dismissSettingContent(true);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPanelShow() {
        super.onPanelShow();
        settingController.hideSettingPanel();
    }

    @Override
    public void setAlphaValue(float mAlpha) {
        settingController.setLightAlpha(mAlpha);
    }

    @Override
    public void onPanelClosed() {
        settingController.hideLightOption();
    }

    @Override
    public boolean handleBackPress() {
        // Two steps: with option 2 on, dismiss and consume. Otherwise dismiss anyway and consume
        // only when option 4 is on, so with both off the press passes on after the dismiss call.
        boolean handled = false;
        if (settingController.isOptionOn(2)) {
            settingController.dismissSettingContent(true);
            handled = true;
        }

        if (handled) {
            return true;
        } else {
            settingController.dismissSettingContent(true);
            if (settingController.isOptionOn(4)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void setPanelEnabled(boolean enabled) {
        settingController.setHqEnabled(enabled);
    }

    @Override
    public void refresh() {
        if (settingController.isOptionOn(2)) {
            settingController.dismissSettingContent(false);
        }
    }

    @Override
    public boolean isActive() {
        // Active state comes from the panel's touch option, not from option 2 or 4.
        return settingController.isTouchOptionEnabled();
    }

    @Override
    public void release() {
        settingController.loadPreferences();
    }

    @Override
    public void setInteractive(boolean flag) {
        settingController.setHqState(flag);
    }

    @Override
    public void setChecked(boolean checked) {
        settingController.setTouchOptionsEnabled(checked);
    }

    @Override
    public void setVisible(boolean visible) {
        settingController.dismissSettingContent(visible);
    }

    @Override
    public void updateIcon(boolean mActive, boolean mEnabled) {
        // Only mActive chooses the drawable; mEnabled does not affect the icon.
        settingController.setOptionBackground(2, mActive ? R.drawable.camera_setting_black : R.drawable.camera_setting);
    }

    @Override
    public boolean isFlashActive() {
        return settingController.isOptionOn(4);
    }

    @Override
    public boolean isStatusSet(int status) {
        // The status number goes to the panel unchanged, so isStatusSet(2) asks the same thing as
        // isOptionOn(2) elsewhere in this class.
        return settingController.isOptionOn(status);
    }

    @Override
    public int getStatus(int status) {
        return settingController.getStatus(status);
    }

    @Override
    public void dismiss() {
        settingController.dismissSettingContent(false);
    }

    @Override
    public void show() {
        settingController.dismissSettingContent(true);
    }

    @Override
    public void hide() {
        settingController.dismissSettingContent(true);
    }

    @Override
    public void onAnimationStart() {
        settingController.showLightOption();
    }

    @Override
    public void onAttach() {
        settingController.slideOut();
    }

    @Override
    public void onDetach() {
        settingController.slideIn();
    }

    @Override
    public void onPause() {
        settingController.disableLightOption();
    }

    @Override
    public void onResume() {
        settingController.enableLightOption();
    }

    @Override
    public boolean onTouchDown(MotionEvent m) {
        // Returns true so the touch that dismisses the content is not also handled by the base
        // class.
        if (settingController.isOptionOn(2)) {
            settingController.dismissSettingContent(true);
            return true;
        }
        return super.onTouchDown(m);
    }

    @Override
    public boolean onTouchUp(MotionEvent m) {
        if (settingController.isOptionOn(2)) {
            settingController.dismissSettingContent(true);
            return true;
        }
        return super.onTouchUp(m);
    }

    @Override
    public boolean handleVolumeDown() {
        // Unlike onKeyDown, which passes true and never consumes volume keys, this path passes
        // false and consumes the press when option 2 is on.
        if (isStatusSet(2)) {
            settingController.dismissSettingContent(false);
            return true;
        }
        return super.handleVolumeDown();
    }

    @Override
    public boolean handleVolumeUp() {
        if (isStatusSet(2)) {
            settingController.dismissSettingContent(false);
            return true;
        }
        return super.handleVolumeUp();
    }
}
