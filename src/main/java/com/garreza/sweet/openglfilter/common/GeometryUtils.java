/*
 * Computes the Euclidean distance between 2D points; pointDistance unpacks the PointF coordinates
 * and passes them to distance.
 */
package com.garreza.sweet.openglfilter.common;

import android.graphics.PointF;

public class GeometryUtils {

    public static final double pointDistance(PointF p1, PointF p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    public static final double distance(float x0, float y0, float x1, float y1) {
        float dx = x0 - x1;
        float dy = y0 - y1;
        // The squares are summed in float and then widened to double, so dx=3, dy=4 gives
        // sqrt(25)=5.0.
        return Math.sqrt(dx * dx + dy * dy);
    }
}
