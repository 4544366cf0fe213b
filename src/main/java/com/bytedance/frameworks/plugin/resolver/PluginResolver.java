/*
 * Keeps an in-memory registry of plugin APK components (activities, receivers, services,
 * providers) and answers PackageManager-style queries against it. resolvePlugin drops any earlier
 * entry for the package, parses the APK into a PluginPackage, registers each component and its
 * intent filters with one of four typed resolvers, and stores the package in the packages map.
 * Lookups by ComponentName, by Intent, by provider authority or by package name then read those
 * structures. Every shown mutation and query runs under the lock of the packages map, which also
 * guards each resolver's per-query mFlags. Components of plugins whose attribute has mStandalone2
 * false are registered a second time under the host's package name.
 */
package com.bytedance.frameworks.plugin.resolver;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.broadcast.ReceiverInfo;
import com.bytedance.frameworks.plugin.log.PluginLog;
import com.bytedance.frameworks.plugin.pm.ComponentResolver;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginActivity;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginActivityFilter;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginPackage;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginProvider;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginProviderFilter;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginService;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.PluginServiceFilter;
import com.bytedance.frameworks.plugin.storage.PluginPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 包管理内部类，用于解析所有的plugin类组件和meta信息
 */
public class PluginResolver {

    /**
     * Returns the single eagerly created instance, so every caller shares one registry and one set
     * of resolvers.
     */
    public static PluginResolver getInstance() {
        return sInstance;
    }

    /***
     * 解析该插件apk中的各个组件,装载Plugin对应的组件到PackageManager中
     */
    public boolean resolvePlugin(PluginAttribute attribute) {
        // Uninstalling first turns a repeated resolve of the same package into a replacement.
        // Without it the old components and filters would stay registered next to the new ones,
        // and packages.put would orphan the old entry.
        try {
            //卸载已加载的接口
            uninstallPackage(attribute.mPackageName);
            // The APK location comes only from the package name and version code, so the attribute
            // must name the version whose file is already on disk. installPackage throws if that
            // file is missing.
            String apkPath = PluginPathUtils.getApkPath(attribute.mPackageName, attribute.mVersionCode);
            //安装此apk的插件组件信息
            installPackage(apkPath, 0);
            PluginLog.d("Resolve plugin " + attribute.mPackageName + " success");
        } catch (Exception ex) {
            // Any failure in path lookup or parsing also removes whatever entry exists for this
            // package, so a failed resolve leaves the plugin unregistered. If the parser returns
            // null, nothing is registered, yet the method still returns true.
            uninstallPackage(attribute.mPackageName);
            PluginLog.e("Resolve plugin " + attribute.mPackageName + " failed", ex);
            return false;
        }
        return true;
    }

    /***
     * 移除装载的插件接口
     * @param packageName 插件包名
     */
    public void remove(String packageName) {
        // Same unregistration as the start of resolvePlugin; an empty or null name, or an unknown
        // package, does nothing.
        uninstallPackage(packageName);
    }

    /**
     * Returns null for a package that was never resolved or has been removed; otherwise
     * PluginPackageParser builds a fresh PackageInfo according to flags.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginPackage pkg = packages.get(packageName);
            if (pkg != null) {
                return PluginPackageParser.generatePackageInfo(pkg, flags);
            }
        }
        return null;
    }

    /**
     * Lists the package's providers, optionally limited to one process. It returns an empty list
     * when the package is unknown or has no providers.
     */
    public List<ProviderInfo> findProviders(String packageName, String processName, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginPackage pkg = packages.get(packageName);
            if (pkg != null) {
                List<PluginProvider> providers = pkg.providers;
                if (providers != null && providers.size() > 0) {
                    List<ProviderInfo> result = new ArrayList<ProviderInfo>();
                    ProviderInfo info;
                    for (PluginProvider provider : providers) {
                        info = PluginPackageParser.generateProviderInfo(provider, flags);
                        // An empty or null processName keeps every provider. Otherwise only
                        // providers whose generated processName equals it are kept; for example,
                        // asking for process "p:remote" skips providers that run in "p". Providers
                        // for which generateProviderInfo returns null are always dropped.
                        if (info != null && (TextUtils.isEmpty(processName) || TextUtils.equals(processName, info.processName))) {
                            result.add(info);
                        }
                    }
                    return result;
                }
            }
        }

        // Collections.emptyList is immutable, so callers must not add to the result of the
        // not-found path, although the found path returns a mutable ArrayList.
        return Collections.emptyList();
    }

    /**
     * Builds one ReceiverInfo per declared receiver from its class name and filters, ignoring
     * flags. Unknown packages or packages without receivers give an empty immutable list.
     */
    public List<ReceiverInfo> getReceivers(String packageName, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginPackage pkg = packages.get(packageName);
            if (pkg != null) {
                List<PluginPackageParser.PluginActivity> receivers = pkg.receivers;
                if (receivers != null && receivers.size() > 0) {
                    List<ReceiverInfo> result = new ArrayList<ReceiverInfo>();

                    for (PluginPackageParser.PluginActivity ai : receivers) {
                        //TODO 是否需要加入flag的判断

                        List<IntentFilter> filters = new ArrayList<IntentFilter>();
                        // Each filter is copied with the IntentFilter copy constructor, so callers
                        // that change the returned filters do not touch the filters registered in
                        // receiverResolver.
                        for (IntentFilter f : ai.filters) {
                            filters.add(new IntentFilter(f));
                        }
                        result.add(new ReceiverInfo(ai.className, filters));
                    }
                    return result;
                }
            }
        }

        return Collections.emptyList();
    }

    /**
     * Looks the component up first under its real plugin package, then under the host-package
     * alias that addActivity records for non-standalone plugins.
     */
    public ActivityInfo getActivityInfo(ComponentName comp, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginActivity a = activityResolver.activitiesByComponent.get(comp);
            // reflect class change
            if (a == null) {
                // Example: with an activity class "p.Foo" in plugin "p" and host "h", both
                // ComponentName("p","p.Foo") and ComponentName("h","p.Foo") find the same entry.
                // The second works only when the plugin's mStandalone2 was false at registration.
                a = activityResolver.activitiesByPluginComponent.get(comp);
            }

            if (a != null) {
                return PluginPackageParser.generateActivityInfo(a, flags);
            }
        }
        return null;
    }

    /**
     * Same two-step lookup as getActivityInfo, but against the receiver maps. Receivers are
     * described with ActivityInfo, as in PackageManager.
     */
    public ActivityInfo getReceiverInfo(ComponentName comp, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginActivity a = receiverResolver.activitiesByComponent.get(comp);
            // reflect class change
            if (a == null) {
                a = receiverResolver.activitiesByPluginComponent.get(comp);
            }

            if (a != null) {
                return PluginPackageParser.generateActivityInfo(a, flags);
            }
        }
        return null;
    }

    /**
     * Service counterpart of the two-step lookup. It returns null when neither the plugin key nor
     * the host alias is registered.
     */
    public ServiceInfo getServiceInfo(ComponentName comp, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginService s = serviceResolver.servicesByComponent.get(comp);
            // reflect class change
            if (s == null) {
                s = serviceResolver.servicesByPluginComponent.get(comp);
            }
            if (s != null) {
                return PluginPackageParser.generateServiceInfo(s, flags);
            }
        }
        return null;
    }

    /**
     * Provider counterpart of the two-step lookup, used by queryProviders for explicit intents.
     */
    public ProviderInfo getProviderInfo(ComponentName comp, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginProvider p = providerResolver.providersByComponent.get(comp);
            // reflect class change
            if (p == null) {
                p = providerResolver.providersByPluginComponent.get(comp);
            }
            if (p != null) {
                return PluginPackageParser.generateProviderInfo(p, flags);
            }
        }
        return null;
    }

    /**
     * 通过intent获取activity ResolveInfo信息
     */
    public ResolveInfo resolveActivity(Intent intent, String resolvedType, int flags) {
        // Picks the first entry of queryActivities. For non-explicit intents that is the first
        // entry in the order the resolver's sortResults leaves, which uses PRIORITY_COMPARATOR.
        List<ResolveInfo> query = queryActivities(intent, resolvedType, flags);

        if (query != null && query.size() > 0) {
            return query.get(0);
        }

        return null;
    }

    public List<ResolveInfo> queryActivities(Intent intent, String resolvedType, int flags) {
        // An explicit component short-circuits all filter matching.
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            // Intent selectors exist only from API 15. When the intent has no component but a
            // selector, the selector replaces the intent for the rest of the method, including the
            // package and filter matching below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (intent.getSelector() != null) {
                    intent = intent.getSelector();
                    comp = intent.getComponent();
                }
            }
        }

        // An explicit component yields a list of zero or one entry: empty if neither key is
        // registered, never an intent-filter match.
        if (comp != null) {
            final List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            final ActivityInfo ai = getActivityInfo(comp, flags);
            if (ai != null) {
                final ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }

        // reader
        synchronized (packages) {
            // A package set on the intent limits matching to that plugin's activities. If the
            // package is set but not loaded here, control falls through to a search across all
            // registered activities rather than returning empty.
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                final PluginPackageParser.PluginPackage pkg = packages.get(pkgName);
                if (pkg != null) {
                    List<PluginActivity> list = pkg.activities;
                    return activityResolver.queryIntentFiltered(intent, resolvedType, list, flags);
                }
            }

            // Matches against every registered activity filter. The lock is held because
            // queryIntentWithFlags writes the resolver's shared mFlags before the base query reads
            // it back.
            return activityResolver.queryIntentWithFlags(intent, resolvedType, flags);
        }
    }

    /**
     * 通过intent获取广播 ResolveInfo 信息
     */
    public List<ResolveInfo> queryReceivers(Intent intent, String resolvedType, int flags) {
        // Mirrors queryActivities step for step, but reads receiver maps, pkg.receivers and
        // receiverResolver, so an activity never shows up in a broadcast query.
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (intent.getSelector() != null) {
                    intent = intent.getSelector();
                    comp = intent.getComponent();
                }
            }
        }

        if (comp != null) {
            final List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            final ActivityInfo ai = getReceiverInfo(comp, flags);
            if (ai != null) {
                final ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }

        // reader
        synchronized (packages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                final PluginPackageParser.PluginPackage pkg = packages.get(pkgName);
                if (pkg != null) {
                    List<PluginActivity> list = pkg.receivers;
                    return receiverResolver.queryIntentFiltered(intent, resolvedType, list, flags);
                }
            }

            return receiverResolver.queryIntentWithFlags(intent, resolvedType, flags);
        }
    }

    /**
     * 通过intent获取service ResolveInfo信息
     */
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        // First match from queryServices, or null when the list is empty or null; queryServices
        // can return null when the named package has a null services list.
        List<ResolveInfo> query = queryServices(intent, resolvedType, flags);
        if (query != null && query.size() > 0) {
            return query.get(0);
        }
        return null;
    }

    /**
     * Same three-way flow as queryActivities: a selector on API 15 and up, then an explicit
     * component, then a package-scoped or global filter match on serviceResolver.
     */
    public List<ResolveInfo> queryServices(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (intent.getSelector() != null) {
                    intent = intent.getSelector();
                    comp = intent.getComponent();
                }
            }
        }
        if (comp != null) {
            final List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            final ServiceInfo si = getServiceInfo(comp, flags);
            if (si != null) {
                final ResolveInfo ri = new ResolveInfo();
                ri.serviceInfo = si;
                list.add(ri);
            }

            return list;
        }

        // reader
        synchronized (packages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                final PluginPackageParser.PluginPackage pkg = packages.get(pkgName);
                if (pkg != null) {
                    List<PluginService> list = pkg.services;
                    return serviceResolver.queryIntentFiltered(intent, resolvedType, list, flags);
                }
            }

            return serviceResolver.queryIntentWithFlags(intent, resolvedType, flags);
        }
    }

    /**
     * Unlike the other query methods, this does not consult intent selectors. Only a component set
     * directly on the intent takes the explicit path. The annotation marks use of
     * ResolveInfo.providerInfo as tied to the KitKat API level.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public List<ResolveInfo> queryProviders(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            final List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            final ProviderInfo pi = getProviderInfo(comp, flags);
            if (pi != null) {
                final ResolveInfo ri = new ResolveInfo();
                ri.providerInfo = pi;
                list.add(ri);
            }

            return list;
        }

        // reader
        synchronized (packages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                final PluginPackageParser.PluginPackage pkg = packages.get(pkgName);
                if (pkg != null) {
                    List<PluginProvider> list = pkg.providers;
                    return providerResolver.queryIntentFiltered(intent, resolvedType, list, flags);
                }
            }

            return providerResolver.queryIntentWithFlags(intent, resolvedType, flags);
        }
    }

    /**
     * Scans every loaded package and every provider in order and returns the first whose generated
     * authority equals name exactly. If two plugins declare the same authority, the HashMap
     * iteration order decides which one wins.
     */
    public ProviderInfo resolveContentProvider(String name, int flags) {
        synchronized (packages) {
            for (PluginPackageParser.PluginPackage pkg : packages.values()) {
                List<PluginProvider> providers = pkg.providers;
                if (providers != null && providers.size() > 0) {
                    for (PluginProvider provider : providers) {
                        ProviderInfo pi = PluginPackageParser.generateProviderInfo(provider, flags);
                        if (pi != null && TextUtils.equals(name, pi.authority)) {
                            return pi;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * A loaded package gets its own ApplicationInfo. For a name not loaded here, the result
     * depends on GET_META_DATA: without it null is returned, with it a host-based info is built.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        synchronized (packages) {
            PluginPackageParser.PluginPackage p = packages.get(packageName);
            if (p != null) {
                return PluginPackageParser.generateApplicationInfo(p, flags);
            }
            // Example: a query for the host's name with GET_META_DATA yields a copy of the host
            // ApplicationInfo whose metaData also carries the metaData of every non-standalone
            // plugin loaded.
            if ((flags & PackageManager.GET_META_DATA) != 0) {
                ApplicationInfo http = new ApplicationInfo(HostContext.getAppContext().getApplicationInfo());
                if (http.metaData == null) http.metaData = new Bundle();
                // Bundle.putAll overwrites existing keys, so a key defined by both the host and a
                // plugin, or by two plugins, ends up with the value of whichever package is
                // iterated last. A plugin with no attribute in PluginManager contributes nothing.
                for (PluginPackage pkg : packages.values()) {
                    PluginAttribute plugin = PluginManager.getInstance().getAttribute(pkg.packageName);
                    if (plugin != null && !plugin.mStandalone2) {
                        // merge not standalone plugin metaData
                        if (pkg.metaData != null && !pkg.metaData.isEmpty())
                            http.metaData.putAll(pkg.metaData);
                    }
                }
                return http;
            }
        }
        return null;

    }

    /***
     * 安装此apk的插件组件信息
     * @param apkPath apk本地地址
     * @param flags flags are constants in PackageManager, such as
     * {@link PackageManager#GET_ACTIVITIES}, {@link android.content.pm.PackageManager#GET_RECEIVERS},
     * @throws Exception
     */
    private void installPackage(String apkPath, int flags) throws Exception {
        // A null, empty or missing path throws before parsing. resolvePlugin relies on that
        // exception to roll back.
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists())
            throw new Exception("Plugin apk not found: " + apkPath);
        // flags here are the parser's flags; resolvePlugin always passes 0. A parse exception
        // leaves every map untouched, because registration happens only after parsing succeeds.
        PluginPackageParser.PluginPackage pkg = PluginPackageParser.getParser().parsePackage(new File(apkPath), flags);
        if (pkg != null) {
            // Components register before the package entry, all inside one lock, so no reader
            // holding the lock sees a package whose components are missing. Null entries in any
            // component list are skipped.
            synchronized (packages) {
                List<PluginActivity> act = pkg.activities;
                if (act != null && act.size() > 0) {
                    for (PluginActivity a : act) {
                        if (a != null) {
                            // The "activity" tag makes addActivity reset positive filter
                            // priorities to 0; receivers pass "receiver" and keep theirs.
                            activityResolver.addActivity(a, "activity");
                        }
                    }
                }

                List<PluginActivity> rec = pkg.receivers;
                if (rec != null && rec.size() > 0) {
                    for (PluginActivity ai : rec) {
                        if (ai != null) {
                            receiverResolver.addActivity(ai, "receiver");
                        }
                    }
                }

                List<PluginService> serv = pkg.services;
                if (serv != null && serv.size() > 0) {
                    for (PluginService s : serv) {
                        if (s != null) {
                            serviceResolver.addService(s);
                        }
                    }
                }

                List<PluginProvider> prov = pkg.providers;
                if (prov != null && prov.size() > 0) {
                    for (PluginProvider p : prov) {
                        if (p != null) {
                            providerResolver.addProvider(p);
                        }
                    }
                }

                // Keyed by the parsed package name, which is what uninstallPackage later uses to
                // find the components to remove. resolvePlugin, however, uninstalls by
                // attribute.mPackageName, so the two names must agree.
                packages.put(pkg.packageName, pkg);
            }
        }
    }

    /***
     *删除packages中该插件的各组件解析信息
     *调用删除：1,更新插件，即装载插件前会卸载已加载的类
     *        2,移除该插件
     */
    private void uninstallPackage(String packageName) {
        // Removal is driven entirely by the stored PluginPackage, so a package that was never
        // installed, or has already been removed, is a no-op.
        if (TextUtils.isEmpty(packageName)) return;

        synchronized (packages) {
            final PluginPackageParser.PluginPackage pkg = packages.get(packageName);
            if (pkg != null) {
                List<PluginActivity> act = pkg.activities;
                if (act != null && act.size() > 0) {
                    for (PluginActivity ai : act) {
                        if (ai != null) {
                            // Each removal mirrors the add in installPackage for the same
                            // component list. That keeps the resolvers' filter sets and the
                            // packages map in step.
                            activityResolver.removeActivity(ai, "activity");
                        }
                    }
                }
                List<PluginActivity> rec = pkg.receivers;
                if (rec != null && rec.size() > 0) {
                    for (PluginActivity ai : rec) {
                        if (ai != null) {
                            receiverResolver.removeActivity(ai, "receiver");
                        }
                    }
                }
                List<PluginService> serv = pkg.services;
                if (serv != null && serv.size() > 0) {
                    for (PluginService s : serv) {
                        if (s != null) {
                            serviceResolver.removeService(s);
                        }
                    }
                }
                List<PluginProvider> prov = pkg.providers;
                if (prov != null && prov.size() > 0) {
                    for (PluginProvider p : prov) {
                        if (p != null) {
                            providerResolver.removeProvider(p);
                        }
                    }
                }
                // The entry is removed last, after its components, while the same lock is still
                // held.
                packages.remove(packageName);
            }
        }
    }

    /**
     * Created at class load; there is no other constructor call in the class, so getInstance never
     * returns null.
     */
    private static PluginResolver sInstance = new PluginResolver();

    /**
     * Public, but every shown access synchronizes on this map. Outside code that reads or changes
     * it should do the same to stay consistent with the resolvers.
     */
    public final HashMap<String, PluginPackageParser.PluginPackage> packages = new HashMap<String, PluginPackageParser.PluginPackage>();
    /**
     * Activities and receivers use two separate ActivityResolver instances, so their filters and
     * component maps never mix.
     */
    private final ActivityResolver activityResolver = new ActivityResolver();
    private final ActivityResolver receiverResolver = new ActivityResolver();
    private final ServiceResolver serviceResolver = new ServiceResolver();
    private final ProviderResolver providerResolver = new ProviderResolver();

    /**
     * Intent resolver for activities and receivers. It keeps two component maps (the plugin's own
     * package and the host alias) and turns matched PluginActivityFilters into ResolveInfo
     * entries.
     */
    public static final class ActivityResolver extends ComponentResolver {
        /**
         * Key is the component's own package and class; the second map holds the same activities
         * keyed by the host package and the class name.
         */
        private final HashMap<ComponentName, PluginActivity> activitiesByComponent =
                new HashMap<ComponentName, PluginActivity>();
        private final HashMap<ComponentName, PluginActivity> activitiesByPluginComponent =
                new HashMap<ComponentName, PluginActivity>();

        /**
         * Set by each query method just before delegating to the base resolver and read by
         * newActivityResult. The value from one query therefore affects the results built during
         * that query only if no other query runs at the same time, which the packages lock
         * provides.
         */
        private int mFlags;

        protected PluginActivityFilter[] newActivityFilterArray(int size) {
            return new PluginActivityFilter[size];
        }

        /**
         * Override of the base resolver's array factory, so arrays it creates have the concrete
         * PluginActivityFilter element type.
         */
        @Override
        protected IntentFilter[] newArray(int size) {
            return newActivityFilterArray(size);
        }

        /**
         * Builds a ResolveInfo from a matched filter. ActivityInfo is always generated with flags
         * 0, so query flags do not change what the ActivityInfo contains. A null ActivityInfo
         * yields a null result.
         */
        protected ResolveInfo newActivityResult(PluginActivityFilter filter, int filterMatch, int userId) {
            final ActivityInfo ai = PluginPackageParser.generateActivityInfo(filter.activity, 0);
            if (ai == null) {
                return null;
            }

            final ResolveInfo res = new ResolveInfo();
            res.activityInfo = ai;
            // The matched filter is attached only when GET_RESOLVED_FILTER is in the query flags.
            if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            // isDefault is true only when the query used MATCH_DEFAULT_ONLY and the filter lists
            // CATEGORY_DEFAULT; otherwise it stays false even if the filter has that category.
            res.isDefault = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0
                    ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = ai.packageName;
            res.labelRes = ai.labelRes;
            res.icon = ai.icon;
            // specificIndex and preferredOrder are constants, so among these results
            // PRIORITY_COMPARATOR's preferredOrder step never separates two entries.
            res.specificIndex = 1;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = filterMatch;

            return res;
        }

        /**
         * Orders the matches by PRIORITY_COMPARATOR: highest priority first, then default-ness,
         * then match quality.
         */
        @Override
        protected void sortResults(List result) {
            Collections.sort(result, PRIORITY_COMPARATOR);
        }

        /**
         * Boolean form: defaultOnly maps to MATCH_DEFAULT_ONLY or 0 in mFlags, so
         * GET_RESOLVED_FILTER can never be requested this way. User id is fixed at 0.
         */
        public List<ResolveInfo> queryIntent(Intent intent,
                                             String resolvedType, boolean defaultOnly) {
            mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
            return super.queryIntentForUser(intent, resolvedType, defaultOnly, 0);
        }

        /**
         * Keeps the full flag set in mFlags and derives defaultOnly from its MATCH_DEFAULT_ONLY
         * bit.
         */
        public List<ResolveInfo> queryIntentWithFlags(Intent intent,
                                                      String resolvedType, int flags) {
            mFlags = flags;
            return super.queryIntentForUser(intent, resolvedType,
                    (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        public List<ResolveInfo> queryIntentFiltered(Intent intent, String resolvedType,
                                                     List<PluginActivity> activities,
                                                     int flags) {
            // A null component list returns null rather than an empty list, and the result reaches
            // callers such as queryActivities unchanged.
            if (activities == null) {
                return null;
            }
            mFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = activities.size();
            // Groups filters into one array per component, skipping components without filters.
            // Example: three activities with 2, 0 and 1 filters give a list of two arrays, of
            // sizes 2 and 1.
            ArrayList<PluginActivityFilter[]> newList = new ArrayList<PluginActivityFilter[]>(N);
            for (int i = 0; i < N; ++i) {
                List<PluginActivityFilter> intentFilters = activities.get(i).filters;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginActivityFilter[] array =
                            new PluginActivityFilter[intentFilters.size()];
                    intentFilters.toArray(array);
                    newList.add(array);
                }
            }

            return super.queryIntentFromList(intent, resolvedType, defaultOnly, newList, 0);
        }

        /**
         * Registers the activity under its own ComponentName, optionally under the host alias,
         * then adds each of its filters to the base resolver.
         */
        public final void addActivity(PluginActivity a, String type) {
            final ComponentName compName = new ComponentName(a.component.packageName, a.component.name);
            activitiesByComponent.put(compName, a);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(a.owner.packageName);
            // The alias is added only when PluginManager already has an attribute for the owning
            // package with mStandalone2 false; no attribute means no alias.
            if (pa != null && !pa.mStandalone2) {
                // The alias keeps the plugin's class name but swaps in the host's package name, so
                // requests addressed to a host component with that class name reach the plugin
                // activity.
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), a.component.name);
                activitiesByPluginComponent.put(pCompName, a);
            }

            final List<PluginActivityFilter> filters = a.filters;
            if (filters == null) {
                return;
            }
            for (int j = 0, M = filters.size(); j < M; j++) {
                PluginActivityFilter intent = filters.get(j);
                // Only activities are clamped: a filter declaring priority 100 is stored with
                // priority 0, while a receiver filter keeps 100. The clamp changes the filter
                // object itself, so the parsed package later holds the lowered value too.
                if (intent.getPriority() > 0 && "activity".equals(type)) {
                    intent.setPriority(0);
                }
                addFilter(intent);
            }
        }

        /**
         * Undoes addActivity. type is accepted but not used, and priorities lowered at add time
         * stay lowered.
         */
        public final void removeActivity(PluginActivity a, String type) {
            final ComponentName compName = new ComponentName(a.component.packageName, a.component.name);
            activitiesByComponent.remove(compName);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(a.owner.packageName);
            // The alias key is removed only if the attribute lookup still reports mStandalone2
            // false. The attribute must therefore be unchanged between add and remove, or the
            // alias entry stays behind.
            if (pa != null && !pa.mStandalone2) {
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), a.component.name);
                activitiesByPluginComponent.remove(pCompName);
            }
            final List<PluginActivityFilter> filter = a.filters;
            if (filter == null) {
                return;
            }
            for (int j = 0, M = filter.size(); j < M; j++) {
                PluginActivityFilter intent = filter.get(j);
                removeFilter(intent);
            }
        }

        /**
         * Tells the base resolver whether a filter belongs to a package by comparing that name
         * with the component's own plugin package, never with the host alias.
         */
        @Override
        protected boolean isPackageForFilter(String packageName, IntentFilter filter) {
            return isPackageForActivityFilter(packageName, (PluginActivityFilter) filter);
        }

        protected boolean isPackageForActivityFilter(String packageName, PluginActivityFilter filter) {
            return TextUtils.equals(packageName, filter.activity.component.packageName);
        }

        @Override
        protected boolean allowFilterResult(IntentFilter filter, List r) {
            return allowActivityFilterResult((PluginActivityFilter) filter, r);
        }

        /**
         * Scans the results collected so far from the end and rejects the filter when an entry
         * already present holds the identical name and package strings of its component. An
         * activity matched by two of its filters is then reported once.
         */
        protected boolean allowActivityFilterResult(PluginActivityFilter filter, List<ResolveInfo> dest) {
            for (int i = dest.size() - 1; i >= 0; --i) {
                ActivityInfo destAi = dest.get(i).activityInfo;
                if (destAi.name == filter.activity.component.name &&
                        destAi.packageName == filter.activity.component.packageName) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Narrows the base resolver's generic result hook to newActivityResult; the match value
         * and user id pass through unchanged.
         */
        @Override
        protected Object newResult(IntentFilter filter, int match, int userId) {
            return newActivityResult((PluginActivityFilter) filter, match, userId);
        }
    }

    /**
     * Provider version of the activity resolver: the same two component maps, result building and
     * sorting, without any priority clamp.
     */
    public static final class ProviderResolver extends ComponentResolver {
        private final HashMap<ComponentName, PluginProvider> providersByComponent =
                new HashMap<ComponentName, PluginProvider>();
        private final HashMap<ComponentName, PluginProvider> providersByPluginComponent =
                new HashMap<ComponentName, PluginProvider>();

        private int mFlags;

        protected PluginProviderFilter[] newProviderFilterArray(int size) {
            return new PluginProviderFilter[size];
        }

        @Override
        protected IntentFilter[] newArray(int size) {
            return newProviderFilterArray(size);
        }

        /**
         * The KitKat annotation marks use of ResolveInfo.providerInfo; both the duplicate check
         * and result building read or write that field.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected boolean allowFilterResult(IntentFilter filter, List r) {
            return allowProviderFilterResult((PluginProviderFilter) filter, (List<ResolveInfo>) r);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected boolean allowProviderFilterResult(PluginProviderFilter filter, List<ResolveInfo> dest) {
            // Same back-to-front duplicate scan as the activity version, keyed on the provider's
            // name and package.
            for (int i = dest.size() - 1; i >= 0; --i) {
                ProviderInfo pAi = dest.get(i).providerInfo;
                if (pAi.name == filter.provider.component.name &&
                        pAi.packageName == filter.provider.component.packageName) {
                    return false;
                }
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected Object newResult(IntentFilter filter, int match, int userId) {
            return newProviderResult((PluginProviderFilter) filter, match, userId);
        }

        /**
         * Mirrors newActivityResult: ProviderInfo generated with flags 0, filter attached only
         * under GET_RESOLVED_FILTER, and a default flag set only when the query used
         * MATCH_DEFAULT_ONLY.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected ResolveInfo newProviderResult(PluginProviderFilter filter, int filterMatch, int userId) {
            final ProviderInfo pi = PluginPackageParser.generateProviderInfo(filter.provider, 0);
            if (pi == null) {
                return null;
            }

            final ResolveInfo res = new ResolveInfo();
            res.providerInfo = pi;
            if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            res.isDefault = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0
                    ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = pi.packageName;
            res.labelRes = pi.labelRes;
            res.icon = pi.icon;
            res.specificIndex = 1;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = filterMatch;

            return res;
        }

        @Override
        protected boolean isPackageForFilter(String packageName, IntentFilter filter) {
            return isPackageForProviderFilter(packageName, (PluginProviderFilter) filter);
        }

        protected boolean isPackageForProviderFilter(String packageName, PluginProviderFilter filter) {
            return TextUtils.equals(packageName, filter.provider.component.packageName);
        }

        @Override
        protected void sortResults(List result) {
            Collections.sort(result, PRIORITY_COMPARATOR);
        }

        public List<ResolveInfo> queryIntent(Intent intent,
                                             String resolvedType, boolean defaultOnly) {
            mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
            return super.queryIntentForUser(intent, resolvedType, defaultOnly, 0);
        }

        public List<ResolveInfo> queryIntentWithFlags(Intent intent,
                                                      String resolvedType, int flags) {
            mFlags = flags;
            return super.queryIntentForUser(intent, resolvedType,
                    (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        /**
         * The parameter is named activities, but it holds providers, one filter array per provider
         * that has filters; a null list returns null.
         */
        public List<ResolveInfo> queryIntentFiltered(Intent intent, String resolvedType,
                                                     List<PluginProvider> activities,
                                                     int flags) {
            if (activities == null) {
                return null;
            }
            mFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = activities.size();
            ArrayList<PluginProviderFilter[]> newList = new ArrayList<PluginProviderFilter[]>(N);
            for (int i = 0; i < N; ++i) {
                List<PluginProviderFilter> intentFilters = activities.get(i).filters;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginProviderFilter[] array =
                            new PluginProviderFilter[intentFilters.size()];
                    intentFilters.toArray(array);
                    newList.add(array);
                }
            }

            return super.queryIntentFromList(intent, resolvedType, defaultOnly, newList, 0);
        }

        /**
         * Registration matches addActivity except that filter priorities are kept as declared.
         */
        public final void addProvider(PluginProvider p) {
            final ComponentName compName = new ComponentName(p.component.packageName, p.component.name);
            providersByComponent.put(compName, p);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(p.owner.packageName);
            if (pa != null && !pa.mStandalone2) {
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), p.component.name);
                providersByPluginComponent.put(pCompName, p);
            }

            final List<PluginProviderFilter> filters = p.filters;
            if (filters == null) {
                return;
            }
            for (int j = 0, M = filters.size(); j < M; j++) {
                PluginProviderFilter intent = filters.get(j);
                addFilter(intent);
            }
        }

        /**
         * Removal relies on the same attribute state as addProvider for dropping the host alias.
         */
        public final void removeProvider(PluginProvider p) {
            final ComponentName compName = new ComponentName(p.component.packageName, p.component.name);
            providersByComponent.remove(compName);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(p.owner.packageName);
            if (pa != null && !pa.mStandalone2) {
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), p.component.name);
                providersByPluginComponent.remove(pCompName);
            }
            final List<PluginProviderFilter> filters = p.filters;
            if (filters == null) {
                return;
            }
            for (int j = 0, M = filters.size(); j < M; j++) {
                PluginProviderFilter intent = filters.get(j);
                removeFilter(intent);
            }
        }

    }

    /**
     * Service version of the resolver, with its own maps, mFlags and result building. It matches
     * the provider variant in structure and has no priority clamp.
     */
    public static final class ServiceResolver extends ComponentResolver {
        private final HashMap<ComponentName, PluginService> servicesByComponent =
                new HashMap<ComponentName, PluginService>();
        private final HashMap<ComponentName, PluginService> servicesByPluginComponent =
                new HashMap<ComponentName, PluginService>();

        private int mFlags;


        protected PluginServiceFilter[] newServiceFilterArray(int size) {
            return new PluginServiceFilter[size];
        }

        @Override
        protected IntentFilter[] newArray(int size) {
            return newServiceFilterArray(size);
        }

        @Override
        protected boolean allowFilterResult(IntentFilter filter, List r) {
            return allowServiceFilterResult((PluginServiceFilter) filter, (List<ResolveInfo>) r);
        }

        public List<ResolveInfo> queryIntent(Intent intent,
                                             String resolvedType, boolean defaultOnly) {
            mFlags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
            return super.queryIntentForUser(intent, resolvedType, defaultOnly, 0);
        }

        public List<ResolveInfo> queryIntentWithFlags(Intent intent,
                                                      String resolvedType, int flags) {
            mFlags = flags;
            return super.queryIntentForUser(intent, resolvedType,
                    (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        public List<ResolveInfo> queryIntentFiltered(Intent intent, String resolvedType,
                                                     List<PluginService> services,
                                                     int flags) {
            if (services == null) {
                return null;
            }
            mFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = services.size();
            ArrayList<PluginServiceFilter[]> newList = new ArrayList<PluginServiceFilter[]>(N);
            for (int i = 0; i < N; ++i) {
                List<PluginServiceFilter> intentFilters = services.get(i).filters;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginServiceFilter[] array =
                            new PluginServiceFilter[intentFilters.size()];
                    intentFilters.toArray(array);
                    newList.add(array);
                }
            }

            return super.queryIntentFromList(intent, resolvedType, defaultOnly, newList, 0);
        }

        /**
         * Keyed first by the service's own package, then by the host alias when the owning
         * plugin's attribute has mStandalone2 false. Each filter is added with its declared
         * priority.
         */
        public final void addService(PluginService s) {
            final ComponentName compName = new ComponentName(s.component.packageName, s.component.name);
            servicesByComponent.put(compName, s);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(s.owner.packageName);
            if (pa != null && !pa.mStandalone2) {
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), s.component.name);
                servicesByPluginComponent.put(pCompName, s);
            }

            final List<PluginServiceFilter> filters = s.filters;
            if (filters == null) {
                return;
            }
            for (int j = 0, M = filters.size(); j < M; j++) {
                PluginServiceFilter intent = filters.get(j);
                addFilter(intent);
            }
        }

        /**
         * Mirror of addService; the alias is removed only under the same attribute condition.
         */
        public final void removeService(PluginService s) {
            final ComponentName compName = new ComponentName(s.component.packageName, s.component.name);
            servicesByComponent.remove(compName);

            //非独立插件的组件同时以宿主包名登记
            PluginAttribute pa = PluginManager.getInstance().getAttribute(s.owner.packageName);
            if (pa != null && !pa.mStandalone2) {
                final ComponentName pCompName = new ComponentName(HostContext.getAppContext().getPackageName(), s.component.name);
                servicesByPluginComponent.remove(pCompName);
            }

            final List<PluginServiceFilter> filters = s.filters;
            if (filters == null) {
                return;
            }
            for (int j = 0, M = filters.size(); j < M; j++) {
                PluginServiceFilter intent = filters.get(j);
                removeFilter(intent);
            }
        }

        @Override
        protected Object newResult(IntentFilter filter, int match, int userId) {
            return newServiceResult((PluginServiceFilter) filter, match, userId);
        }

        /**
         * Mirrors newActivityResult for services: ServiceInfo generated with flags 0, returns null
         * when generation fails, and the filter's priority carries into the ordering.
         */
        protected ResolveInfo newServiceResult(PluginServiceFilter filter, int filterMatch, int userId) {
            final ServiceInfo pi = PluginPackageParser.generateServiceInfo(filter.service, 0);
            if (pi == null) {
                return null;
            }

            final ResolveInfo res = new ResolveInfo();
            res.serviceInfo = pi;
            if ((mFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            res.isDefault = (mFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0
                    ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = pi.packageName;
            res.labelRes = pi.labelRes;
            res.icon = pi.icon;
            res.specificIndex = 1;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = filterMatch;

            return res;
        }

        @Override
        protected boolean isPackageForFilter(String packageName, IntentFilter filter) {
            return isPackageForServiceFilter(packageName, (PluginServiceFilter) filter);
        }

        protected boolean isPackageForServiceFilter(String packageName, PluginServiceFilter filter) {
            return TextUtils.equals(packageName, filter.service.component.packageName);
        }

        /**
         * Blocks a second result for a service that already appears in dest, so several matching
         * filters of one service produce one entry.
         */
        protected boolean allowServiceFilterResult(PluginServiceFilter filter, List<ResolveInfo> dest) {
            for (int i = dest.size() - 1; i >= 0; --i) {
                ServiceInfo destAi = dest.get(i).serviceInfo;
                if (destAi.name == filter.service.component.name &&
                        destAi.packageName == filter.service.component.packageName) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void sortResults(List result) {
            Collections.sort(result, PRIORITY_COMPARATOR);
        }
    }

    /**
     * Orders results for sortResults in all three resolvers, best first.
     */
    private static final Comparator<ResolveInfo> PRIORITY_COMPARATOR = new Comparator<ResolveInfo>() {
        @Override
        public int compare(ResolveInfo r1, ResolveInfo r2) {
            final int v1 = r1.priority;
            final int v2 = r2.priority;
            if (v1 != v2) {
                // Higher priority sorts first: priorities 5 and 3 give -1, putting the priority 5
                // entry ahead.
                return (v1 > v2) ? -1 : 1;
            }
            // Second key, higher preferredOrder first; the results built here always carry 0, so
            // this step returns to the next key.
            final int v1b = r1.preferredOrder;
            final int v2b = r2.preferredOrder;
            if (v1b != v2b) {
                return (v1b > v2b) ? -1 : 1;
            }
            // With equal priority and preferredOrder, an entry flagged isDefault comes before one
            // that is not.
            if (r1.isDefault != r2.isDefault) {
                return r1.isDefault ? -1 : 1;
            }
            final int v1c = r1.match;
            final int v2c = r2.match;
            // Last key: the larger match value first, and 0 when every key ties, so the relative
            // order of fully tied entries is left to the stable sort.
            return (v1c > v2c) ? -1 : ((v1c < v2c) ? 1 : 0);
        }
    };
}
