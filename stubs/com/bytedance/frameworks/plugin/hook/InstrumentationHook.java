// Stand-in for the Mira plug-in framework's InstrumentationHook (outside SDK, not served): would
// wrap ActivityThread's Instrumentation to start plug-in activities; a device-level hook, so it
// only marks itself installed.
package com.bytedance.frameworks.plugin.hook;

public class InstrumentationHook extends Hook {
    private static volatile boolean installed;

    @Override
    public void install() {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}
