// Stand-in for the Mira plug-in framework's ComponentResolver (outside SDK, not served): the intent
// resolver plug-in components are registered in, after the framework's IntentResolver. Each query
// matches the intent against every registered filter (or a given list of filters), lets the
// subclass veto a filter for the intent's package or a duplicate component, builds one result per
// match with newResult and sorts them with sortResults.
package com.bytedance.frameworks.plugin.pm;

import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ComponentResolver {
    private static final String TAG = "ComponentResolver";
    private final Set<IntentFilter> filters = new LinkedHashSet<>();

    public void addFilter(IntentFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public void removeFilter(IntentFilter filter) {
        filters.remove(filter);
    }

    protected IntentFilter[] newArray(int size) {
        return new IntentFilter[size];
    }

    /** Whether filter belongs to a component of packageName. */
    protected boolean isPackageForFilter(String packageName, IntentFilter filter) {
        return false;
    }

    /** Whether a match of filter may be added to dest (false drops duplicates). */
    protected boolean allowFilterResult(IntentFilter filter, List dest) {
        return true;
    }

    protected Object newResult(IntentFilter filter, int match, int userId) {
        return filter;
    }

    protected void sortResults(List results) {
    }

    public List queryIntentForUser(Intent intent, String resolvedType, boolean defaultOnly, int userId) {
        IntentFilter[] all = filters.toArray(newArray(filters.size()));
        List results = new ArrayList();
        buildResolveList(intent, resolvedType, defaultOnly, all, results, userId);
        sortResults(results);
        return results;
    }

    public List queryIntentFromList(Intent intent, String resolvedType, boolean defaultOnly,
                                    List<? extends IntentFilter[]> listCut, int userId) {
        List results = new ArrayList();
        if (listCut != null) {
            for (IntentFilter[] array : listCut) {
                buildResolveList(intent, resolvedType, defaultOnly, array, results, userId);
            }
        }
        sortResults(results);
        return results;
    }

    @SuppressWarnings("unchecked")
    private void buildResolveList(Intent intent, String resolvedType, boolean defaultOnly,
                                  IntentFilter[] src, List dest, int userId) {
        if (src == null) {
            return;
        }
        final String packageName = intent.getPackage();
        for (IntentFilter filter : src) {
            if (filter == null) {
                continue;
            }
            if (packageName != null && !isPackageForFilter(packageName, filter)) {
                continue;
            }
            if (!allowFilterResult(filter, dest)) {
                continue;
            }
            int match = filter.match(intent.getAction(), resolvedType, intent.getScheme(), intent.getData(),
                    intent.getCategories(), TAG);
            if (match >= 0 && (!defaultOnly || filter.hasCategory(Intent.CATEGORY_DEFAULT))) {
                Object result = newResult(filter, match, userId);
                if (result != null) {
                    dest.add(result);
                }
            }
        }
    }
}
