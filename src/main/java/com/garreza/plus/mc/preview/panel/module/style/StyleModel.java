/*
 * Builds the style panel's item pages from the sticker manager's style list, wrapping each entry
 * as a FilterItem and then as a StyleGroupInfo, with any sub-effects attached as its child list.
 * loadPage sends a first page to the given PublishSubject at once and registers a listener that
 * sends more pages when the current effect, the effect type or the data changes. onDetach removes
 * that listener. Every page's totalCount carries the type argument rather than an item count, and
 * errorCode 1024 marks a page that is not ready.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.MakeupSource;

import java.util.ArrayList;
import java.util.List;

public class StyleModel extends BasePanelDataProvider<StyleItem> {

    /**
     * Taken once when the model is built; every lookup and listener registration goes through this
     * one source.
     */
    private MakeupSource makeupSource = DataProvider.getInstance().getStickerManager();

    @Override
    public void loadPage(final io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<StyleItem>> emitter, final int type) {
        // Without this, repeated loadPage calls would leave older listeners registered, each still
        // sending pages into its own emitter.
        if (effectProvider != null) {
            makeupSource.removeListener(effectProvider);
        }
        // Kept in the inherited field so onDetach can unregister it; each call unregisters and
        // replaces the previous reference.
        effectProvider = new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo currentEffectInfo) {
                BasePanelDataProvider.Page<StyleItem> result = new BasePanelDataProvider.Page<>();
                result.items = new ArrayList<>();
                // Sends a single-item page for the changed effect with an empty child list, not
                // the whole style list.
                result.items.add(createStyleItem(wrapEffect(currentEffectInfo), new ArrayList<FilterItem>()));
                // The presenter files items under totalCount as the SparseArray key, so this stays
                // the requested type.
                result.totalCount = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectTypeChanged(int effectType) {
                BasePanelDataProvider.Page<StyleItem> result = new BasePanelDataProvider.Page<>();
                // A type change rebuilds the full list, the same way as the first page.
                result.items = toStyleItems(wrapEffects(makeupSource.getStyleList()));
                result.totalCount = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onDataRefreshed() {
                BasePanelDataProvider.Page<StyleItem> result = new BasePanelDataProvider.Page<>();
                // Sets no items, so on the presenter side this page only toggles the retry view
                // and is then filtered out.
                result.errorCode = 1024;
                emitter.onNext(result);
            }
        };
        makeupSource.addListener(effectProvider);

        BasePanelDataProvider.Page<StyleItem> result = new BasePanelDataProvider.Page<>();
        result.totalCount = type;
        // The count can be lower than the source list, since toStyleItems drops sub-list entries
        // without effect info: 3 source entries with one dropped give 2 items and error code 1024.
        result.items = toStyleItems(wrapEffects(makeupSource.getStyleList()));
        // fewer than three entries count as not loaded yet
        if (result.items != null && result.items.size() > 2) {
            result.errorCode = 0;
        } else {
            result.errorCode = 1024;
        }
        emitter.onNext(result);
    }

    private StyleItem createStyleItem(FilterItem item, List<FilterItem> filterItems) {
        // Every style item is a StyleGroupInfo built with false as its third argument.
        return new StyleGroupInfo(item, filterItems, false);
    }

    @Override
    public FilterItem findEffect(long id) {
        IEffectInfo effectInfo = makeupSource.getEffectInfoById(id);
        return wrapEffect(effectInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (effectProvider != null) {
            makeupSource.removeListener(effectProvider);
        }
    }

    private List<StyleItem> toStyleItems(List<FilterItem> filterItems) {
        // A null list gives an empty result, which loadPage then marks with 1024.
        if (filterItems == null) return new ArrayList<>();
        List<StyleItem> result = new ArrayList<>();
        for(FilterItem item : filterItems) {
            // Entries with a sub-list but no effect info are skipped entirely rather than added
            // without children.
            if (item.isHasSubList()) {
                IEffectInfo effectInfo = item.getEffectInfo();
                if(effectInfo != null) {
                    List<IEffectInfo> subItems = effectInfo.getSubEffectInfo();
                    result.add(createStyleItem(item, wrapEffects(subItems)));
                    Logger2.i("StyleModel", subItems == null ? "null" : subItems.size() + "");
                }
            } else {
                result.add(createStyleItem(item, new ArrayList<FilterItem>()));
            }
        }
        return result;
    }
}
