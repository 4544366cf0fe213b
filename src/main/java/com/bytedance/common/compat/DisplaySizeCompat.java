/*
 * Reads display width and height into a Point. On API 13 and up it uses Display.getSize, and below
 * that the deprecated getWidth and getHeight. The helpers all funnel into populateSize, which
 * delegates to the implementation picked once when the class loads.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplaySizeCompat {
    /**
     * Assigned once in the static block below and shared by every call.
     */
    static DisplaySizeBaseImpl displayImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            displayImpl = new DisplaySizeImplApi13();
        } else {
            displayImpl = new DisplaySizeBaseImpl();
        }
    }

    public static void populateSize(Display display, Point out) {
        displayImpl.populateSize(display, out);
    }

    /**
     * Allocates a new Point on each call and discards its y. For example, a 1080x1920 display
     * returns 1080.
     */
    public static int getDisplayWidth(Display display) {
        Point size = new Point();
        populateSize(display, size);
        return size.x;
    }

    public static void getDisplaySize(Context context, Point outSize) {
        // The context must provide the window service; the display used is that window manager's
        // default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        populateSize(display, outSize);
    }

    private static class DisplaySizeBaseImpl {
        @SuppressWarnings("deprecation")
        public void populateSize(Display display, Point out) {
            // This path runs only below API 13. It writes both fields of out directly, and out
            // must be non-null.
            out.x = display.getWidth();
            out.y = display.getHeight();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static class DisplaySizeImplApi13 extends DisplaySizeBaseImpl {
        @Override
        public void populateSize(Display display, Point out) {
            display.getSize(out);
        }
    }
}
