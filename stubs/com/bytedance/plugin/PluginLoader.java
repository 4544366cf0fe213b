// Stand-in for the Mira plug-in SDK's PluginLoader (outside SDK, not served): loads a plug-in
// through the framework's PluginPackageManager (a resolved plug-in becomes active).
package com.bytedance.plugin;

import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

public class PluginLoader {
    public static void loadPlugin(String packageName) {
        PluginPackageManager.loadPlugin(packageName);
    }
}
