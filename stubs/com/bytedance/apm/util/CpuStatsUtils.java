// Stand-in for the APM SDK's CpuStatsUtils (outside SDK, not served): user+system clock ticks of
// this process from /proc/self/stat, or -1 when unreadable.
package com.bytedance.apm.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuStatsUtils {
    public static long getCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // fields after the ")" closing the command name; utime and stime are fields 14 and 15
            String[] parts = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(parts[11]) + Long.parseLong(parts[12]);
        } catch (Throwable e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
