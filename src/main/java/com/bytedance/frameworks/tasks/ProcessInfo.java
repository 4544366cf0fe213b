/*
 * Returns the runtime name that the JVM's RuntimeMXBean reports.
 */
package com.bytedance.frameworks.tasks;

import java.lang.management.ManagementFactory;

class ProcessInfo {

    public static String getProcessName() {
        return ManagementFactory.getRuntimeMXBean().getName();
    }
}
