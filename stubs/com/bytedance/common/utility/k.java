// Stand-in for the common utility SDK's Logger (garbled name k; outside SDK, not served): logcat
// output while the debug level is on.
package com.bytedance.common.utility;

public class k {
    public static boolean debug() {
        return Logger.debug();
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    /** Rethrows in debug builds, logs otherwise. */
    public static void throwException(Throwable t) {
        ExceptionUtils.throwException(t);
    }
}
