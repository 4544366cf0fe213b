package com.lm.components.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: immersive (transparent, drawn-behind) status bar from Lollipop on, light
 * or dark icons from Marshmallow on, the bar's height and the screen's size.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Immersive status bars need Lollipop's transparent status bar color. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static float getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** A screen taller than 16:9 (notch and full-screen displays). */
    public static boolean isSpecialScreen() {
        float width = getScreenWidth();
        return width > 0 && getScreenHeight() / width > 16f / 9f;
    }

    /** Draws the content behind a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null || !isEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** Dark icons when light is true (for light backgrounds), light icons otherwise. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Re-applies the transparent bar with the given icon mode (focus changes reset the flags). */
    public static void setLightStatusBar(Activity activity, boolean light) {
        setTransparent(activity);
        setStatusBarLightMode(activity, light);
    }

    /** Transparent status bar; the content is drawn behind it, with dark icons when light. */
    public static void setImmersive(Activity activity, boolean light) {
        setTransparent(activity);
        setStatusBarLightMode(activity, light);
    }

    /** On regaining focus the system may have reset the flags, so the bar is set up again. */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            setTransparent(activity);
        }
    }

    public static void onFocusChanged(Activity activity, boolean hasFocus) {
        onWindowFocusChanged(activity, hasFocus);
    }
}
