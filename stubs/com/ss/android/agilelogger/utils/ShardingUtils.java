// Stand-in for the AgileLogger SDK's ShardingUtils (outside SDK, not served): bytes written to the
// current shard file.
package com.ss.android.agilelogger.utils;

public class ShardingUtils {
    private static long sLength;

    public static synchronized void resetLength() {
        sLength = 0;
    }

    public static synchronized long addLength(long bytes) {
        sLength += bytes;
        return sLength;
    }
}
