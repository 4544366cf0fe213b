// Stand-in for the VE SDK's VESkeletonInfo (outside SDK, not served): the body key points of one detection; a plain value holder.
package com.ss.android.vesdk.faceinfo;

import com.ss.android.medialib.model.SkeletonInfo;

public class VESkeletonInfo {
    private float[] points;

    public float[] getPoints() { return points; }
    public void setPoints(float[] v) { points = v; }

    /** Copies the media SDK's result; null gives null. */
    public static VESkeletonInfo convert(SkeletonInfo src) {
        if (src == null) return null;
        VESkeletonInfo out = new VESkeletonInfo();
        out.points = src.getPoints() == null ? null : src.getPoints().clone();
        return out;
    }
}
