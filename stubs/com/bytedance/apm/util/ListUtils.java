// Stand-in for the APM SDK's ListUtils (outside SDK, not served).
package com.bytedance.apm.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
