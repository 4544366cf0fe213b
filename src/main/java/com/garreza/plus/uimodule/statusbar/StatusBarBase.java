package com.garreza.plus.uimodule.statusbar;

import android.content.Context;

/**
 * Shared part of the status bar delegates: the bar height from the system dimension, and the
 * light-status-bar switch that StatusBarUtils.setLightStatusBarMode sets.
 */
abstract class StatusBarBase implements StatusBarDelegate {

    protected boolean lightStatusBarEnabled;

    @Override
    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void setLightStatusBarEnabled() {
        lightStatusBarEnabled = true;
    }

    @Override
    public void setLightStatusBarDisabled() {
        lightStatusBarEnabled = false;
    }
}
