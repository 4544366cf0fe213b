// Stand-in for the Mira plug-in framework's PluginPackageManager (outside SDK, not served): answers
// about plug-ins from PluginManager's table and moves them through their life cycle
// (installed -> resolved by PluginResolver -> actived).
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.resolver.PluginManager;
import com.bytedance.frameworks.plugin.resolver.PluginResolver;
import com.bytedance.frameworks.plugin.state.PluginStatus;

import java.util.HashSet;
import java.util.Set;

public class PluginPackageManager {

    private static PluginAttribute attr(String packageName) {
        return PluginManager.getInstance().getAttribute(packageName);
    }

    public static Set<String> getPluginPackageNames() {
        Set<String> names = new HashSet<>();
        for (PluginAttribute a : PluginManager.getInstance().getAttributes()) {
            names.add(a.mPackageName);
        }
        return names;
    }

    public static boolean isPluginPackage(String packageName) {
        return attr(packageName) != null;
    }

    /** Installed: the life cycle has reached INSTALLED (resolving or failing to resolve keeps it installed). */
    public static boolean isPluginInstalled(String packageName) {
        PluginAttribute a = attr(packageName);
        return a != null && a.mLifeCycle != null
                && a.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex();
    }

    /** Loaded: resolved or actived. */
    public static boolean isPluginLoaded(String packageName) {
        PluginAttribute a = attr(packageName);
        return a != null && (a.mLifeCycle == PluginAttribute.LifeCycle.RESOLVED
                || a.mLifeCycle == PluginAttribute.LifeCycle.ACTIVED);
    }

    public static boolean isStandalone(String packageName) {
        PluginAttribute a = attr(packageName);
        return a != null && a.mStandalone2;
    }

    /** The life-cycle index (PluginStatus values); STATE_UNINSTALLED for an unknown package. */
    public static int getPluginStatus(String packageName) {
        PluginAttribute a = attr(packageName);
        if (a == null || a.mLifeCycle == null) {
            return PluginStatus.STATE_UNINSTALLED;
        }
        return a.mLifeCycle.getIndex();
    }

    public static int getPluginVersion(String packageName) {
        PluginAttribute a = attr(packageName);
        return a != null ? a.mVersionCode : -1;
    }

    /** Resolves an installed plug-in's components, then activates it. */
    public static void preparePlugin(String packageName) {
        PluginAttribute a = attr(packageName);
        if (a == null) {
            return;
        }
        synchronized (a.mResolveLock) {
            if (a.mLifeCycle == PluginAttribute.LifeCycle.INSTALLED
                    || a.mLifeCycle == PluginAttribute.LifeCycle.RESOLVE_FAILED) {
                a.mLifeCycle = PluginAttribute.LifeCycle.RESOLVING;
                a.mLifeCycle = PluginResolver.getInstance().resolvePlugin(a)
                        ? PluginAttribute.LifeCycle.RESOLVED : PluginAttribute.LifeCycle.RESOLVE_FAILED;
            }
        }
        loadPlugin(packageName);
    }

    /** A resolved plug-in becomes actived; each call counts one more user. */
    public static void loadPlugin(String packageName) {
        PluginAttribute a = attr(packageName);
        if (a == null) {
            return;
        }
        synchronized (a.mResolveLock) {
            if (a.mLifeCycle == PluginAttribute.LifeCycle.RESOLVED) {
                a.mLifeCycle = PluginAttribute.LifeCycle.ACTIVED;
            }
            if (a.mLifeCycle == PluginAttribute.LifeCycle.ACTIVED) {
                a.mActiveCount.incrementAndGet();
            }
        }
    }
}
