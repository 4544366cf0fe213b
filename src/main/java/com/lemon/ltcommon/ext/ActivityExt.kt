/*
 * Activity extensions that pass full-screen and status-bar queries and changes on to DisplayUtils,
 * using the activity itself or its window.
 */
package com.lemon.ltcommon.ext

import android.app.Activity
import com.lemon.ltcommon.permission.DisplayUtils

/**
 * The support checks ignore the receiver activity and depend only on DisplayUtils.
 */
fun Activity.isFullScreenSupported(): Boolean {
    return DisplayUtils.isFullScreenSupported();
}

fun Activity.isLightModeStatusBarSupported(): Boolean {
    return DisplayUtils.isLightModeStatusBarSupported();
}

fun Activity.enterFullScreenMode() {
    DisplayUtils.enterFullScreenMode(this);
}

fun Activity.exitFullScreenMode() {
    DisplayUtils.exitFullScreenMode(this);
}


fun Activity.setStatusBarTransparent() {
    DisplayUtils.setStatusBarTransparent(this)
}


fun Activity.setStatusBarLightMode(isLight: Boolean) {
    val window = this.window;

    DisplayUtils.setLightStatusBar(window, isLight)
}
