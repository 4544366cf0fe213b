// Stand-in for the APM SDK's NumberUtils (outside SDK, not served).
package com.bytedance.apm.util;

public class NumberUtils {
    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }
}
