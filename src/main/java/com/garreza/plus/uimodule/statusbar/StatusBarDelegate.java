/*
 * Contract that every status bar variant fulfils. Color parameters are color resource ids, not
 * color values, and each implementation resolves them itself.
 */
package com.garreza.plus.uimodule.statusbar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;

interface StatusBarDelegate {

    int getStatusBarHeight(Context context);

    void setStatusBarColor(Activity context, @ColorRes int color);

    void setStatusBarLightMode(Activity context, boolean light);

    void setLightStatusBarEnabled();

    void setLightStatusBarDisabled();
}
