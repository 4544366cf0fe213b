package com.garreza.plus.mc.preview.panel.module.pure;

import com.garreza.plus.mc.preview.panel.module.base.BaseModel;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.TraceHelper;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.FilterSource;
import com.lemon.dataprovider.IEffectInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Model that streams filter lists from the data provider into an Rx emitter.
 */
public class PureFilterModel extends BaseModel<FilterItem> {

    private final static String TAG = "PureModel";

    private FilterSource effectProvider = DataProvider.getInstance().getFilterSource();

    @Override
    public void load(final PublishSubject<Result<FilterItem>> emitter, final int type) {
        // The listener keeps pushing results after the initial load until onDetach removes it.
        effectListener = new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo effect) {
                Logger2.d(TAG, "onEffectUpdate id:" + effect.getResourceId());
                Result<FilterItem> effectList = new Result<>();
                effectList.items = new ArrayList<>();
                // An effect change emits a one-item result carrying only the changed effect, not
                // the whole list.
                effectList.items.add(toFilterItem(effect));
                effectList.type = type;
                effectList.errorCode = 0;
                emitter.onNext(effectList);
            }

            @Override
            public void onDataRefreshed() {
                // A refresh is reported as error 1024 with no items; the presenter's filter shows
                // retry and drops the result.
                Logger2.d(TAG, "onRequestFailure");
                Result<FilterItem> effectList = new Result<>();
                effectList.errorCode = 1024;
                emitter.onNext(effectList);
            }

            @Override
            public void onEffectTypeChanged(int effectType) {
                Result<FilterItem> effectList = new Result<>();
                effectList.items = toFilterItems(effectProvider.getFilterList());
                effectList.type = type;
                effectList.errorCode = 0;
                emitter.onNext(effectList);
            }
        };

        // Registered before the first snapshot is read, so a change in between is still delivered.
        effectProvider.addListener(effectListener);
        Result<FilterItem> initialEffectList = new Result<>();
        initialEffectList.type = type;
        initialEffectList.items = toFilterItems(effectProvider.getFilterList());

        // An empty or null list counts as failure 1024, so the retry view appears on first load.
        if (initialEffectList.items != null && initialEffectList.items.size() > 0) {
            initialEffectList.errorCode = 0;
        } else {
            initialEffectList.errorCode = 1024;
        }
        emitter.onNext(initialEffectList);
    }

    @Override
    public FilterItem queryItem(long itemId) {
        // Lookup is traced so the query time shows up in profiling.
        TraceHelper.beginTrace("queryEffect");
        IEffectInfo effectInfo = effectProvider.getEffectInfoById(itemId);
        TraceHelper.endTrace("queryEffect");
        return toFilterItem(effectInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener stops further emissions into a detached emitter.
        if (effectListener != null) {
            effectProvider.removeListener(effectListener);
        }
    }
}
