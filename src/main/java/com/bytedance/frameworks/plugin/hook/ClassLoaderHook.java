/*
 * Installs the class loader hook by calling PluginCore, and logs any exception instead of letting
 * it reach the caller.
 */
package com.bytedance.frameworks.plugin.hook;

import com.bytedance.frameworks.plugin.core.PluginCore;
import com.bytedance.frameworks.plugin.util.PluginLog;

public class ClassLoaderHook extends Hook {
    
    @Override
    public void install() {
        try {
            PluginCore.hookClassLoader();
        } catch (Exception e) {
            PluginLog.e("Hook Method ClassLoader Failed!!!", e);
        }
    }
    
}
