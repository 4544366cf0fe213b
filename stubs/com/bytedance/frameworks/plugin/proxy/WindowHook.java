// Stand-in for the Mira plug-in framework's WindowHook (outside SDK, not served): would proxy the window manager
// for plug-ins; system services can't be swapped here, so installing only marks it installed.
package com.bytedance.frameworks.plugin.proxy;

public class WindowHook extends HookItem {
    private volatile boolean installed;

    @Override
    public void install() {
        installed = true;
    }

    public boolean isInstalled() {
        return installed;
    }
}
