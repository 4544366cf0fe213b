// Stand-in for the Mira plug-in framework's ApplicationHook (outside SDK, not served): would swap
// the host Application seen by ActivityThread for plug-ins; a device-level hook, so it only marks
// itself installed.
package com.bytedance.frameworks.plugin.hook;

public class ApplicationHook extends Hook {
    private static volatile boolean installed;

    @Override
    public void install() {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}
