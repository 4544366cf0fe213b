// Stand-in for the Mira plug-in framework's ReflectCompat (outside SDK, not served): would lift the
// hidden-API restriction; here it only records that it was asked to.
package com.bytedance.frameworks.plugin.compat.reflection;

public class ReflectCompat {
    private static volatile boolean initialised;

    public static void init() {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
