/*
 * Bus message carrying the portrait or landscape constant posted by ScreenOrientationDetector.
 */
package com.alvabex.common.videocore.orientation;

public class OrientationEvent {
    public int orientation;

    public OrientationEvent(int orientation) {
        this.orientation = orientation;
    }
}
