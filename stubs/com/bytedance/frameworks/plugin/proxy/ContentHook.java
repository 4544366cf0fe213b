// Stand-in for the Mira plug-in framework's ContentHook (outside SDK, not served): would proxy the content service
// for plug-ins; system services can't be swapped here, so installing only marks it installed.
package com.bytedance.frameworks.plugin.proxy;

public class ContentHook extends HookItem {
    private volatile boolean installed;

    @Override
    public void install() {
        installed = true;
    }

    public boolean isInstalled() {
        return installed;
    }
}
