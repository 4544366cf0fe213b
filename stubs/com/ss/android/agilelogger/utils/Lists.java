// Stand-in for the AgileLogger SDK's Lists (outside SDK, not served).
package com.ss.android.agilelogger.utils;

import java.util.List;

public class Lists {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
