/*
 * Gives do-nothing defaults for the SettingEventListener callbacks, so a subclass overrides only
 * the ones it needs. Void methods ignore their input, query methods answer false or 0, and
 * isActive answers true. updateIcon is left unimplemented, so every concrete subclass must still
 * provide it, and refresh is an extra no-op the interface does not declare.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class EventAdapter implements SettingEventListener {

    /**
     * Integer codes for the int type argument of methods such as isStatusSet. SettingController
     * sends type 5, the value of TYPE_TIMER, to its multi-grid module instead of its more-settings
     * module.
     */
    public static final int TYPE_LIGHT = 1;
    public static final int TYPE_FLASH = 2;
    public static final int TYPE_GRID = 3;
    public static final int TYPE_TOUCH = 4;
    public static final int TYPE_TIMER = 5;
    public static final int TYPE_FILTER = 6;
    public static final int TYPE_BEAUTY = 7;
    public static final int TYPE_SHUTTER = 8;

    @Override
    public void setShutterEnabled(boolean enable) {

    }

    @Override
    public void setFlag(Boolean flag) {

    }

    /**
     * Reports no status as set for any type, including the TYPE_ constants above.
     */
    @Override
    public boolean isStatusSet(int type) {
        return false;
    }

    @Override
    public void setTimerMode(int mode) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setGridMode(int mode) {

    }

    /**
     * Not an override: SettingEventListener declares no refresh and this class does not implement
     * Refreshable. It is reachable only through a reference typed as this class or a subclass.
     */
    public void refresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setGalleryEnabled(boolean show) {

    }

    @Override
    public void setGridEnabled(boolean show) {

    }
    @Override
    public void setPanelEnabled(boolean enabled) {

    }

    @Override
    public void setCameraMode(String mode) {

    }

    @Override
    public void onCleanup() {

    }

    @Override
    public boolean isActive() {
        return true;
    }
    @Override
    public void setChecked(boolean check) {

    }

    @Override
    public void setInteractive(boolean interactive) {

    }

    @Override
    public void setVisible(boolean visible) {

    }
    @Override
    public void onPanelShow() {
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void dismiss() {

    }
    @Override
    public void hide() {

    }

    @Override
    public void setAlphaValue(float value) {

    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onTouchDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }
    @Override
    public void onPanelOpen() {
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public int getStatus(int status) {
        return 0;
    }

    @Override
    public boolean isFlashActive() {
        return false;
    }
    @Override
    public void show() {
    }

    @Override
    public boolean handleVolumeUp() {
        return false;
    }

    @Override
    public boolean handleVolumeDown() {
        return false;
    }

    @Override
    public void release() {
    }
}
