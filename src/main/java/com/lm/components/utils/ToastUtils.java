package com.lm.components.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * A Toast that callers can also build by hand (custom view, gravity, duration), plus makeText
 * factories for plain text toasts.
 */
public class ToastUtils extends Toast {

    public ToastUtils(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeTextById(Context context, @StringRes int resId, int duration) {
        return Toast.makeText(context, context.getText(resId), duration);
    }
}
