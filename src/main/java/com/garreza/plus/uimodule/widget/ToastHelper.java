package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts on the application context, so a toast shown while its page closes does not hold
 * the page.
 */
public class ToastHelper extends Toast {

    /** A toast for a custom view, made on the application context. */
    public ToastHelper(Context context) {
        super(context.getApplicationContext());
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
