// Stand-in for the VE SDK's TEMonitor (outside SDK, not served): keeps the reported values in memory.
package com.ss.android.ttve.monitor;

import java.util.HashMap;
import java.util.Map;

public class TEMonitor {
    private static final Map<String, Long> sValues = new HashMap<>();

    public static synchronized void perfLong(String key, long value) { sValues.put(key, value); }

    public static synchronized Long getLong(String key) { return sValues.get(key); }
}
