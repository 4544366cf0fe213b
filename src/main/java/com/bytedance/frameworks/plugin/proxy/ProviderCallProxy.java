/*
 * Rewrites the leading package-name argument of content provider calls. A static block maps query,
 * insert, bulkInsert, delete, update, openFile, openAssetFile and call to handlers whose
 * beforeCall runs fixPackageName on the argument array. When the first argument is a String naming
 * a plugin package, it is replaced in place by the host app's package name.
 */
package com.bytedance.frameworks.plugin.proxy;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.lang.reflect.Method;

/**
 * Content Provider call proxy
 *
 */
public class ProviderCallProxy extends HookItem {
    private static final String TAG = "ReplaceCPCallPackageProxy";

    static {
        // One shared ProviderHandler instance serves seven method names, while call gets its own
        // CallHandler that performs the same rewrite.
        ProviderHandler handler = new ProviderHandler();
        methodHandlers.put("query", handler);
        methodHandlers.put("insert", handler);
        methodHandlers.put("bulkInsert", handler);
        methodHandlers.put("delete", handler);
        methodHandlers.put("update", handler);
        methodHandlers.put("openFile", handler);
        methodHandlers.put("openAssetFile", handler);
        methodHandlers.put("call", new CallHandler());
    }

    /**
     * Mutates args in place, e.g. a first argument equal to a plugin package name becomes the host
     * package name; null, empty or non-String first arguments leave the array unchanged.
     */
    static final void fixPackageName(Object[] args) {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            // replace a plugin package name with the host package name
            if (PluginPackageManager.getPluginPackageNames().contains(args[0].toString())) {
                args[0] = HostContext.getAppContext().getPackageName();
            }
        }
    }

    /**
     * No installation work here; the handler mappings are set up in the static block.
     */
    @Override
    public void install() {
    }

    static class ProviderHandler extends MethodHandler {

        @Override
        public Object beforeCall(final Object proxy, Method method, Object[] args) {
            fixPackageName(args);
            return null;
        }
    }


    static class CallHandler extends MethodHandler {

        @Override
        public Object beforeCall(final Object proxy, Method method, Object[] args) {
            fixPackageName(args);
            return null;
        }
    }
}
