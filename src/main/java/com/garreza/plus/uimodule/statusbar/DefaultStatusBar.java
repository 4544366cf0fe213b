/*
 * Fallback whose color and light-mode calls do nothing, leaving the system status bar as it is.
 */
package com.garreza.plus.uimodule.statusbar;

import android.app.Activity;

public class DefaultStatusBar extends StatusBarBase{
    @Override
    public void setStatusBarColor(Activity context, int color) {

    }

    @Override
    public void setStatusBarLightMode(Activity context, boolean light) {

    }
}
