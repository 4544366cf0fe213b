/*
 * Adds a watermark bitmap to a picture by passing every argument unchanged to
 * BitmapUtils.addWatermark and returning its result.
 */
package com.lm.components.utils;

import android.graphics.Bitmap;

/**
 * Adds the watermark to a saved picture.
 */
public class WatermarkUtils {

    private WatermarkUtils() {
    }

    public static Bitmap addWatermark(Bitmap src, Bitmap watermark, int mode, float sizeRatio, float offsetRatio) {
        return BitmapUtils.addWatermark(src, watermark, mode, sizeRatio, offsetRatio);
    }
}
