/*
 * Holds one distortion action. The constructor allocates the start and end points as two-element
 * arrays and leaves the other fields at zero.
 */
package com.garreza.sweet.openglfilter.gpuimage.distortion;

public class TransformationParam {
    public int actionType;
    public float[] startPoint;
    public float[] endPoint;
    public int symmetriType;
    public int radius;
    public float intensity;

    public TransformationParam() {
        startPoint = new float[2];
        endPoint = new float[2];
    }
}
