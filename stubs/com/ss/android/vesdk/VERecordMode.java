// Stand-in for the VE SDK's VERecordMode (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk;

public enum VERecordMode {
    DEFAULT, DUET, REACTION, CUSTOM_VIDEO_BG
}

