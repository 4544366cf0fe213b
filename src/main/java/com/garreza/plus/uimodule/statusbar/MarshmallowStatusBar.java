/*
 * Status bar variant for Marshmallow and later that sets or clears the light status bar flag on
 * the window's decor view and takes everything else from LollipopStatusBar.
 */
package com.garreza.plus.uimodule.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

@RequiresApi(Build.VERSION_CODES.M)
class MarshmallowStatusBar extends LollipopStatusBar {

    @Override
    public void setStatusBarLightMode(Activity context, boolean light) {
        // setSystemUiVisibility replaces the whole flag set, so either branch drops any other
        // system UI flags set earlier.
        context.getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }
}
