// Stand-in for the Mira plug-in framework's ComponentUtils (outside SDK, not served): whether a
// component class can be loaded by the host.
package com.bytedance.frameworks.plugin.utils;

import com.bytedance.frameworks.plugin.HostContext;

public class ComponentUtils {
    public static boolean classExists(String className) {
        if (className == null) {
            return false;
        }
        ClassLoader loader = HostContext.getAppContext() != null
                ? HostContext.getAppContext().getClassLoader() : ComponentUtils.class.getClassLoader();
        try {
            Class.forName(className, false, loader);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
