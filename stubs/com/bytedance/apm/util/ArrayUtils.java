// Stand-in for the APM SDK's ArrayUtils (outside SDK, not served).
package com.bytedance.apm.util;

public class ArrayUtils {
    /** Index of the first element that is an instance of type, or -1. */
    public static int indexOfType(Object[] array, Class<?> type) {
        if (array != null && type != null) {
            for (int i = 0; i < array.length; i++) {
                if (type.isInstance(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
