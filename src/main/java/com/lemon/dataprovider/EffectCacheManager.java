/*
 * Keeps a list of default effects built by merging an incoming list with a stored source list, and
 * pushes each merged result to registered IDefaultEffectListener instances. mergeEffects keeps
 * every incoming effect. For each source effect whose detail type no incoming effect has, it
 * appends a replacement: for types 3, 18 and 20 the matching effect-store value when one is
 * present, otherwise the store's entry for that resource id or the source effect itself. A
 * listener added after a merge receives the latest non-empty result at once.
 */
package com.lemon.dataprovider;

import android.support.annotation.NonNull;

import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EffectCacheManager {

    /**
     * Created on the first addListener call and guarded by this object's lock in the synchronized
     * methods.
     */
    private List<IDefaultEffectListener> listeners;

    private List<IEffectInfo> resolvedEffects;

    private List<IEffectInfo> sourceEffects;

    private EffectCacheManager() {

    }

    /**
     * Holder idiom: the single instance is created when InstanceHolder is first loaded, which
     * happens on the first getInstance call.
     */
    public static EffectCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public List<IEffectInfo> getResolvedEffects() {
        return resolvedEffects;
    }

    /**
     * Does not trigger a merge; call reapplySourceEffects or mergeEffects afterwards to refresh
     * resolvedEffects.
     */
    public void setSourceEffects(List<IEffectInfo> effects) {
        this.sourceEffects = effects;
    }

    public void mergeEffects(@NonNull List<IEffectInfo> effects) {
        // Null or empty input returns early, leaving resolvedEffects unchanged and notifying no
        // listener.
        if (effects == null || effects.isEmpty())
            return;

        List<IEffectInfo> newArray = new ArrayList<>();
        newArray.addAll(effects);

        if (sourceEffects != null && !sourceEffects.isEmpty()) {
            // Holds the detail types the incoming list already covers; a source effect of such a
            // type is skipped. Example: incoming types {3, 5} and source types {3, 7, 20} add
            // entries only for 7 and 20.
            Set<Integer> existSet = new HashSet<>();
            for (IEffectInfo effect : effects) {
                existSet.add(effect.getDetailType());
            }

            for (IEffectInfo defaultEffectInfo : sourceEffects) {
                if (defaultEffectInfo == null) {
                    continue;
                }
                int detailType = defaultEffectInfo.getDetailType();
                if (!existSet.contains(detailType)) {
                    // Looked up before the switch but used only when the switch leaves add true.
                    IEffectInfo effectInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(defaultEffectInfo.getResourceId());
                    boolean add = true;
                    IEffectInfo repository;
                    switch (detailType) {
                        case 3:
                            repository = DataProvider.getInstance().getEffectStore().getBeautyOne();
                            if (repository != null) {
                                newArray.add(repository);
                                add = false;
                            }
                            break;
                        case 18:
                            repository = DataProvider.getInstance().getEffectStore().getBeautySelected();
                            if (repository != null) {
                                newArray.add(repository);
                                add = false;
                            }
                            break;
                        case 20:
                            repository = DataProvider.getInstance().getEffectStore().getBeautyPending();
                            if (repository != null) {
                                newArray.add(repository);
                                add = false;
                            }
                            break;
                        default:
                            break;
                    }

                    // Falls back to the source object itself when the store has no entry for its
                    // resource id.
                    if (add) {
                        if (effectInfo != null) {
                            newArray.add(effectInfo);
                        } else {
                            newArray.add(defaultEffectInfo);
                        }
                    }

                }
            }
        }
        // A new list is stored on each merge, so a list handed out earlier is not changed by later
        // merges.
        resolvedEffects = newArray;
        notifyListeners();
    }


    /**
     * 用源效果重新合并
     */
    public void reapplySourceEffects() {
        // Merging sourceEffects with itself puts every source type in the skip set, so the result
        // is a copy of the source list; a null or empty source does nothing.
        mergeEffects(sourceEffects);
    }

    public List<IEffectInfo> getSourceEffects() {
        return sourceEffects;
    }

    public synchronized void addListener(IDefaultEffectListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
        // A new listener gets the current result immediately instead of waiting for the next
        // merge.
        if (resolvedEffects != null && !resolvedEffects.isEmpty()) {
            listener.onUpdate(resolvedEffects);
        }
    }

    public synchronized void removeListener(IDefaultEffectListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Called at the end of mergeEffects with the list that was just stored.
     */
    private synchronized void notifyListeners() {
        if (listeners != null) {
            for (IDefaultEffectListener listener : listeners) {
                listener.onUpdate(resolvedEffects);
            }
        }
    }

    private static final class InstanceHolder {
        private static final EffectCacheManager instance = new EffectCacheManager();
    }

}
