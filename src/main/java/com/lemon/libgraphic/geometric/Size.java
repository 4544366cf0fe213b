package com.lemon.libgraphic.geometric;

/**
 * A width and height in pixels, written in place by GeometricUtils.centerInside.
 */
public class Size {
    public int width;
    public int height;
}
