/*
 * Turns raw orientation angles from an OrientationListenerBase into one of four rotation codes and
 * notifies registered OrientationChangeListener objects whenever the code changes. The inner
 * RotationListener is built once in the constructor with the application context, and
 * startListening and stopListening enable and disable it. Listeners are called on whichever thread
 * delivers onOrientationChanged. The last reported code lives in the inner listener; reset sets it
 * back to -1, so the next recognised angle is reported even if it is unchanged.
 */
package com.alvabex.common.videocore.d;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.ExceptionUtils;
import com.alvabex.common.videocore.b.OrientationChangeListener;
import com.alvabex.common.videocore.b.OrientationListenerBase;

/**
 * Tracks the device rotation and notifies listeners when it changes.
 * Successive repetitions of the same rotation are ignored.
 */
public class OrientationMonitor {

    private final Context context;
    final ListenerContainer<OrientationChangeListener> orientationListeners = new ListenerContainer<>();
    private RotationListener rotationHelper;

    public OrientationMonitor(Context context) {
        this.context = context.getApplicationContext();

        try {
            this.rotationHelper = new RotationListener(this.context);
        } catch (Exception e) {
            // If construction fails and control returns here, rotationHelper stays null, and every
            // method that uses it does nothing or returns -1.
            ExceptionUtils.throwException(e);
        }
    }

    public void reset() {
        if (rotationHelper != null)
            rotationHelper.currentRotation = -1;
    }

    /**
     * Returns -1 when there is no helper, or when no rotation has been seen since creation or the
     * last reset.
     */
    public int getCurrentRotation() {
        if (rotationHelper == null)
            return -1;
        else
            return rotationHelper.currentRotation;
    }

    /**
     * Start listening for rotation change events.
     */
    public void startListening() {
        try {
            if (rotationHelper != null) rotationHelper.enable();
        } catch (IllegalStateException e) {
            ExceptionUtils.throwException(e);
        }
    }

    /**
     * Stop listening for rotation change events.
     */
    public void stopListening() {
        if (rotationHelper != null) rotationHelper.disable();
    }

    public void addOrientationListener(OrientationChangeListener listener) {
        if (listener != null) orientationListeners.add(listener);
    }

    public void removeOrientationListener(OrientationChangeListener listener) {
        if (listener != null) orientationListeners.remove(listener);
    }

    /**
     * 自动旋转是否打开。
     */
    public boolean isAutoRotateOn() {
        // Reads the system auto-rotate setting; a missing value counts as 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * 监听设备方向改变。
     */
    private class RotationListener extends OrientationListenerBase {
        private int currentRotation = -1;

        public RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Angles outside 0 to 359 are ignored and leave the stored code unchanged.
            if (orientation < 0 || orientation >= 360)
                return;

            // updateRotation receives every in-range raw angle before quantizing, including angles
            // that never produce a callback.
            updateRotation(orientation);
            orientation = quantizeOrientation(orientation);
            if (this.currentRotation == orientation)
                return;

            // Angles in the gaps between bands quantize to -1 and keep the old code, so passing
            // through 45 degrees notifies no one.
            if (orientation != -1) {
                this.currentRotation = orientation;
                // The stored code is updated before listeners run, so a listener that calls
                // getCurrentRotation sees the new code.
                for (final OrientationChangeListener ls : orientationListeners) {
                    ls.onRotationChanged(orientation);
                }
            }
        }

        /**
         * Maps angles within 9 degrees of 0, 90, 180 and 270 to the codes 1, 8, 9 and 0, and every
         * other angle to -1. For example, 355 gives 1 because 360-355=5, 95 gives 8, and 100 gives
         * -1.
         */
        private int quantizeOrientation(int orientation) {
            if (orientation <= 9 || 360 - orientation <= 9)
                orientation = 1;
            else if (Math.abs(orientation - 90) <= 9)
                orientation = 8;
            else if (Math.abs(orientation - 180) <= 9)
                orientation = 9;
            else if (Math.abs(orientation - 270) <= 9)
                orientation = 0;
            else
                orientation = -1;
            return orientation;
        }
    }
}
