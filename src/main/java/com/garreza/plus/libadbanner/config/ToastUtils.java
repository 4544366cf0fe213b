/*
 * Shows one toast at a time, with optional text and icon, from any thread. Every overload resolves
 * its resource ids and ends in the four-argument showToastWithDuration. That method posts work to
 * the main looper, where the toast held in currentToast is cancelled before a new IconToast is
 * created, placed at the bottom and shown. currentToast is read and written only inside those
 * main-thread runnables, so it needs no locking.
 */
package com.garreza.plus.libadbanner.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Default duration passed to IconToast.create for icon toasts. The resource-id overloads use
     * it even when no icon is given.
     */
    private static final int LENGTH_WITH_ICON = 1500;

    private static IconToast currentToast;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(final Context context, @StringRes int msgRes) {
        // An icon id of 0 means no icon, yet this still takes the icon path with LENGTH_WITH_ICON
        // rather than Toast.LENGTH_SHORT.
        showToast(context, msgRes, 0);
    }

    public static void showToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, @StringRes int msgRes, @DrawableRes int iconRes) {
        showToast(context, msgRes, iconRes, LENGTH_WITH_ICON);
    }

    public static void showToast(final Context context, @StringRes int msgRes, @DrawableRes int iconRes, int duration) {
        if (context == null) return;
        // Ids of 0 or below skip the resource lookup and fall back to empty text and a null icon.
        showToastWithDuration(context,
                msgRes > 0 ? context.getString(msgRes) : "",
                iconRes > 0 ? context.getResources().getDrawable(iconRes) : null, duration);
    }

    public static void showToast(final Context context, final String text, final Drawable icon) {
        showToastWithDuration(context, text, icon, LENGTH_WITH_ICON);
    }

    public static void showLongToast(final Context context, @StringRes int msgRes) {
        if (context == null) return;
        showLongToast(context, msgRes > 0 ? context.getString(msgRes) : "");
    }

    public static void showLongToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(final Context context, final String msg,
                                             int duration) {
        showToastWithDuration(context, msg, null, duration);
    }

    public static void showToastWithDuration(final Context context, final String text,
                                             final Drawable icon, final int duration) {
        if (context == null) return;
        // Keeping the application context stops the posted runnable from holding an Activity that
        // may be destroyed before it runs.
        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps rapid calls from stacking toasts, so the newest message
                // replaces the old one.
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = IconToast.create(appContext, text, duration);
                currentToast.setGravity(Gravity.BOTTOM);
                currentToast.setIcon(icon);
                currentToast.show();
            }
        });
    }

    public static void cancel() {
        // Posted rather than run directly, so it runs after any show requests already queued on
        // the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
            }
        });
    }
}
