package com.lm.components.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * Places a bitmap on a new canvas of another size, positioned by an Android Gravity value plus
 * offsets.
 */
public class BitmapComposeUtils {

    /** Offsets x, y and an android.view.Gravity value (e.g. 16 = CENTER_VERTICAL). */
    public static class PositionGravity {
        public int x;
        public int y;
        public int gravity;

        public PositionGravity(int x, int y, int gravity) {
            this.x = x;
            this.y = y;
            this.gravity = gravity;
        }
    }

    private BitmapComposeUtils() {
    }

    /**
     * A width x height bitmap (a size of 0 or less keeps the source's) holding src placed by the
     * gravity; the part outside is cut off. With recycleSource the source is recycled.
     */
    public static Bitmap composeBitmap(Bitmap src, PositionGravity position, int width, int height, boolean recycleSource) {
        if (src == null) {
            return null;
        }
        int w = width > 0 ? width : src.getWidth();
        int h = height > 0 ? height : src.getHeight();
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(w, h, config);
        Rect container = new Rect(0, 0, w, h);
        Rect out = new Rect();
        int gravity = position == null ? Gravity.NO_GRAVITY : position.gravity;
        int x = position == null ? 0 : position.x;
        int y = position == null ? 0 : position.y;
        Gravity.apply(gravity, src.getWidth(), src.getHeight(), container, x, y, out);
        new Canvas(result).drawBitmap(src, out.left, out.top, null);
        if (recycleSource && result != src) {
            src.recycle();
        }
        return result;
    }
}
