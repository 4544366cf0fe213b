/*
 * Registers a plugin's broadcast receivers at runtime on the host application context and repairs
 * receiver records whose class is missing. registerReceivers loads each receiver through the
 * plugin's class loader and registers one instance for every intent filter. It skips receivers the
 * host package already resolves, unless the plugin is standalone. redirectActivity edits a
 * record's info and intent fields by reflection so DefaultReceiver is used instead.
 */
package com.bytedance.frameworks.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.ReflectUtils;
import com.bytedance.frameworks.plugin.utils.ComponentUtils;

import java.util.List;

public class ReceiverManager {
    public static void registerReceivers(String pkgName, ClassLoader classLoader, List<ReceiverInfo> receiverInfos) {
        if (null == receiverInfos || 0 == receiverInfos.size()) {
            return;
        }
        PackageManager pm = HostContext.getAppContext().getPackageManager();
        boolean isIsolateProcess = PluginPackageManager.isStandalone(pkgName);
        for (ReceiverInfo receiverInfo : receiverInfos) {
            // For a non-standalone plugin, a receiver the host package manager already resolves is
            // skipped; a standalone plugin registers every receiver itself.
            if (isIsolateProcess || !hasReceiver(pm, HostContext.getAppContext().getPackageName(), receiverInfo)) {
                try {
                    // One instance is registered once per filter; a failure loading or
                    // instantiating a receiver is printed and the loop moves on to the next one.
                    BroadcastReceiver receiver = (BroadcastReceiver) classLoader.loadClass(receiverInfo.name).newInstance();
                    for (IntentFilter intentFilter : receiverInfo.intentFilters) {
                        HostContext.getAppContext().registerReceiver(
                                receiver,
                                intentFilter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the package manager resolves at least one receiver for an explicit intent naming
     * hostPkgName and the receiver's class.
     */
    private static boolean hasReceiver(PackageManager pm, String hostPkgName, ReceiverInfo receiverInfo) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(hostPkgName, receiverInfo.name));
        // raw flag value 0x01010000
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, android.R.attr.theme);
        return (null != resolveInfos && resolveInfos.size() > 0);
    }

    public static void redirectActivity(Object r) {
        if (null == r) {
            return;
        }
        try {
            ActivityInfo info = (ActivityInfo) ReflectUtils.readField(r, "info");
            // Acts only when info names a class that ComponentUtils.classExists reports missing;
            // the name becomes DefaultReceiver and the intent's component is rebuilt with its
            // original package and the new class name.
            if (null != info && !TextUtils.isEmpty(info.name)
                    && !ComponentUtils.classExists(info.name)) {
                info.name = DefaultReceiver.class.getName();
                Intent intent = (Intent) ReflectUtils.readField(r, "intent");
                intent.setComponent(new ComponentName(intent.getComponent().getPackageName(), info.name));
            }
        } catch (IllegalAccessException e) {
            // Reflection access failures are printed, not rethrown.
            e.printStackTrace();
        }
    }
}
