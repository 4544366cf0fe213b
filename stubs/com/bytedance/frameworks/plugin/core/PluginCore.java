// Stand-in for the Mira plug-in framework's PluginCore (outside SDK, not served): would put the
// plug-in class loader in front of the host's; there is no plug-in loader here, so it refuses.
package com.bytedance.frameworks.plugin.core;

public class PluginCore {
    public static void hookClassLoader() throws Exception {
        throw new UnsupportedOperationException("no plug-in class loader in this build");
    }
}
