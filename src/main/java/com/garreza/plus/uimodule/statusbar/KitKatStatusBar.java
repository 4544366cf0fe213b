/*
 * Colors the status bar for a window that can only make it translucent. Content may draw under the
 * bar, and a view of the bar's height in the chosen color is laid over the top of the content.
 * Light mode does nothing here.
 */
package com.garreza.plus.uimodule.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatStatusBar extends StatusBarBase {
    @Override
    public void setStatusBarColor(Activity context, int color) {
        if (context == null) {
            throw new NullPointerException("context cannot be null!");
        }
        Window window = context.getWindow();
        // A translucent status bar lets content extend under it, which the padding and the colored
        // view below rely on.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // In a fullscreen window there is no bar to fill, so no padding or view is added.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            ViewGroup rootView = (ViewGroup) window.findViewById(android.R.id.content);
            // Moves the existing content down by the bar height so the colored view does not cover
            // it.
            rootView.getChildAt(0).setPadding(0, getStatusBarHeight(context), 0, 0);

            // The color argument is a resource id, resolved here; each call that passes the check
            // adds another such view.
            View view = new View(context);
            view.setBackgroundColor(ContextCompat.getColor(context , color));
            window.addContentView(view , new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(context)
            ));
        }
    }

    @Override
    public void setStatusBarLightMode(Activity context, boolean light) {

    }
}
