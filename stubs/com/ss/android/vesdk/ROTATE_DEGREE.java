// Stand-in for the VE SDK's ROTATE_DEGREE (outside SDK, not served): the rotation of an editor input.
package com.ss.android.vesdk;

public enum ROTATE_DEGREE {
    ROTATE_NONE, ROTATE_90, ROTATE_180, ROTATE_270
}
