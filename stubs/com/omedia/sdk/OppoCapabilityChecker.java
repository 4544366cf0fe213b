// Stand-in for OPPO's OMedia capability checker (outside SDK, not served): the vendor service is not here, so it
// reports no OMedia version, no cameras and no capability, and every check fails.
package com.omedia.sdk;

import android.util.Size;

public class OppoCapabilityChecker {
    private static final OppoCapabilityChecker INSTANCE = new OppoCapabilityChecker();

    public static OppoCapabilityChecker getInstance() { return INSTANCE; }

    public String getOMediaVersion(String packageName) { return null; }

    public String getCameraList() { return null; }

    public String getCapability(String cameraId) { return null; }

    public static boolean checkSizeSupported(String capability, String feature, Size size) { return false; }

    public static boolean checkCountSupported(String capability, String feature, int surfaceCount) { return false; }

    public boolean setCapability(java.lang.String a0) {
        return false;
    }
}
