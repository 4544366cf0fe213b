/*
 * Single-method callback that receives the current orientation as an int.
 */
package com.alvabex.common.videocore.orientation;

public interface OrientationListener {
    void onOrientationChanged(int currentOrientation);
}
