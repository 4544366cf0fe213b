/*
 * Maps plugin components (activities, receivers, services, providers) onto stub components
 * declared by the host, one registry per process, and keeps the bookkeeping of which plugin
 * occupies which stub. Each find method validates its input, picks a stub by exact class name or
 * by a name pattern and an occupancy check, then calls a record or add method that adds the
 * plugin's package and process to the shared name lists and its entry to a per-stub map. Remove
 * methods undo those entries, and reset clears all of them without touching the stub tables.
 * canRunInProcess reads the same lists to decide whether a component may join this process.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.utils.ActivityInfoUtils;
import com.bytedance.frameworks.plugin.utils.PluginLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class StubComponentRegistry {
    /**
     * Process and package names of every plugin component recorded here; the record methods check
     * contains first, so each name appears at most once.
     */
    public List<String> processNames = new ArrayList<>();
    public List<String> packageNames = new ArrayList<>();
    /**
     * Stub activities keyed by class name; TreeMap iteration is in name order, which decides which
     * free stub the fallback search returns first.
     */
    public TreeMap<String, ActivityInfo> stubActivities = new TreeMap<>();
    public TreeMap<String, ActivityInfo> stubReceivers = new TreeMap<>();
    public TreeMap<String, ServiceInfo> stubServices = new TreeMap<>();
    /**
     * Plugin service class name to the stub it was first given, so repeated lookups for that name
     * return the same stub.
     */
    private Map<String, ServiceInfo> cachedServices = new HashMap<>();
    public TreeMap<String, ProviderInfo> stubProviders = new TreeMap<>();
    public int mPid;
    /**
     * mPid and this recipient are only cleared here by reset; nothing else in this class reads
     * them.
     */
    public IBinder.DeathRecipient mDeathRecipient;
    public boolean isStubProcess;
    public String processTag;
    public String stubProcessName;
    /**
     * Stub activity name to the plugin activity occupying it; a stub with no entry is free for any
     * plugin activity with the same launch mode.
     */
    public HashMap<String, ActivityInfo> pluginActivities = new HashMap<>();
    /**
     * Stub service name to the plugin services assigned to it; the mere presence of a key marks
     * that stub service as taken.
     */
    public HashMap<String, ArrayList<ServiceInfo>> serviceRecords = new HashMap<>();
    /**
     * Stub name to the plugin receivers routed through it, without duplicate package and name
     * pairs.
     */
    public HashMap<String, ArrayList<ActivityInfo>> stubActivityTargets = new HashMap<>();
    public HashMap<String, ArrayList<ProviderInfo>> providerRecords = new HashMap<>();

    /**
     * Matches the whole process name, so "x:plugin12" qualifies but "x:plugin" or "x:pluginA" does
     * not.
     */
    private static final String pluginProcessPattern = ".+:plugin[0-9]+";
    private static final String pluginProcessSuffix = ":plugin";

    private static final String translucentActivityFormat = "com.bytedance.frameworks.plugin.stub.%s.StubTranslucentActivity";

    public StubComponentRegistry() {
    }

    public StubComponentRegistry(String processName) {
        stubProcessName = processName;
        // True when this registry's process is the application's default process; canRunInProcess
        // uses it when nothing has been recorded yet.
        isStubProcess = TextUtils.equals(processName,
                HostContext.getAppContext().getApplicationInfo().processName);
        // "app:pluginN" becomes tag "pN"; any other process uses "p0"
        if (stubProcessName.matches(pluginProcessPattern)) {
            // For "app:plugin3", lastIndexOf returns the colon's index and adding the suffix
            // length of 7 skips ":plugin", leaving "3" and tag "p3".
            processTag =
                    "p" + stubProcessName.substring(stubProcessName.lastIndexOf(pluginProcessSuffix) + pluginProcessSuffix.length());
        } else {
            processTag = "p0";
        }
    }

    /**
     * Adds the host's stub activities that run in the given process, keyed by class name. A null or
     * empty query result leaves the map unchanged.
     */
    private void loadStubActivities(TreeMap<String, ActivityInfo> treeMap, String processName) {
        Intent intent = new Intent();
        intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
        intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
        intent.setPackage(HostContext.getAppContext().getPackageName());
        List<ResolveInfo> queryIntentActivities =
                HostContext.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
        // An empty or missing result returns here, so findStubActivity tries the query again on
        // its next call.
        if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
            return;
        }
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Only stubs declared for this registry's process are kept; stubs of other processes
            // are skipped.
            if (activityInfo.processName.equals(processName)) {
                treeMap.put(activityInfo.name, activityInfo);
            }
        }
    }

    /**
     * Tries in order an exact stub name match, the stub this plugin activity already occupies, the
     * translucent stub for this process tag, then the first numbered stub in name order with the
     * same launch mode that is free or already held by this same plugin activity; returns null
     * when every step fails.
     */
    public synchronized ActivityInfo findStubActivity(ActivityInfo pluginInfo) {
        if (pluginInfo == null
                || TextUtils.isEmpty(pluginInfo.packageName)
                || TextUtils.isEmpty(pluginInfo.name)) {
            return null;
        }
        if (stubActivities.size() == 0) {
            PluginLog.e("AAAAAAAA mStubActivities=" + 0 + " mStubProcessName=" + stubProcessName);
            // Stub activities are loaded lazily on the first lookup that finds the table empty.
            loadStubActivities(stubActivities, stubProcessName);
        }
        ActivityInfo stubActivity = stubActivities.get(pluginInfo.name);
        if (stubActivity != null) {
            recordActivity(stubActivity, pluginInfo);
            return stubActivity;
        }

        // A plugin activity that already holds a stub gets that same stub back, without recording
        // it again.
        for (Map.Entry<String, ActivityInfo> entry : pluginActivities.entrySet()) {
            if (entry != null) {
                ActivityInfo value = entry.getValue();
                if (TextUtils.equals(value.packageName, pluginInfo.packageName)
                        && TextUtils.equals(value.name, pluginInfo.name)) {
                    // Can return null if the occupied key is not in stubActivities.
                    return stubActivities.get(entry.getKey());
                }
            }
        }

        if (ActivityInfoUtils.isTranslucent(pluginInfo)) {
            // With processTag "p3", the format fills the package segment with "p3", so each plugin
            // process has its own translucent stub.
            String translucentActivity = String.format(translucentActivityFormat, processTag);
            ActivityInfo info2 = stubActivities.get(translucentActivity);
            if (info2 != null) {
                PluginLog.d("Select translucent activity for this activity");
                recordActivity(info2, pluginInfo);
                return info2;
            }
        }

        for (ActivityInfo candidate : stubActivities.values()) {
            // Only numbered stub activities qualify, such as a name ending in "Activity1"; the
            // translucent stub has no trailing digits and never matches.
            if (candidate.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.Stub[a-zA-Z]+Activity[0-9]+")
                    && candidate.launchMode == pluginInfo.launchMode
                    && isCompatibleActivity(candidate, pluginInfo)) {
                recordActivity(candidate, pluginInfo);
                return candidate;
            }
        }
        return null;
    }

    /**
     * Returns the stub receiver with the same class name if any, otherwise the first stub activity
     * entry whose name fits the receiver pattern; there is no occupancy check, so many plugin
     * receivers may share one stub.
     */
    public synchronized ActivityInfo findStubReceiver(ActivityInfo pluginInfo) {
        ActivityInfo stubInfo;
        if (pluginInfo == null
                || TextUtils.isEmpty(pluginInfo.packageName)
                || TextUtils.isEmpty(pluginInfo.name)) {
            return null;
        }

        stubInfo = stubReceivers.get(pluginInfo.name);
        if (stubInfo != null) {
            addStubActivityTarget(stubInfo, pluginInfo);
            return stubInfo;
        }

        for (ActivityInfo candidate : stubActivities.values()) {
            if (candidate.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.StubReceiver")) {
                addStubActivityTarget(candidate, pluginInfo);
                return candidate;
            }
        }
        return null;
    }

    /**
     * Hands out a free stub service: a cached stub for this plugin service name wins, otherwise
     * the first stub in name order that has no serviceRecords entry. Recording it adds that key,
     * so the next different service gets the next stub, and null comes back once all are taken.
     */
    public synchronized ServiceInfo findStubService(ServiceInfo serviceInfo) {
        if (serviceInfo == null
                || TextUtils.isEmpty(serviceInfo.packageName)
                || TextUtils.isEmpty(serviceInfo.name)) {
            return null;
        }

        if (cachedServices.containsKey(serviceInfo.name)) {
            return cachedServices.get(serviceInfo.name);
        }

        for (ServiceInfo stubInfo : stubServices.values()) {
            if (!serviceRecords.containsKey(stubInfo.name)) {
                recordService(stubInfo, serviceInfo);
                return stubInfo;
            }
        }
        return null;
    }

    /**
     * Like receivers, providers fall back to a shared stub by name pattern, so several plugin
     * providers may record against one stub provider.
     */
    public synchronized ProviderInfo findStubProvider(ProviderInfo providerInfo) {
        ProviderInfo stubInfo;
        if (providerInfo == null
                || TextUtils.isEmpty(providerInfo.packageName)
                || TextUtils.isEmpty(providerInfo.name)) {
            return null;
        }

        stubInfo = stubProviders.get(providerInfo.name);
        if (stubInfo != null) {
            recordProvider(stubInfo, providerInfo);
            return stubInfo;
        }

        for (ProviderInfo candidate : stubProviders.values()) {
            if (candidate.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.SContentProvider")) {
                recordProvider(candidate, providerInfo);
                return candidate;
            }
        }
        return null;
    }

    /**
     * Only the first plugin activity recorded for a stub is kept; a later call with another plugin
     * does not replace it until removeActivity frees the slot.
     */
    public synchronized void recordActivity(ActivityInfo info, ActivityInfo pluginInfo) {
        if (!packageNames.contains(pluginInfo.packageName)) {
            packageNames.add(pluginInfo.packageName);
        }

        if (!processNames.contains(pluginInfo.processName)) {
            processNames.add(pluginInfo.processName);
        }

        if (pluginActivities.get(info.name) == null) {
            pluginActivities.put(info.name, pluginInfo);
        }
    }

    /**
     * Matches by package and class name, so a ProviderInfo-style identity check rather than object
     * equality decides.
     */
    public synchronized boolean containsActivity(ActivityInfo pluginInfo) {
        if (pluginActivities == null) return false;
        Iterator<ActivityInfo> iterator = pluginActivities.values().iterator();
        while (iterator.hasNext()) {
            ActivityInfo value = iterator.next();
            if (value != null
                    && TextUtils.equals(value.packageName, pluginInfo.packageName)
                    && TextUtils.equals(value.name, pluginInfo.name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Frees the stub slot by its name alone; pluginInfo is not compared, so whichever plugin held
     * the slot is removed.
     */
    public synchronized void removeActivity(ActivityInfo info, ActivityInfo pluginInfo) {
        if (pluginActivities.get(info.name) != null) {
            pluginActivities.remove(info.name);
        }
    }

    public synchronized void recordService(ServiceInfo serviceInfo, ServiceInfo pluginInfo) {
        if (!packageNames.contains(pluginInfo.packageName)) {
            packageNames.add(pluginInfo.packageName);
        }
        if (!processNames.contains(pluginInfo.processName)) {
            processNames.add(pluginInfo.processName);
        }
        // The first stub assigned to a plugin service name stays cached; a later call for that
        // name does not replace it.
        if (!cachedServices.containsKey(pluginInfo.name)) {
            cachedServices.put(pluginInfo.name, serviceInfo);
        }

        ArrayList<ServiceInfo> mRecords = serviceRecords.get(serviceInfo.name);
        if (mRecords == null) {
            mRecords = new ArrayList<>();
            serviceRecords.put(serviceInfo.name, mRecords);
        }

        // Despite its name, addIt is true when the pair is already present, and the pluginInfo is
        // then not added again.
        boolean addIt = false;
        for (ServiceInfo record : mRecords) {
            if (TextUtils.equals(record.packageName, pluginInfo.packageName)
                    && TextUtils.equals(record.name, pluginInfo.name)) {
                addIt = true;
                break;
            }
        }
        if (!addIt) {
            mRecords.add(pluginInfo);
        }
    }

    /**
     * Looks through the lists of every stub service for a matching package and class name.
     */
    public synchronized boolean containsService(ServiceInfo pluginInfo) {
        if (serviceRecords == null) return false;
        Iterator<ArrayList<ServiceInfo>> iterator = serviceRecords.values().iterator();
        while (iterator.hasNext()) {
            List<ServiceInfo> list = iterator.next();
            int i = 0;
            while (list != null && i < list.size()) {
                ServiceInfo value = list.get(i);
                if (value != null
                        && TextUtils.equals(value.packageName, pluginInfo.packageName)
                        && TextUtils.equals(value.name, pluginInfo.name)) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Removes every matching plugin entry from the stub's list; once the list is empty the key is
     * dropped, so findStubService treats that stub as free again.
     */
    public synchronized void removeService(ServiceInfo serviceInfo, ServiceInfo serviceInfo2) {
        ArrayList<ServiceInfo> mRecords = serviceRecords.get(serviceInfo.name);
        if (mRecords != null && mRecords.size() > 0) {
            Iterator<ServiceInfo> iterator = mRecords.iterator();
            while (iterator.hasNext()) {
                ServiceInfo temp = iterator.next();
                if (TextUtils.equals(temp.packageName, serviceInfo2.packageName)
                        && TextUtils.equals(temp.name, serviceInfo2.name)) {
                    iterator.remove();
                }
            }
        }
        if (mRecords != null && mRecords.size() == 0) {
            serviceRecords.remove(serviceInfo.name);
        }
        // Also forgets the cached stub so the next lookup for this service name searches for a
        // free stub anew.
        if (cachedServices.containsKey(serviceInfo2.name)) {
            cachedServices.remove(serviceInfo2.name);
        }
    }

    public synchronized void addStubActivityTarget(ActivityInfo info, ActivityInfo pluginInfo) {
        if (!packageNames.contains(pluginInfo.packageName)) {
            packageNames.add(pluginInfo.packageName);
        }

        if (!processNames.contains(pluginInfo.processName)) {
            processNames.add(pluginInfo.processName);
        }
        ArrayList<ActivityInfo> mList = stubActivityTargets.get(info.name);
        if (mList == null) {
            mList = new ArrayList<>();
            stubActivityTargets.put(info.name, mList);
        }
        // addIt is set when the receiver is already listed for this stub, which prevents a
        // duplicate entry.
        boolean addIt = false;
        for (ActivityInfo activityInfo : mList) {
            if (TextUtils.equals(activityInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(
                            activityInfo.name,
                            pluginInfo.name)) {
                addIt = true;
                break;
            }
        }
        if (!addIt) {
            mList.add(pluginInfo);
        }
    }

    public synchronized void removeStubActivityTarget(ActivityInfo info, ActivityInfo pluginInfo) {
        ArrayList<ActivityInfo> mRecords = stubActivityTargets.get(info.name);
        if (mRecords != null && mRecords.size() > 0) {
            Iterator<ActivityInfo> iterator = mRecords.iterator();
            while (iterator.hasNext()) {
                ActivityInfo stashInfo = iterator.next();
                if (TextUtils.equals(stashInfo.packageName, pluginInfo.packageName)
                        && TextUtils.equals(stashInfo.name, pluginInfo.name)) {
                    iterator.remove();
                }
            }
        }
        // An emptied list is removed so the map does not keep stubs with no targets.
        if (mRecords != null && mRecords.size() == 0) {
            stubActivityTargets.remove(info.name);
        }
    }

    public synchronized void recordProvider(ProviderInfo providerInfo, ProviderInfo pluginInfo) {
        if (!packageNames.contains(pluginInfo.packageName)) {
            packageNames.add(pluginInfo.packageName);
        }

        if (!processNames.contains(pluginInfo.processName)) {
            processNames.add(pluginInfo.processName);
        }

        ArrayList<ProviderInfo> mList = providerRecords.get(providerInfo.name);
        if (mList == null) {
            mList = new ArrayList<>();
            providerRecords.put(providerInfo.name, mList);
        }
        boolean addIt = false;
        for (ProviderInfo temp : mList) {
            if (TextUtils.equals(temp.packageName, pluginInfo.packageName)
                    && TextUtils.equals(
                            temp.name,
                            pluginInfo.name)) {
                addIt = true;
                break;
            }
        }
        if (!addIt) {
            mList.add(pluginInfo);
        }
    }

    /**
     * Stub tables, the process name, its tag and isStubProcess survive; only the records of plugin
     * use and the pid are cleared.
     */
    public synchronized void reset() {
        mPid = 0;
        processNames.clear();
        packageNames.clear();
        pluginActivities.clear();
        serviceRecords.clear();
        cachedServices.clear();
        providerRecords.clear();
        stubActivityTargets.clear();
        mDeathRecipient = null;
    }

    /**
     * Once anything is recorded, a component fits if both its package and process are already
     * known, or if the checker accepts its process together with all recorded ones. With nothing
     * recorded, a non-default process accepts any component, and the default process asks the
     * checker to compare its own name with the component's process.
     */
    public synchronized boolean canRunInProcess(ComponentInfo componentInfo, PluginActivityManagerProvider.ProcessChecker processChecker) {
        if (componentInfo == null
                || TextUtils.isEmpty(componentInfo.processName)
                || processChecker == null) {
            return false;
        }
        if (!packageNames.isEmpty() || !processNames.isEmpty()) {
            if (packageNames.contains(componentInfo.packageName)
                    && processNames.contains(componentInfo.processName)) {
                return true;
            }
            List<String> compatProcesses = new ArrayList<>();
            compatProcesses.add(componentInfo.processName);
            compatProcesses.addAll(processNames);
            if (processChecker.areProcessesCompatible(compatProcesses)) {
                return true;
            }
        } else if (!isStubProcess) {
            return true;
        } else {
            return processChecker.isProcessCompatible(stubProcessName, componentInfo.processName);
        }
        return false;
    }

    /**
     * True when the stub is free or its occupant has the same package and class name as
     * pluginInfo; for example, an unused stub always passes.
     */
    public synchronized boolean isCompatibleActivity(ActivityInfo info, ActivityInfo pluginInfo) {
        boolean equals;
        ActivityInfo productInfo = pluginActivities.get(info.name);
        if (productInfo != null) {
            equals = TextUtils.equals(productInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(
                            productInfo.name,
                            pluginInfo.name);
        } else {
            equals = true;
        }
        return equals;
    }
}
