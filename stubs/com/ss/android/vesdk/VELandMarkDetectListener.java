// Stand-in for the VE SDK's VELandMarkDetectListener (outside SDK, not served): a callback interface.
package com.ss.android.vesdk;

public interface VELandMarkDetectListener {
}

