/*
 * Holds the current filter list as a lazily created singleton and replaces it only when a
 * different, non-empty list arrives, notifying its listeners of the change.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.util.NullSafeEquals;
import com.monitor.cloudmessage.device.CollectionUtils;

import java.util.List;

public class FilterListProvider extends ProviderBase implements FilterSource {
    /**
     * Volatile, so the double-checked creation in getInstance publishes the fully constructed
     * instance to other threads.
     */
    private static volatile FilterListProvider instance;
    /**
     * Null until the first accepted update, so getFilterList can return null.
     */
    private List<IEffectInfo> filterList;

    private FilterListProvider() {
    }

    public static FilterListProvider getInstance() {
        if (instance == null) {
            synchronized (BeautyEffectManager.class) {
                if (instance == null) {
                    instance = new FilterListProvider();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list, or one equal to the current list per NullSafeEquals, is ignored.
     * Otherwise the caller's list object itself is stored and listeners are notified with type 5
     * and the category id.
     */
    public void updateFilterList(List<IEffectInfo> filterList, long categoryId) {
        if (!CollectionUtils.isEmpty(filterList) && !NullSafeEquals.isEqual(this.filterList, filterList)) {
            this.filterList = filterList;
            notifyListChanged(5, categoryId);
        }
    }

    @Override
    public List<IEffectInfo> getFilterList() {
        return filterList;
    }

    @Override
    public IEffectInfo getEffectInfoById(long resourceId) {
        return EffectFactory.getInstance().getEffectInfo(resourceId);
    }
}
