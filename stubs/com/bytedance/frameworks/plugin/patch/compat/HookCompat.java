// Stand-in for the Mira plug-in framework's HookCompat (outside SDK, not served): would patch
// vendor framework quirks; there are none to patch here, so it only records the call.
package com.bytedance.frameworks.plugin.patch.compat;

public class HookCompat {
    private static volatile boolean applied;

    public static void apply() {
        applied = true;
    }

    public static boolean isApplied() {
        return applied;
    }
}
