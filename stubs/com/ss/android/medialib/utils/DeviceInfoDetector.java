// Stand-in for the media SDK's DeviceInfoDetector (outside SDK, not served): reports what android.os.Build says.
package com.ss.android.medialib.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoDetector {
    public static Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("hardware", Build.HARDWARE);
        map.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }
}
