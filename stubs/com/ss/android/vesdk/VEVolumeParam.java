// Stand-in for the VE SDK's VEVolumeParam (outside SDK, not served): recording volumes; a plain value holder.
package com.ss.android.vesdk;

public class VEVolumeParam {
    public float bgmPlayVolume = 1.0f;
    public float enhanceSysPlayVolume = 1.0f;
}
