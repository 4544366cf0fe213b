// Stand-in for the VE SDK's VECherEffectParam (outside SDK, not served): a saved cher effect state (matrix, durations, segment flags); a plain value holder.
package com.ss.android.vesdk;

public class VECherEffectParam {
    private String[] mMatrix;
    private double[] mDuration;
    private boolean[] mSegUseCher;

    public VECherEffectParam(String[] matrix, double[] duration, boolean[] segUseCher) {
        mMatrix = matrix;
        mDuration = duration;
        mSegUseCher = segUseCher;
    }

    public String[] getMatrix() { return mMatrix; }
    public double[] getDuration() { return mDuration; }
    public boolean[] getSegUseCher() { return mSegUseCher; }
}
