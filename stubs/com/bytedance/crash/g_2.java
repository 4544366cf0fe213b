// Stand-in for the crash SDK's public crash type (garbled name g_2; outside SDK, not served).
package com.bytedance.crash;

public enum g_2 {
    JAVA, LAUNCH, NATIVE, ANR, DART, CUSTOM_JAVA, BLOCK, ENSURE, ALL;

    /** The matching internal type, or null for ALL. */
    public CrashType toCrashType() {
        return this == ALL ? null : CrashType.valueOf(name());
    }
}
