// Stand-in for the VE SDK's VEVideoAjustmentFilterParam (outside SDK, not served): picture adjustments (names,
// types, intensities); a plain value holder.
package com.ss.android.vesdk.filterparam;

public class VEVideoAjustmentFilterParam extends VEBaseFilterParam {
    public String[] ajustmentName;
    public int[] ajustmentType;
    public float[] ajustmentIntensity;
}
