package com.lm.components.utils;

import android.graphics.Bitmap;

/**
 * Thumbnail scaling.
 */
public class BitmapHelper {

    private BitmapHelper() {
    }

    /** The centre square of the bitmap scaled to size x size. */
    public static Bitmap scale(Bitmap bitmap, int size) {
        return BitmapUtils.cropCenter(bitmap, size, size);
    }
}
