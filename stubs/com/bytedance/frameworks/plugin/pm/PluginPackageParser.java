// Stand-in for the Mira plug-in framework's PluginPackageParser (outside SDK, not served): reads a
// plug-in apk's package, components and meta-data through the platform's
// PackageManager.getPackageArchiveInfo (intent filters of the components are not in that answer,
// so parsed components have none; callers may add filters), and generates the PackageManager info
// objects the framework answers with.
package com.bytedance.frameworks.plugin.pm;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.bytedance.frameworks.plugin.HostContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared parser that turns an apk's archive info into a PluginPackage. Each activity, receiver,
 * service and provider in it points back to that package and starts with an empty filter list. The
 * generate methods return fresh platform info objects and drop meta-data unless GET_META_DATA is
 * set. generatePackageInfo fills a component array only when its flag is set and the list is
 * non-empty, and otherwise leaves that array null.
 */
public class PluginPackageParser {
    private static final PluginPackageParser PARSER = new PluginPackageParser();

    public static PluginPackageParser getParser() {
        return PARSER;
    }

    public static class PluginPackage {
        public String packageName;
        public int versionCode;
        public ApplicationInfo applicationInfo;
        public Bundle metaData;
        public final List<PluginActivity> activities = new ArrayList<>();
        public final List<PluginActivity> receivers = new ArrayList<>();
        public final List<PluginService> services = new ArrayList<>();
        public final List<PluginProvider> providers = new ArrayList<>();
    }

    public static class PluginActivity {
        public final PluginPackage owner;
        public final ActivityInfo component;
        public final String className;
        public final List<PluginActivityFilter> filters = new ArrayList<>();

        public PluginActivity(PluginPackage owner, ActivityInfo info) {
            this.owner = owner;
            this.component = info;
            this.className = info.name;
        }
    }

    public static class PluginActivityFilter extends IntentFilter {
        public final PluginActivity activity;

        public PluginActivityFilter(PluginActivity activity) {
            this.activity = activity;
        }
    }

    public static class PluginService {
        public final PluginPackage owner;
        public final ServiceInfo component;
        public final String className;
        public final List<PluginServiceFilter> filters = new ArrayList<>();

        public PluginService(PluginPackage owner, ServiceInfo info) {
            this.owner = owner;
            this.component = info;
            this.className = info.name;
        }
    }

    public static class PluginServiceFilter extends IntentFilter {
        public final PluginService service;

        public PluginServiceFilter(PluginService service) {
            this.service = service;
        }
    }

    public static class PluginProvider {
        public final PluginPackage owner;
        public final ProviderInfo component;
        public final String className;
        public final List<PluginProviderFilter> filters = new ArrayList<>();

        public PluginProvider(PluginPackage owner, ProviderInfo info) {
            this.owner = owner;
            this.component = info;
            this.className = info.name;
        }
    }

    public static class PluginProviderFilter extends IntentFilter {
        public final PluginProvider provider;

        public PluginProviderFilter(PluginProvider provider) {
            this.provider = provider;
        }
    }

    /** The apk's package and components, or null when it can't be read as a package. */
    public PluginPackage parsePackage(File apk, int flags) {
        // All component kinds and meta-data are always requested, so the parsed package is
        // complete whatever flags the caller passes. The flags given to the generate methods only
        // trim the copies made later.
        int all = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        PackageInfo info = HostContext.getAppContext().getPackageManager()
                .getPackageArchiveInfo(apk.getPath(), flags | all);
        if (info == null) {
            return null;
        }
        PluginPackage pkg = new PluginPackage();
        pkg.packageName = info.packageName;
        pkg.versionCode = info.versionCode;
        pkg.applicationInfo = info.applicationInfo;
        pkg.metaData = info.applicationInfo != null ? info.applicationInfo.metaData : null;
        if (info.activities != null) {
            for (ActivityInfo a : info.activities) {
                pkg.activities.add(new PluginActivity(pkg, a));
            }
        }
        if (info.receivers != null) {
            for (ActivityInfo r : info.receivers) {
                pkg.receivers.add(new PluginActivity(pkg, r));
            }
        }
        if (info.services != null) {
            for (ServiceInfo s : info.services) {
                pkg.services.add(new PluginService(pkg, s));
            }
        }
        if (info.providers != null) {
            for (ProviderInfo p : info.providers) {
                pkg.providers.add(new PluginProvider(pkg, p));
            }
        }
        return pkg;
    }

    private static boolean wantsMetaData(int flags) {
        return (flags & PackageManager.GET_META_DATA) != 0;
    }

    public static ActivityInfo generateActivityInfo(PluginActivity a, int flags) {
        if (a == null || a.component == null) {
            return null;
        }
        // The copy shares the parsed component's meta-data Bundle reference, so setting it to null
        // on the copy leaves the stored component unchanged.
        ActivityInfo info = new ActivityInfo(a.component);
        if (!wantsMetaData(flags)) {
            info.metaData = null;
        }
        return info;
    }

    public static ServiceInfo generateServiceInfo(PluginService s, int flags) {
        if (s == null || s.component == null) {
            return null;
        }
        ServiceInfo info = new ServiceInfo(s.component);
        if (!wantsMetaData(flags)) {
            info.metaData = null;
        }
        return info;
    }

    public static ProviderInfo generateProviderInfo(PluginProvider p, int flags) {
        if (p == null || p.component == null) {
            return null;
        }
        ProviderInfo info = new ProviderInfo(p.component);
        if (!wantsMetaData(flags)) {
            info.metaData = null;
        }
        return info;
    }

    public static ApplicationInfo generateApplicationInfo(PluginPackage pkg, int flags) {
        if (pkg == null) {
            return null;
        }
        ApplicationInfo info = pkg.applicationInfo != null ? new ApplicationInfo(pkg.applicationInfo) : new ApplicationInfo();
        info.packageName = pkg.packageName;
        info.metaData = wantsMetaData(flags) ? pkg.metaData : null;
        return info;
    }

    public static PackageInfo generatePackageInfo(PluginPackage pkg, int flags) {
        if (pkg == null) {
            return null;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg.packageName;
        info.versionCode = pkg.versionCode;
        info.applicationInfo = generateApplicationInfo(pkg, flags);
        if ((flags & PackageManager.GET_ACTIVITIES) != 0 && !pkg.activities.isEmpty()) {
            info.activities = new ActivityInfo[pkg.activities.size()];
            for (int i = 0; i < info.activities.length; i++) {
                info.activities[i] = generateActivityInfo(pkg.activities.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0 && !pkg.receivers.isEmpty()) {
            info.receivers = new ActivityInfo[pkg.receivers.size()];
            for (int i = 0; i < info.receivers.length; i++) {
                info.receivers[i] = generateActivityInfo(pkg.receivers.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_SERVICES) != 0 && !pkg.services.isEmpty()) {
            info.services = new ServiceInfo[pkg.services.size()];
            for (int i = 0; i < info.services.length; i++) {
                info.services[i] = generateServiceInfo(pkg.services.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0 && !pkg.providers.isEmpty()) {
            info.providers = new ProviderInfo[pkg.providers.size()];
            for (int i = 0; i < info.providers.length; i++) {
                info.providers[i] = generateProviderInfo(pkg.providers.get(i), flags);
            }
        }
        return info;
    }
}
