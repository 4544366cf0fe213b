// Stand-in for the Mira plug-in framework's PluginState (outside SDK, not served): the framework's
// current status code.
package com.bytedance.frameworks.plugin.common;

public class PluginState {
    private static final PluginState INSTANCE = new PluginState();
    private volatile int status;

    public static PluginState getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
