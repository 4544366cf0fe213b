// Stand-in for the ad SDK's ToastUtils (outside SDK, not served): plain android.widget.Toast.
package com.ss.android.ad.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textResId) {
        if (context != null) {
            Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
        }
    }

    /** The icon is not drawn by a plain Toast; the text is shown. */
    public static void showToast(Context context, int textResId, int iconResId) {
        showToast(context, textResId);
    }
}
