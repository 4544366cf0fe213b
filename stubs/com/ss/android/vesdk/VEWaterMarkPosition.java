// Stand-in for the VE SDK's VEWaterMarkPosition (outside SDK, not served): the corner a watermark sits in.
package com.ss.android.vesdk;

public enum VEWaterMarkPosition {
    TL, TR, BL, BR
}
