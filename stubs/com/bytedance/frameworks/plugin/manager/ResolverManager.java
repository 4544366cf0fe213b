// Stand-in for the Mira plug-in framework's ResolverManager (outside SDK, not served): resolves
// the installed plug-ins (those PluginManager knows) into the PluginResolver.
package com.bytedance.frameworks.plugin.manager;

import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.resolver.PluginManager;
import com.bytedance.frameworks.plugin.resolver.PluginResolver;

/**
 * Singleton holding a plug-in directory path. init moves each INSTALLED plug-in through RESOLVING
 * to RESOLVED or RESOLVE_FAILED.
 */
public class ResolverManager {
    private static final ResolverManager INSTANCE = new ResolverManager();
    private volatile String pluginDir;

    public static ResolverManager getInstance() {
        return INSTANCE;
    }

    public void setPluginDir(String dir) {
        this.pluginDir = dir;
    }

    public String getPluginDir() {
        return pluginDir;
    }

    public void init() {
        for (PluginAttribute attribute : PluginManager.getInstance().getAttributes()) {
            if (attribute.mLifeCycle == PluginAttribute.LifeCycle.INSTALLED) {
                attribute.mLifeCycle = PluginAttribute.LifeCycle.RESOLVING;
                boolean ok = PluginResolver.getInstance().resolvePlugin(attribute);
                attribute.mLifeCycle = ok ? PluginAttribute.LifeCycle.RESOLVED : PluginAttribute.LifeCycle.RESOLVE_FAILED;
            }
        }
    }
}
