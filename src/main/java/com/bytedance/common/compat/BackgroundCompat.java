/*
 * Sets a view's background through an implementation chosen by API level, using setBackground on
 * API 16 and up and setBackgroundDrawable below it.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class BackgroundCompat {

    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        // A null view returns here, before an implementation is chosen.
        if (view == null) {
            return;
        }
        // The implementation is picked lazily on the first call with a non-null view and is reused
        // after that. This differs from the sibling compat classes, which pick theirs in a static
        // initializer.
        if (backgroundImpl == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundImpl = new BackgroundImplApi16();
            } else {
                backgroundImpl = new BackgroundBaseImpl();
            }
        }
        backgroundImpl.setBackground(view, drawable);
    }

    /**
     * Holds the cached implementation, which stays null until the first call with a non-null view.
     */
    private static BackgroundBaseImpl backgroundImpl;

    private static class BackgroundBaseImpl {
        @SuppressWarnings("deprecation")
        public void setBackground(View view, Drawable drawable) {
            // Serves as the fallback below API 16, where View.setBackground does not exist.
            view.setBackgroundDrawable(drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class BackgroundImplApi16 extends BackgroundBaseImpl {

        @Override
        public void setBackground(View view, Drawable d) {
            view.setBackground(d);
        }
    }
}
