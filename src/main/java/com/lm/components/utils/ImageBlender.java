/*
 * Forwards to BitmapUtils.addWatermark with mode as the rotation; a mutable background is drawn on
 * and returned as it is.
 */
package com.lm.components.utils;

import android.graphics.Bitmap;

/**
 * Blends the watermark into a captured picture.
 */
public class ImageBlender {

    private ImageBlender() {
    }

    public static Bitmap blend(Bitmap background, Bitmap watermark, int mode, double sizeRatio, double bottomRatio) {
        return BitmapUtils.addWatermark(background, watermark, mode, sizeRatio, bottomRatio);
    }
}
