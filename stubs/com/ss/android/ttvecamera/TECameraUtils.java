// Stand-in for the camera SDK's TECameraUtils (outside SDK, not served): size, clamp and rotation helpers of the camera SDK.
package com.ss.android.ttvecamera;

import android.content.Context;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class TECameraUtils {
    public static int clamp(int x, int min, int max) { return x > max ? max : (x < min ? min : x); }

    public static int clamp(int x) { return clamp(x, -1000, 1000); }

    public static List<TEFrameSizei> convertSizes(List<Size> sizes) {
        List<TEFrameSizei> out = new ArrayList<>();
        if (sizes != null) for (Size s : sizes) out.add(new TEFrameSizei(s.getWidth(), s.getHeight()));
        return out;
    }

    /** The supported size equal to the request, else the one of closest aspect ratio and area. */
    public static TEFrameSizei calcPreviewSize(List<TEFrameSizei> sizes, TEFrameSizei req) {
        if (sizes == null || sizes.isEmpty() || req == null) return null;
        for (TEFrameSizei s : sizes) if (s.equals(req)) return s;
        return closest(sizes, (float) req.width / req.height, (long) req.width * req.height);
    }

    public static TEFrameSizei calcPreviewSizeByRadio(List<TEFrameSizei> sizes, float ratio) {
        if (sizes == null || sizes.isEmpty()) return null;
        return closest(sizes, ratio, Long.MAX_VALUE);
    }

    public static TEFrameSizei getClosestSupportedSize(List<TEFrameSizei> sizes, TEFrameSizei req) {
        return calcPreviewSize(sizes, req);
    }

    /** The size nearest the preview's aspect ratio, of area nearest the wanted picture size. */
    public static TEFrameSizei getClosestSupportedSize(List<TEFrameSizei> sizes, TEFrameSizei preview, TEFrameSizei picture) {
        if (sizes == null || sizes.isEmpty() || preview == null) return picture;
        long area = picture == null ? Long.MAX_VALUE : (long) picture.width * picture.height;
        return closest(sizes, (float) preview.width / preview.height, area);
    }

    private static TEFrameSizei closest(List<TEFrameSizei> sizes, float ratio, long area) {
        TEFrameSizei best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (TEFrameSizei s : sizes) {
            float d = Math.abs((float) s.width / s.height - ratio);
            long a = Math.abs((long) s.width * s.height - (area == Long.MAX_VALUE ? 0 : area));
            if (area == Long.MAX_VALUE) a = -((long) s.width * s.height);
            if (d < bestRatioDiff - 0.01f || (Math.abs(d - bestRatioDiff) <= 0.01f && a < bestAreaDiff)) {
                best = s;
                bestRatioDiff = d;
                bestAreaDiff = a;
            }
        }
        return best;
    }

    /** The display rotation in degrees (0, 90, 180, 270). */
    public static int getDeviceOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            default: return 0;
        }
    }
}

