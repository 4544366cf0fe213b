// Stand-in for the camera SDK's TECameraMonitor (outside SDK, not served): hands the values to TEMonitor.
package com.ss.android.ttvecamera;

import com.ss.android.ttve.monitor.TEMonitor;

public class TECameraMonitor {
    public static void perfLong(String key, long value) { TEMonitor.perfLong(key, value); }
}
