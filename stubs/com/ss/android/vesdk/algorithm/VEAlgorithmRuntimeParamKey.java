// Stand-in for the VE SDK's VEAlgorithmRuntimeParamKey (outside SDK, not served): the algorithm parameters that can change at run time.
package com.ss.android.vesdk.algorithm;

public enum VEAlgorithmRuntimeParamKey {
    FACE_DETECT_INTERVAL(0), HAND_DETECT_INTERVAL(1), BEAUTIFY_INTENSITY(2), FACE_ATTR_FORCE_DETEC(3);

    private final int mValue;

    VEAlgorithmRuntimeParamKey(int value) { mValue = value; }

    public int getValue() { return mValue; }
}
