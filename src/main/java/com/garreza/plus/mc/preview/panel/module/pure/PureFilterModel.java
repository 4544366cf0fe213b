/*
 * Supplies filter pages from the data provider's face manager to the presenter through a
 * PublishSubject. loadPage registers one change listener, replacing any earlier one, and at once
 * emits the current list. Later effect or type changes emit more pages on the same subject.
 * Content pages carry the caller's type as totalCount, which the presenter uses as the group key,
 * and error pages carry errorCode 1024. onDetach unregisters the listener, so the source stops
 * calling back only if loadPage came first.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.PanelTimeLog;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.FilterSource;
import com.lemon.dataprovider.IEffectInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class PureFilterModel extends BasePanelDataProvider<FilterItem> {

    private final static String TAG = "PureModel";

    /**
     * This FilterSource field hides the base class's effectProvider, which holds the listener;
     * super.effectProvider always means the listener and the bare name means this source.
     */
    private FilterSource effectProvider = DataProvider.getInstance().getFaceManager();

    @Override
    public void loadPage(final PublishSubject<Page<FilterItem>> emitter, final int type) {
        if (super.effectProvider != null) {
            // The old listener is removed before a new one is made, so a repeated loadPage does
            // not leave two listeners feeding emitters.
            effectProvider.removeListener(super.effectProvider);
        }
        super.effectProvider = new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo effect) {
                Logger2.d(TAG, "onEffectUpdate id:" + effect.getResourceId());
                Page<FilterItem> effectList = new Page<>();
                effectList.items = new ArrayList<>();
                // A single changed effect is sent as a one-item page, not as the whole list.
                effectList.items.add(wrapEffect(effect));
                effectList.totalCount = type;
                effectList.errorCode = 0;
                emitter.onNext(effectList);
            }

            @Override
            public void onDataRefreshed() {
                Logger2.d(TAG, "onRequestFailure");
                Page<FilterItem> effectList = new Page<>();
                // Only errorCode is assigned here; items and totalCount keep whatever Page starts
                // with.
                effectList.errorCode = 1024;
                emitter.onNext(effectList);
            }

            @Override
            public void onEffectTypeChanged(int effectType) {
                Page<FilterItem> effectList = new Page<>();
                // On a type change the full list is read again and re-wrapped.
                effectList.items = wrapEffects(effectProvider.getFilterList());
                effectList.totalCount = type;
                effectList.errorCode = 0;
                emitter.onNext(effectList);
            }
        };

        effectProvider.addListener(super.effectProvider);
        Page<FilterItem> initialEffectList = new Page<>();
        initialEffectList.totalCount = type;
        initialEffectList.items = wrapEffects(effectProvider.getFilterList());

        // A null or empty list still produces a page, but marked 1024. For example, zero filters
        // makes the presenter show the retry view.
        if (initialEffectList.items != null && initialEffectList.items.size() > 0) {
            initialEffectList.errorCode = 0;
        } else {
            initialEffectList.errorCode = 1024;
        }
        emitter.onNext(initialEffectList);
    }

    @Override
    public FilterItem findEffect(long itemId) {
        // The lookup is bracketed by begin and end markers, so its duration is logged under
        // queryEffect.
        PanelTimeLog.logBegin("queryEffect");
        IEffectInfo effectInfo = effectProvider.getEffectInfoById(itemId);
        PanelTimeLog.logEnd("queryEffect");
        return wrapEffect(effectInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (super.effectProvider != null) {
            effectProvider.removeListener(super.effectProvider);
        }
    }
}
