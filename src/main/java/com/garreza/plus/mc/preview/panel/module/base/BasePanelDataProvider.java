/*
 * Supplies panel items. Subclasses load pages of items into a PublishSubject for each requested
 * id, find an item by effect id, and wrap raw IEffectInfo entries as FilterItem objects. The
 * selected effect is saved and read back through DefaultItemProvider, keyed by level.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.support.annotation.CallSuper;

import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.IEffectInfo;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePanelDataProvider<T> {

    public static final int NET_ERROR = 1024;

    protected EffectChangeListener effectProvider;

    protected abstract void loadPage(io.reactivex.subjects.PublishSubject<Page<T>> subject, int id);

    /**
     * Each id triggers its own loadPage call in array order, and all of them feed the same
     * subject; an empty array loads nothing.
     */
    public void loadPages(io.reactivex.subjects.PublishSubject<Page<T>> subject, int[] ids) {
        for (int id : ids) {
            loadPage(subject, id);
        }
    }

    public void request() {
        DataProvider.getInstance().request();
    }

    public void saveEffect(FilterItem item) {
        if (item != null && item.getEffectInfo() != null) {
            DefaultItemProvider.getInstance().selectFilter(item.getEffectInfo());
        }
    }

    public Long getSelectedEffectId(int levelId) {
        return DefaultItemProvider.getInstance().getSavedId(levelId);
    }

    public abstract FilterItem findEffect(long effectId);

    public Page<FilterItem> getPage(int levelId) {
        return null;
    }

    public static class Page<T> {
        public int errorCode;
        public List<T> items;
        public int totalCount;
    }

    /**
     * A null list gives an empty list rather than null, and null entries are skipped, so the
     * result can be shorter than the input.
     */
    protected List<FilterItem> wrapEffects(List<IEffectInfo> effects) {
        List<FilterItem> items = new LinkedList<>();
        if (effects == null) {
            return items;
        }

        for (IEffectInfo effect : effects) {
            if (effect == null) {
                continue;
            }

            items.add(new EffectPanelInfo(effect));
        }
        return items;
    }

    /**
     * Unlike wrapEffects, null input yields null here.
     */
    protected FilterItem wrapEffect(IEffectInfo info) {
        if (info == null) {
            return null;
        }
        return new EffectPanelInfo(info);
    }

    @CallSuper
    protected void onDetach() {

    }

    @CallSuper
    protected void onAttach() {}
}
