/*
 * Adapts EventAdapter callbacks to a MultiGridModule, forwarding alpha, visibility, slide,
 * clickability and grid-mode changes. Several events close an open picker by deselecting the
 * button and hiding the panel. Touch-up and the back key consume the event only when the picker
 * was open; the volume keys always close it but still fall through to the superclass. isStatusSet
 * reports whether the picker is open, and getStatus always returns 0.
 */
package com.garreza.plus.mc.preview.setting.module.multigrid;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.mc.preview.setting.module.helper.EventAdapter;
import com.garreza.plus.mc.preview.setting.module.helper.ModuleListener;
import com.garreza.plus.mc.preview.setting.module.helper.Refreshable;

/**
 * 主预览页比例切换
 */
public class MultiGridSettingController extends EventAdapter {

    private MultiGridModule multiGridModule;

    public MultiGridSettingController(View view, ModuleListener listener, Refreshable refreshable) {
        // The module's constructor does all view lookup, stored-type reading and listener wiring.
        multiGridModule = new MultiGridModule(view, listener, refreshable);
    }

    @Override
    public void setAlphaValue(float alpha) {
        multiGridModule.setAlpha(alpha);
    }

    @Override
    public void onPanelClosed() {
        multiGridModule.setButtonVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        multiGridModule.setButtonVisible(visible);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Returning true while the picker is open means a tap elsewhere only closes the picker.
        if (multiGridModule.isSelected()) {
            multiGridModule.setSelected(false);
            multiGridModule.setGridVisibility(View.GONE);
            return true;
        }
        return super.onTouchUp(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Closes the picker whether or not it is open, and does not consume the key.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                multiGridModule.setSelected(false);
                multiGridModule.setGridVisibility(View.GONE);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (multiGridModule.isSelected()) {
                    multiGridModule.setSelected(false);
                    multiGridModule.setGridVisibility(View.GONE);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttach() {
        // The module's slide-out ends at translation 0, while slide-in ends at slideDistance.
        multiGridModule.slideOutArrow();
    }

    @Override
    public void onDetach() {
        multiGridModule.slideInArrow();
    }

    @Override
    public void refresh() {
        if (multiGridModule.isSelected()) {
            multiGridModule.setSelected(false);
            multiGridModule.setGridVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Blocks the button while paused so the picker cannot open; onResume re-enables it.
        multiGridModule.setButtonClickable(false);
    }

    @Override
    public void onResume() {
        multiGridModule.setButtonClickable(true);
    }

    @Override
    public void setShutterEnabled(boolean isOpen) {
        if (multiGridModule.isSelected()) {
            multiGridModule.setSelected(false);
            multiGridModule.setGridVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusSet(int orientation) {
        return multiGridModule.isSelected();
    }

    @Override
    public void onAnimationStart() {
        multiGridModule.setButtonVisible(true);
    }

    @Override
    public void setGridMode(int gridMode) {
        multiGridModule.setGridMode(gridMode);
    }

    @Override
    public void updateIcon(boolean stopPreview, boolean startPreview) {
        // Ignores both flags and redraws the icon from the shared gridType.
        multiGridModule.refreshBackground();
    }

    @Override
    public int getStatus(int orientation) {
        return 0;
    }
}
