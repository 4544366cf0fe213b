// Stand-in for the crash SDK's ThrowableUtils (outside SDK, not served).
package com.bytedance.crash.sysinfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class ThrowableUtils {
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Whether the throwable or one of its causes is an OutOfMemoryError. */
    public static boolean isOutOfMemory(Throwable throwable) {
        int depth = 0;
        for (Throwable t = throwable; t != null && depth < 20; t = t.getCause(), depth++) {
            if (t instanceof OutOfMemoryError) {
                return true;
            }
        }
        return false;
    }

    /** The stacks of all live threads except the named one. */
    public static String getAllThreadStacks(String excludeThreadName) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (excludeThreadName != null && excludeThreadName.equals(thread.getName())) {
                continue;
            }
            sb.append('"').append(thread.getName()).append("\" tid=").append(thread.getId())
                    .append(' ').append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                sb.append("\tat ").append(element).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
