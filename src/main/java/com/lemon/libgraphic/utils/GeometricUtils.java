package com.lemon.libgraphic.utils;

import android.graphics.Point;

import com.lemon.libgraphic.geometric.Size;

public class GeometricUtils {
    /**
     * Tolerance for treating two aspect ratios as equal.
     */
    public static final float APPROXIMATION = 0.0001f;

    /**
     * fits content center-inside the container
     *
     * @param outSize Size - output size of the scaled content.
     * @param outOffset Point - output offset of the scaled content within the container.
     * @param container Size - size of container of image.
     * @param content Size - size of content with height and width.
     */
    public static void centerInside(Size outSize,
                                    Point outOffset,
                                    Size container,
                                    Size content) {
        // Any null argument leaves the outputs untouched.
        if (null == outSize || null == outOffset || null == container || null == content) {
            return;
        }

        float aspectC = aspectRatio(container.width, container.height);
        float aspectW = aspectRatio(content.width, content.height);

        // Positive means the container is relatively wider than the content, so the content fills
        // the height and is centred horizontally; negative means it fills the width.
        float diff = aspectC - aspectW;
        if (Math.abs(diff) < APPROXIMATION) {
            outOffset.x = 0;
            outOffset.y = 0;
            outSize.width = container.width;
            outSize.height = container.height;
        } else if (diff > 0) {
            int outHeight = container.height;
            // E.g. container 400x200, content 100x100: width 200, x offset 100.
            int outWidth = (int) (aspectW * outHeight);
            int outOffsetX = (container.width - outWidth) / 2;

            outOffset.x = outOffsetX;
            outOffset.y = 0;
            outSize.width  = outWidth;
            outSize.height = outHeight;
        } else {
            int outWidth = container.width;
            // E.g. container 200x400, content 100x100: height 200, y offset 100. Truncation to int
            // can leave a one-pixel gap.
            int outHeight = (int) (outWidth / aspectW);
            int outOffsetY = (container.height - outHeight) / 2;

            outOffset.x = 0;
            outOffset.y = outOffsetY;
            outSize.width  = outWidth;
            outSize.height = outHeight;
        }
    }

    /**
     * A zero height yields infinity or NaN, not an exception.
     */
    public static float aspectRatio(int width, int height) {
        return (float) width / (float) height;
    }

}
