package com.alvabex.common.videocore.b;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Orientation sensor listener that remembers the last valid raw angle; subclasses map angles to
 * rotations in onOrientationChanged.
 */
public abstract class OrientationListenerBase extends OrientationEventListener {
    private int lastOrientation = ORIENTATION_UNKNOWN;

    public OrientationListenerBase(Context context) {
        super(context);
    }

    /**
     * Records a raw angle in degrees (0 to 359).
     */
    protected void updateRotation(int orientation) {
        lastOrientation = orientation;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }
}
