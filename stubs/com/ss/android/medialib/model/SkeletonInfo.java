// Stand-in for the media SDK's SkeletonInfo (outside SDK, not served): the body key points of one detection; a plain value holder.
package com.ss.android.medialib.model;

public class SkeletonInfo {
    private float[] points;

    public float[] getPoints() { return points; }
    public void setPoints(float[] v) { points = v; }
}
