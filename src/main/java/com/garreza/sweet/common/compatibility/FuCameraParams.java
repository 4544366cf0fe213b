/*
 * Holds capture resolution constants for high-quality 2x and 3x, normal and low capture, plus
 * per-instance HQ capture and autofocus flags that start off.
 */
package com.garreza.sweet.common.compatibility;

public class FuCameraParams {
    private static final String TAG = "FuCameraParams";

    public static final int CAPTURE_HQ_2X = 2560;
    public static final int CAPTURE_HQ_3X = 3264;
    public static final int CAPTURE_NORMAL = 1920;
    private static final int captureNormalSize = CAPTURE_NORMAL;
    private static final int captureLowSize = 1440;

    private boolean enableHqCapture = false;
    private boolean enableAutoFocus = false;

}
