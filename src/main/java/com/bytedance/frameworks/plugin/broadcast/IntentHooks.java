/*
 * Supplies two MethodHandler hooks that rewrite call arguments before handing them to
 * super.beforeCall. The package-name hook replaces the first String argument with the host package
 * name when that string is a plugin package. The broadcast hook takes the first Intent argument
 * and, if it targets a plugin package, prepares that plugin and retargets the intent at the host
 * package. It skips this when the intent carries the start_only_for_android flag, or when the
 * plugin is standalone and not yet active.
 */
package com.bytedance.frameworks.plugin.broadcast;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.proxy.MethodHandler;

import java.lang.reflect.Method;

public class IntentHooks {

    /**
     * Boolean extra key; when true on an intent, BroadcastIntentHook leaves the intent's package
     * untouched.
     */
    static final String START_ONLY_FOR_ANDROID_KEY = "start_only_for_android";

    public static MethodHandler createBroadcastHook() {
        return new BroadcastIntentHook();
    }

    public static MethodHandler createPackageNameHook() {
        return new PackageNameHook();
    }

    static class PackageNameHook extends MethodHandler {
        @Override
        public Object beforeCall(Object receiver, Method method, Object[] args) {
            if (null != args && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (null != args[i] && args[i] instanceof String) {
                        String packageName = (String) args[i];
                        if (PluginPackageManager.isPluginPackage(packageName)) {
                            // The array is rewritten in place, so the same modified args array is
                            // what super.beforeCall receives.
                            args[i] = HostContext.getAppContext().getPackageName();
                        }
                        // Only the first String argument is examined; the loop stops after it
                        // whether or not it was replaced, so with args {pluginPkg, "x"} only index
                        // 0 can change.
                        break;
                    }
                }
            }
            return super.beforeCall(receiver, method, args);
        }
    }

    static class BroadcastIntentHook extends MethodHandler {
        /**
         * Returns the first Intent among args, or null when args is null, empty or holds no
         * Intent.
         */
        protected Intent findIntent(Object[] args) {
            if (null != args && 0 != args.length) {
                for (Object arg : args) {
                    if (arg instanceof Intent) {
                        return (Intent) arg;
                    }
                }
                return null;
            } else {
                return null;
            }
        }

        @Override
        public Object beforeCall(final Object receiver, final Method method, Object[] args) {
            Intent intent = findIntent(args);
            if (null == intent) {
                return super.beforeCall(receiver, method, args);
            }
            // Intents flagged with START_ONLY_FOR_ANDROID_KEY pass through with their package
            // unchanged.
            if (!intent.getBooleanExtra(START_ONLY_FOR_ANDROID_KEY, false)) {
                String pkgName = intent.getPackage();
                if (!TextUtils.isEmpty(pkgName) && com.bytedance.frameworks.plugin.pm.PluginPackageManager.isPluginPackage(pkgName)) {
                    //standalone plugin but not actived
                    if (com.bytedance.frameworks.plugin.pm.PluginPackageManager.isStandalone(pkgName) &&
                            com.bytedance.frameworks.plugin.pm.PluginPackageManager.getPluginStatus(pkgName) != PluginAttribute.LifeCycle.ACTIVED.getIndex()) {
                        // A standalone plugin whose status is not ACTIVED is only logged, so the
                        // intent keeps the plugin package.
                        Log.e("mira", "Standalone plugin does not support start plugin by broadcast, you must start this plugin first!!!");
                    } else {
                        // The plugin is prepared before the intent is pointed at the host package,
                        // since plugin receivers are registered through the host context (see
                        // ReceiverManager).
                        com.bytedance.frameworks.plugin.pm.PluginPackageManager.preparePlugin(pkgName);
                        intent.setPackage(HostContext.getAppContext().getPackageName());
                    }
                }
            }
            return super.beforeCall(receiver, method, args);
        }

        @Override
        public Object afterCall(Object receiver, Method method, Object[] args, Object result) {
            // Returns the call's result unchanged.
            return super.afterCall(receiver, method, args, result);
        }
    }
}
