// Stand-in for the common utility SDK's ExceptionUtils (outside SDK, not served): rethrows while
// debugging (Logger.debug()), otherwise logs.
package com.bytedance.common.utility;

import android.util.Log;

public class ExceptionUtils {
    public static void throwException(Throwable t) {
        if (t == null) {
            return;
        }
        if (Logger.debug()) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(t);
        }
        Log.w("ExceptionUtils", "swallowed", t);
    }
}
