/*
 * Reports what fraction of a width-by-height frame the largest of several float rectangles covers.
 * Each rectangle is truncated to integer bounds and clipped to the frame, and the largest clipped
 * area is divided by the frame area and rounded half-up to SCALE_DIGITS decimals.
 */
package com.garreza.sweet.plugin.camera.region;

import android.graphics.Rect;
import android.graphics.RectF;

import java.math.BigDecimal;

public class RectCoverage {

    public static final int SCALE_DIGITS = 4;

    /**
     * @return [0.f, 1.f]
     */
    public static float coverageRatio(RectF[] rects, int width, int height) {
        return toRatio(maxArea(rects, width, height), width, height);
    }

    private static float toRatio(int area, int width, int height) {
        // Width and height must be nonzero, or the quotient is infinite or NaN and the BigDecimal
        // constructor throws NumberFormatException.
        BigDecimal bd = new BigDecimal((float) area / (width * height));
        bd = bd.setScale(SCALE_DIGITS, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    private static int maxArea(RectF[] rects, int screenWidth, int screenHeight) {
        int maxArea = 0;
        // A null array or null entries count as zero area.
        if (rects != null) {
            for (RectF face : rects) {
                if (face == null) {
                    continue;
                }
                int area = rectArea(face, screenWidth, screenHeight);
                if (area > maxArea) {
                    maxArea = area;
                }
            }
        } else {
            maxArea = 0;
        }
        return maxArea;
    }

    private static int rectArea(RectF rect, int screenWidth, int screenHeight) {

        // Casting truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
        Rect rrect = new Rect((int) rect.left, (int) rect.top,
                (int) rect.right, (int) rect.bottom);

        return clippedArea(rrect, screenWidth, screenHeight);
    }

    private static int clippedArea(Rect rect, int width, int height) {
        if (rect.isEmpty()) {
            return 0;
        }
        float rl = rect.left < 0 ? 0 : rect.left;
        float rt = rect.top < 0 ? 0 : rect.top;
        float rr = rect.right > width ? width : rect.right;
        float rb = rect.bottom > height ? height : rect.bottom;
        // For example, (-10,20,50,80) in a 100x100 frame clips to (0,20,50,80), giving area
        // 50*60=3000 and ratio 0.3.
        return rr <= rl || rb <= rt ? 0 : (int) ((rr - rl) * (rb - rt));
    }
}
