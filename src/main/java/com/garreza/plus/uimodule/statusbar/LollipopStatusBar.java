/*
 * Colors the status bar through the window's own bar background, and gives the navigation bar the
 * same color.
 */
package com.garreza.plus.uimodule.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopStatusBar extends StatusBarBase{

    @Override
    public void setStatusBarColor(Activity context, int color) {
        if (context == null) {
            throw new NullPointerException("context cannot be null!");
        }
        Window window = context.getWindow();
        // A translucent status bar would keep the color set below from showing, so that flag is
        // cleared and the window is told to draw the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // These flags let content lay out behind the status bar while keeping the insets stable.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(ContextCompat.getColor(context , color));
        // The navigation bar gets the same resolved color as the status bar.
        context.getWindow().setNavigationBarColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void setStatusBarLightMode(Activity context, boolean light) {

    }
}
