// Stand-in for the media SDK's CameraUtils (outside SDK, not served): size, fps and clamp helpers.
package com.ss.android.medialib.camera;

import android.graphics.Point;

import java.util.List;

public class CameraUtils {
    public static int clamp(int x, int min, int max) {
        return x > max ? max : (x < min ? min : x);
    }

    /** The supported size of the aspect ratio nearest width/height (either orientation), then of nearest area. */
    public static Point getBestPreviewMatchSize(List<Point> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) return null;
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        long area = (long) width * height;
        Point best = null;
        float bestD = Float.MAX_VALUE;
        long bestA = Long.MAX_VALUE;
        for (Point p : sizes) {
            float r = (float) Math.max(p.x, p.y) / Math.min(p.x, p.y);
            float d = Math.abs(r - ratio);
            long a = Math.abs((long) p.x * p.y - area);
            if (d < bestD - 0.01f || (Math.abs(d - bestD) <= 0.01f && a < bestA)) {
                best = p;
                bestD = d;
                bestA = a;
            }
        }
        return best;
    }

    /** A preview size whose ratio is also offered by the picture sizes; else the plain best match. */
    public static Point getBestPreviewByPictureMatchSize(List<Point> sizes, int width, int height, List<Point> pictureSizes, int picWidth, int picHeight) {
        Point best = getBestPreviewMatchSize(sizes, width, height);
        if (best == null || pictureSizes == null || pictureSizes.isEmpty()) return best;
        Point pic = getBestPreviewMatchSize(pictureSizes, picWidth, picHeight);
        if (pic == null) return best;
        Point sameRatio = getBestPreviewMatchSize(sizes, pic.x, pic.y);
        return sameRatio != null ? sameRatio : best;
    }

    public static Point getBestPictureMatchSize(List<Point> sizes, Point previewSize, int picWidth, int picHeight) {
        if (picWidth > 0 && picHeight > 0) {
            Point p = getBestPreviewMatchSize(sizes, picWidth, picHeight);
            if (p != null) return p;
        }
        return previewSize == null ? null : getBestPreviewMatchSize(sizes, previewSize.x, previewSize.y);
    }

    /** The supported range nearest the target (sum of the distances of both ends). */
    public static int[] getClosestFpsRange(int[] target, List<int[]> ranges) {
        if (ranges == null || ranges.isEmpty()) return target;
        int[] best = ranges.get(0);
        int bestD = Integer.MAX_VALUE;
        for (int[] r : ranges) {
            int d = Math.abs(r[0] - target[0]) + Math.abs(r[1] - target[1]);
            if (d < bestD) {
                best = r;
                bestD = d;
            }
        }
        return best;
    }
}
