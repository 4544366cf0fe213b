/*
 * The full set of callbacks a setting module answers: panel show and close, touch, key and volume
 * input, lifecycle, visibility, and grid, timer and camera modes. SettingController implements it
 * by forwarding to its modules, and EventAdapter supplies empty defaults for every method except
 * updateIcon.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface SettingEventListener {

    void onPanelShow();

    boolean handleBackPress();

    boolean onTouchDown(MotionEvent ev);

    boolean onTouchUp(MotionEvent event);

    void onPanelOpen();

    void onPanelClosed();

    void dismiss();

    void hide();

    void show();

    void setAlphaValue(float value);

    void onDismissed();

    void onAnimationStart();

    void onPause();

    void onResume();

    boolean isFlashActive();

    boolean handleVolumeUp();

    boolean handleVolumeDown();

    void release();

    void setGalleryEnabled(boolean enable);

    void setGridEnabled(boolean show);

    void onDetach();

    void onAttach();

    void setChecked(boolean check);

    void onDestroy();

    void setGridMode(int mode);

    void setTimerMode(int time);

    void setCameraMode(String mode);

    void onCleanup();

    boolean isActive();

    /**
     * SettingController names these two booleans enabled and firstEnter and passes them to each
     * module in this same order.
     */
    void updateIcon(boolean resume, boolean update);

    void setInteractive(boolean interactive);

    void setVisible(boolean visible);

    void setShutterEnabled(boolean enable);

    void setFlag(Boolean enable);

    int getStatus(int type);

    boolean isStatusSet(int type);

    void setPanelEnabled(boolean enabled);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
