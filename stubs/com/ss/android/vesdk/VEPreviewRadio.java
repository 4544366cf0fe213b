// Stand-in for the VE SDK's VEPreviewRadio (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk;

public enum VEPreviewRadio {
    RADIO_3_4, RADIO_9_16, RADIO_1_1, RADIO_FULL, RADIO_ROUND
}

