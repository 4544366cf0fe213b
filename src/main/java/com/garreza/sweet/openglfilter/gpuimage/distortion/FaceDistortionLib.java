/*
 * Wraps the native distortion library, which is loaded once when the class is initialized. One
 * native face-mesh handle is held in mFaceMeshHandle. createFaceMeshHandle must run before
 * computeFaceMesh, which otherwise returns -1. free releases the handle and resets the field to
 * zero, so a handle can be created again afterwards. computeControlParams goes straight to native
 * code and does not use the handle.
 */
package com.garreza.sweet.openglfilter.gpuimage.distortion;

import com.garreza.sweet.sdk.utils.Logger2;

public class FaceDistortionLib {
    private static final String TAG = "FaceDistortionLib";

    /**
     * Zero means no native handle exists; the methods that use the handle check for zero before
     * calling native code.
     */
    private long mFaceMeshHandle = 0;

    static {
        // A load failure is only printed, so the class still initializes, and any later native
        // call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("distortion");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("FaceDistortionLib Could not load library!");
            System.err.print(e);
        }
    }

    private native long nativeCreateFaceMeshHandle();

    private native int nativeComputeFaceMesh(long FaceMeshHandle, float[] points, int numPoints, FaceMesh m);

    private native int nativeFree(long transformMeshHandle);

    private native int nativeComputeControlParams(float[] ctrlPts, int numPts,
                                                  int[] actArray, int actSize, float[] Coeff1, int coeffSize1,
                                                  int[] symArray, int symSize, float[] Coeff2, int coeffSize2, int pixelSize);

    private native int nativeComputeControlParams(float[] points, int numPts, RepresentParam[] mRepresentParams, int length, TransformationParam[] mTransformationParams, int length1, int pixelSize);

    public void createFaceMeshHandle() {
        // The zero guard keeps a second call from replacing a handle that already exists.
        if (mFaceMeshHandle == 0) {
            mFaceMeshHandle = nativeCreateFaceMeshHandle();
            Logger2.error(TAG, "createFaceMeshHandle: " + mFaceMeshHandle);
        }
    }

    public int computeFaceMesh(float[] landmarks, FaceMesh m) {
        if (mFaceMeshHandle != 0) {
            // Landmarks are interleaved x,y pairs, so the point count is half the array length;
            // for example, 212 floats give 106 points.
            return nativeComputeFaceMesh(mFaceMeshHandle, landmarks, landmarks.length / 2, m);
        }
        return -1;
    }

    public int free() {
        int res = -1;
        if (mFaceMeshHandle != 0) {
            res = this.nativeFree(mFaceMeshHandle);
            // Resetting to zero makes a repeated free return -1 instead of passing the same handle
            // to native code twice.
            mFaceMeshHandle = 0;
        }
        return res;
    }

    public int computeControlParams(float[] ctrlPts, int[] actArray, int actSize, float[] Coeff1, int coeffSize1,
                                    int[] symArray, int symSize, float[] Coeff2, int coeffSize2, int pixelSize) {
        // The point count is half of ctrlPts, as in computeFaceMesh, because the values are x,y
        // pairs.
        return nativeComputeControlParams(ctrlPts, ctrlPts.length / 2, actArray, actSize, Coeff1, coeffSize1, symArray, symSize, Coeff2, coeffSize2, pixelSize);
    }
}
