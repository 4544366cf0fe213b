/*
 * Creates a plain text Toast by passing straight to Toast.makeText; the caller must still call
 * show.
 */
package com.lm.components.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain text toasts.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
