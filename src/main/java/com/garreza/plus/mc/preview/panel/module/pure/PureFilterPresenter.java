/*
 * Presents the pure filter panel. It loads filter pages through PureFilterModel, applies filters
 * picked in the panel, sent by view-model messages or opened from deep links, and stores the
 * strength set on the level bar. Pages arrive on requestSubject, set the retry state and reach the
 * view on the main thread, keyed by totalCount. The view-model keys pure_move_center and
 * pure_apply_effect, observed from onAttach, come in through onChanged and go to onViewModelEvent.
 * Each apply path goes through applyEffect, which clears the applied flag in FilterSettings that
 * onPanelShow checks to choose between pure and normal display.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.DownloadParamsCache;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.PanelView;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.recorder.ReportConfig;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PureFilterPresenter extends BasePanelPresenter {

    private static final String TAG = "PurePresenter";

    @Override
    public void onChanged(@Nullable Object o) {
        // Each value from filterViewModel is cast to KeyValuePair. A null value passes the cast
        // and is handled in onViewModelEvent.
        onViewModelEvent((KeyValuePair) o);
    }

    PureFilterPresenter(PanelView panel, FilterViewModel filterViewModel, BaseEffectListener actionListener) {
        super(panel, filterViewModel, actionListener);
    }

    @Override
    protected void initViews() {
        view.setOnLevelChangeListener(levelListener);
        view.setOnEffectsButtonListener(effectButtonListener);
        view.setOnClickListener(retryClickListener);
        PresenterCallbacks presenterCallbacks = new PresenterCallbacks();
        // PresenterCallbacks adds nothing to the base ScrollListener, so scrolling is handled
        // entirely by that base behaviour.
        view.setOnScrollListener(presenterCallbacks);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Both keys are observed with true as the third argument, and both reach onChanged.
        filterViewModel.observe("pure_move_center", this, true);
        filterViewModel.observe("pure_apply_effect", this, true);
    }

    @Override
    protected void onPanelShow() {
        panelVisible = true;
        ReportConfig.getInstance().enterPanel = "filter";
        FilterEventHub.getInstance().setState(5);

        // When a filter is marked applied, super.onPanelShow is skipped, the panel is made
        // non-interactive and the adapter goes into pure mode. Otherwise the base show logic runs
        // and pure mode is switched off.
        if (FilterSettings.getInstance().isFilterApplied()) {
            view.setInteractive(false);
            ((PureFilterView) view).setPureMode(true);
        } else {
            super.onPanelShow();
            ((PureFilterView) view).setPureMode(false);
        }
    }

    @Override
    protected BasePanelDataProvider createDataProvider() {
        return new PureFilterModel();
    }

    @Override
    protected int[] getRequestIds() {
        // The only request id is 3, the same number the fragment reads as its group key.
        return new int[]{3};
    }

    @Override
    protected Disposable createRequest() {
        return requestSubject.filter(new Predicate<BasePanelDataProvider.Page>() {
            @Override
            public boolean test(BasePanelDataProvider.Page listResult) throws Exception {
                // This predicate runs before observeOn, so it runs on the thread that emitted the
                // page. It also sets the retry view: errorCode 1024 shows it and any other code
                // hides it.
                if (listResult != null) {
                    if (listResult.errorCode == 1024) {
                        view.setRetryVisibility(View.VISIBLE);
                    } else {
                        view.setRetryVisibility(View.GONE);
                    }
                }
                // Pages whose items are null stop here. A 1024 page with an empty, non-null list
                // still reaches the view.
                return listResult != null && listResult.items != null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePanelDataProvider.Page>() {
                    @Override
                    public void accept(BasePanelDataProvider.Page response) throws Exception {
                        Logger2.d(TAG, "accept update result");
                        SparseArray<List<FilterItem>> map = new SparseArray<>(1);
                        // The array holds one entry keyed by totalCount. For example, a page with
                        // totalCount 3 and five items becomes {3: items}.
                        map.put(response.totalCount, response.items);
                        view.setGroupedItems(map);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends this subscription, so later pages on requestSubject are no
                        // longer received by it.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onViewModelEvent(@Nullable KeyValuePair item) {
        super.onViewModelEvent(item);
        // The base handler also sees null; only the two pure keys below need a value.
        if (item == null) {
            return;
        }

        switch (item.getKey()) {
            case "pure_move_center": {
                // The value is unboxed as an int adapter position and used to centre the strip on
                // it.
                int position = (int) item.getValue();
                view.setDefaultLevel(position);
                break;
            }
            case "pure_apply_effect": {
                final FilterItemState itemState = (FilterItemState) item.getValue();
                // The lookup runs on the io scheduler and the result is handled on the main
                // thread. If findEffect returns null, RxJava's map signals a NullPointerException,
                // so onError runs and nothing is applied.
                Observable.just(itemState.resourceId.longValue())
                        .map(new Function<Long, FilterItem>() {
                            @Override
                            public FilterItem apply(Long aLong) throws Exception {
                                return dataProvider.findEffect(aLong);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FilterItem>() {
                            @Override
                            public void onNext(FilterItem filterItem) {
                                handleItem(filterItem);
                            }

                            public void handleItem(FilterItem filterItem) {
                                IEffectInfo filterInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(filterItem.getId());
                                // The filter-changed notice is shown only for a stored effect that
                                // is neither touchable nor has an action. The effect is applied in
                                // every case.
                                if (filterInfo != null && !filterInfo.isTouchable() && !filterInfo.hasAction()) {
                                    notifyFilterChanged(3, itemState.forward, R.string.str_filter, filterItem.getDisplayName());
                                }
                                PureFilterPresenter.this.applyEffect(filterItem);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is kept in the shared disposable field, so
                                // onError and onComplete can release it.
                                disposable = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                disposeQuietly(disposable);
                            }

                            @Override
                            public void onComplete() {
                                disposeQuietly(disposable);
                            }
                        });
                break;
            }
        }
    }

    @Override
    protected void applyEffect(FilterItem item) {
        // After the base apply, a non-null callback is told the item state changed, and the report
        // state for group 3 is reset.
        super.applyEffect(item);
        if (callback != null) {
            callback.onItemStateChanged(null, true);
            DataReporter.getInstance().setItemApplied(3, false);
            DataReporter.getInstance().setStyle(null);
        }

        // The view model is told to move the style list to its original entry. The applied flag is
        // then cleared, so the next onPanelShow takes the normal branch.
        filterViewModel.put("style_move_to_original", 0);
        FilterSettings.getInstance().setFilterApplied(false);

        // The level bar is marked custom with the item's default strength. showTip then sets the
        // face level from the value stored for the same id, or 5 when none is stored.
        view.setLevelVisible(true, KeyValueStore.getInstance().getDefaultStrength(String.valueOf(item.getId()), item.getType()));
        view.showTip(String.valueOf(item.getId()), 0, 0);

        // Lock state is global: a locked item records its lock parameter and id, and an unlocked
        // one only clears the locked flag.
        if (item.isLocked()) {
            EffectLock.setLocked(true);
            EffectLock.setLockParam(item.getEffectInfo().getLockParam());
            EffectLock.setResourceId(item.getId());
        } else {
            EffectLock.setLocked(false);
        }
    }

    private FaceModeLevelAdjustBar.LevelChangeListener levelListener = new FaceModeLevelAdjustBar.LevelChangeListener() {
        @Override
        public void onLevelChanged(int level) {
            // Dragging saves each intermediate level with isFinish false and shows the level
            // count; release saves the level with isFinish true.
            applyFaceLevel(level, false);
            view.setLevelCount(View.VISIBLE);
        }

        @Override
        public void onLevelReleased(int level) {
            applyFaceLevel(level, true);
        }

        @Override
        public void onTouchHandled() {
        }
    };

    private void applyFaceLevel(int level, boolean isFinish) {
        // Strength is stored under the selected effect's id as a string with type 5. The callback
        // is then told that group 5 changed for that id.
        KeyValueStore.getInstance().saveStrength(selectedEffectId + "", 5, level, isFinish);
        callback.onItemUpdated(5, selectedEffectId);
    }

    private EffectsButton.EffectButtonListener effectButtonListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // pendingSelection marks the hide as triggered by the button, so onPanelHide skips the
            // screen put-away report.
            pendingSelection = true;
            reportClickAndHide("filter");
        }
    };

    @Override
    protected void onPanelHide() {
        super.onPanelHide();
        if (!pendingSelection) {
            DeepLinkReporter.reportPanelPutawayByScreen("filter");
        }
    }

    @Override
    public void onEvent(String type, Bundle argument) {
        // Only "filter" events are handled, and any other type is ignored.
        if ("filter".equals(type)) {
            PanelBadgeManager.getInstance().selectBadge(String.valueOf(5), "deeplink");

            // Without a filter_id the badge is still selected, but nothing is applied.
            if (argument.containsKey("filter_id")) {
                String filterIdString = argument.getString("filter_id");
                Long filterId;
                try {
                    // A missing or non-numeric id makes parseLong throw, and the event is dropped
                    // after the stack trace.
                    filterId = Long.parseLong(filterIdString);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                FilterItem filterItem = dataProvider.findEffect(filterId);
                if (filterItem != null) {
                    // Download status 2 or 0 applies the effect at once in DataProvider and stores
                    // its id and type as the last download parameters. Status 3 clears those
                    // parameters, and other statuses change neither, yet every found item still
                    // goes through applyEffect below.
                    if (filterItem.getDownloadStatus() == 2
                            || filterItem.getDownloadStatus() == 0) {
                        DataProvider.getInstance().applyEffect(filterItem.getId());
                        DownloadParamsCache.INSTANCE.updateLastDownloadParams(new DownloadParamsCache.DownloadParams(filterItem.getId(), filterItem.getType()));
                    } else if (filterItem.getDownloadStatus() == 3) {
                        DownloadParamsCache.INSTANCE.clearLastDownloadParams();
                    }

                    applyEffect(filterItem);
                    DeepLinkReporter.reportFilter(filterItem.getId(), filterItem.getRemarkName(), true,
                            argument.getString("key_deep_link_category"),
                            argument.getString("key_deep_link_source_name"),
                            false);
                    // After applying, the hub state is set to 5, pure mode is switched off, and
                    // item filterId in group 3 is refreshed in the view.
                    FilterEventHub.getInstance().setState(5);
                    ((PureFilterView) view).setPureMode(false);
                    view.updateItem(3, filterId);
                }
            }
        }
    }

    @Override
    protected void prefetchRange(int start, int end) {
        super.prefetchRange(start, end);
        List<IEffectInfo> filterInfoList = DataProvider.getInstance().getFaceManager().getFilterList();
        // The size check keeps start a valid index. A start of 1 is widened to 0, so the first
        // entry is reported too.
        if (filterInfoList != null && filterInfoList.size() > start) {
            int startPosition = start == 1 ? 0 : start;
            // When end+1 is the last index, the range is stretched to include it. For example,
            // with 10 filters, start 1 and end 8 give subList(0, 10), the whole list, while start
            // 4 and end 6 give subList(4, 7).
            int endPosition = end + 1 == filterInfoList.size() - 1 ? filterInfoList.size() - 1 : end;
            DataReporter.getInstance().reportExposure(filterInfoList.subList(startPosition, endPosition + 1), false);
        }
    }

    /**
     * Empty subclass; its instance is the scroll listener registered in initViews.
     */
    private class PresenterCallbacks extends BasePanelPresenter.ScrollListener {
    }
}
