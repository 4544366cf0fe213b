/*
 * Static facade that picks one status bar implementation by API level when the class loads and
 * passes every call to it. The checks run newest first, so each device gets the highest variant it
 * meets. For example, API 22 fails the M (23) check and gets LollipopStatusBar, while anything
 * below KITKAT gets DefaultStatusBar.
 */
package com.garreza.plus.uimodule.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;

public class StatusBarUtils {

    private static StatusBarDelegate delegate;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate = new MarshmallowStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate = new LollipopStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            delegate = new KitKatStatusBar();
        } else {
            delegate = new DefaultStatusBar();
        }
    }

    /**
     * The flag only picks which of two delegate methods runs; no Activity is passed to either.
     */
    public static void setLightStatusBarMode(boolean enable) {
        if (enable) {
            delegate.setLightStatusBarEnabled();
        } else {
            delegate.setLightStatusBarDisabled();
        }
    }

    public static void setStatusBarColor(Activity context, @ColorRes int color) {
        delegate.setStatusBarColor(context , color);
    }

    public static void setStatusBarLightMode(Activity context , boolean light) {
        delegate.setStatusBarLightMode(context , light);
    }

    public static int getStatusBarHeight(Context context) {
        return delegate.getStatusBarHeight(context);
    }
}
