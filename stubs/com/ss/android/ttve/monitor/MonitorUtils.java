// Stand-in for the VE SDK's monitor MonitorUtils (outside SDK, not served): no monitor service here; the events are logged.
package com.ss.android.ttve.monitor;

import android.util.Log;

import com.ss.android.vesdk.keyvaluepair.VEKeyValue;

public class MonitorUtils {
    public static void monitorStatistics(String key, int value, VEKeyValue keyValue) {
        Log.d("MonitorUtils", key + " " + value + " " + (keyValue == null ? "" : keyValue.parseToJson()));
    }
}
