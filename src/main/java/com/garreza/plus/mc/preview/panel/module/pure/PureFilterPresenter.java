package com.garreza.plus.mc.preview.panel.module.pure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.datareport.event.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.FilterDownloader;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BaseModel;
import com.garreza.plus.mc.preview.panel.module.base.BasePresenter;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.PanelView;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.recorder.ReportConfig;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.common.level.FilterLevelStore;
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

/**
 * Presenter for the pure filter panel: loads type 3 data, applies filters and handles deep links.
 */
public class PureFilterPresenter extends BasePresenter {

    private static final String TAG = "PurePresenter";

    @Override
    public void onChanged(@Nullable Object o) {
        // Events observed here are assumed to be KeyValuePair; anything else fails the cast.
        onEvent((KeyValuePair) o);
    }

    PureFilterPresenter(PanelView panel, FilterViewModel filterViewModel, BaseEffectListener actionListener) {
        super(panel, filterViewModel, actionListener);
    }

    @Override
    protected void bindViewListeners() {
        panelView.setOnLevelChangeListener(levelListener);
        panelView.setFoldButtonListener(effectButtonListener);
        panelView.setRetryClickListener(retryClickListener);
        PresenterCallbacks presenterCallbacks = new PresenterCallbacks();
        panelView.addScrollListener(presenterCallbacks);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Listens for the adapter's centre and apply events posted under these keys.
        eventBus.observe("pure_move_center", this, true);
        eventBus.observe("pure_apply_effect", this, true);
    }

    @Override
    protected void onShow() {
        panelShown = true;
        ReportConfig.getInstance().enterPanel = "filter";
        FilterEventHub.getInstance().setCurrentPanel(5);

        // With a filter marked applied, the base onShow is skipped and the panel opens in pure
        // mode with the level bar hidden.
        if (FilterSettings.getInstance().isFilterApplied()) {
            panelView.setLevelBarVisible(false);
            ((PureFilterView) panelView).setPureMode(true);
        } else {
            super.onShow();
            ((PureFilterView) panelView).setPureMode(false);
        }
    }

    @Override
    protected BaseModel createModel() {
        return new PureFilterModel();
    }

    @Override
    protected int[] getDataTypes() {
        // Only data type 3 is requested; the fragment reads the same key.
        return new int[]{3};
    }

    @Override
    protected Disposable subscribeData() {
        return resultObservable.filter(new Predicate<BaseModel.Result<FilterItem>>() {
            @Override
            public boolean test(BaseModel.Result<FilterItem> listResult) throws Exception {
                // Retry visibility is updated on each result before filtering, so even dropped
                // error results show the retry view.
                if (listResult != null) {
                    if (listResult.errorCode == 1024) {
                        panelView.setRetryVisibility(View.VISIBLE);
                    } else {
                        panelView.setRetryVisibility(View.GONE);
                    }
                }
                // Results without items, such as error results, never reach updateData.
                return listResult != null && listResult.items != null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModel.Result<FilterItem>>() {
                    @Override
                    public void accept(BaseModel.Result<FilterItem> response) throws Exception {
                        Logger2.d(TAG, "accept update result");
                        // Capacity 1: one result carries exactly one type.
                        SparseArray<List<FilterItem>> map = new SparseArray<>(1);
                        map.put(response.type, response.items);
                        panelView.updateData(map);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onEvent(@Nullable KeyValuePair item) {
        super.onEvent(item);
        if (item == null) {
            return;
        }

        switch (item.getKey()) {
            case "pure_move_center": {
                int position = (int) item.getValue();
                panelView.moveToCenter(position);
                break;
            }
            case "pure_apply_effect": {
                final FilterItemState itemState = (FilterItemState) item.getValue();
                // The item lookup runs off the main thread, and the result is applied back on the
                // main thread.
                Observable.just(itemState.itemId.longValue())
                        .map(new Function<Long, FilterItem>() {
                            @Override
                            public FilterItem apply(Long aLong) throws Exception {
                                return model.queryItem(aLong);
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
                                IEffectInfo filterInfo = DataProvider.getInstance().getEffectSource().getEffectInfoById(filterItem.getId());
                                // A tip is shown only for filters that are neither touchable nor
                                // have an action.
                                if (filterInfo != null && !filterInfo.isTouchable() && !filterInfo.hasAction()) {
                                    showApplyTip(3, itemState.position, R.string.str_filter, filterItem.getDisplayName());
                                }
                                PureFilterPresenter.this.applyItem(filterItem);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Keeps the subscription so it can be released when the stream
                                // ends or fails.
                                disposable = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                releaseDisposable(disposable);
                            }

                            @Override
                            public void onComplete() {
                                releaseDisposable(disposable);
                            }
                        });
                break;
            }
        }
    }

    @Override
    protected void applyItem(FilterItem item) {
        super.applyItem(item);
        if (effectHandler != null) {
            // Applying a filter clears any style and its reported state, so only one of the two is
            // active.
            effectHandler.applyStyle(null, true);
            DataReporter.getInstance().setItemApplied(3, false);
            DataReporter.getInstance().setStyle(null);
        }

        // Moves the style panel back to its original position to match the cleared style.
        eventBus.post("style_move_to_original", 0);
        // Clears the applied flag, so the next hide does not enter pure mode.
        FilterSettings.getInstance().setFilterApplied(false);

        panelView.setDefaultLevel(true, FilterLevelStore.getInstance().getDefaultLevel(String.valueOf(item.getId()), item.getType()));
        panelView.updateLevel(String.valueOf(item.getId()), 0, 0);

        // Lock state follows the latest applied item; an unlocked item clears it.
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
        public void onLevelChanging(int level) {
            // Values are stored as not final while dragging; only onLevelChangeFinished saves the
            // final level.
            applyFaceLevel(level, false);
            panelView.setLevelTextVisibility(View.VISIBLE);
        }

        @Override
        public void onLevelChangeFinished(int level) {
            applyFaceLevel(level, true);
        }

        @Override
        public void onAdjustStart() {
        }
    };

    private void applyFaceLevel(int level, boolean isFinish) {
        // Level is keyed by the selected id string under panel type 5.
        FilterLevelStore.getInstance().setLevel(selectedId + "", 5, level, isFinish);
        effectHandler.updateLevel(5, selectedId);
    }

    private EffectsButton.EffectButtonListener effectButtonListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // Set before hiding, so onHide can tell a button close from other closes.
            closedByButton = true;
            hidePanel("filter");
        }
    };

    @Override
    protected void onHide() {
        super.onHide();
        if (!closedByButton) {
            DeepLinkReporter.reportPanelHide("filter");
        }
    }

    @Override
    public void handleDeepLink(String type, Bundle argument) {
        // Only the "filter" deep link type is handled; other types are ignored.
        if ("filter".equals(type)) {
            PanelBadgeManager.getInstance().markSource(String.valueOf(5), "deeplink");

            if (argument.containsKey("filter_id")) {
                String filterIdString = argument.getString("filter_id");
                Long filterId;
                try {
                    // A filter id that does not parse makes the deep link return with nothing
                    // applied.
                    filterId = Long.parseLong(filterIdString);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                FilterItem filterItem = model.queryItem(filterId);
                if (filterItem != null) {
                    // Statuses 2 and 0 start a download and status 3 reports failure; the item is
                    // applied either way.
                    if (filterItem.getDownloadStatus() == 2
                            || filterItem.getDownloadStatus() == 0) {
                        DataProvider.getInstance().download(filterItem.getId());
                        FilterDownloader.INSTANCE.enqueue(new FilterDownloader.Task(filterItem.getId(), filterItem.getType()));
                    } else if (filterItem.getDownloadStatus() == 3) {
                        FilterDownloader.INSTANCE.showDownloadFailed();
                    }

                    applyItem(filterItem);
                    DeepLinkReporter.reportDeepLinkApply(filterItem.getId(), filterItem.getRemarkName(), true,
                            argument.getString("key_deep_link_category"),
                            argument.getString("key_deep_link_source_name"),
                            false);
                    FilterEventHub.getInstance().setCurrentPanel(5);
                    ((PureFilterView) panelView).setPureMode(false);
                    panelView.selectItem(3, filterId);
                }
            }
        }
    }

    @Override
    protected void onVisibleRangeChanged(int start, int end) {
        super.onVisibleRangeChanged(start, end);
        List<IEffectInfo> filterInfoList = DataProvider.getInstance().getFilterSource().getFilterList();
        if (filterInfoList != null && filterInfoList.size() > start) {
            // A start of 1 is widened to 0; e.g. start 1, end 4 on a list of 6 reports items 0..4.
            int startPosition = start == 1 ? 0 : start;
            // When end is two short of the last index the range stretches to the last item; e.g.
            // end 3 on 5 items gives 4.
            int endPosition = end + 1 == filterInfoList.size() - 1 ? filterInfoList.size() - 1 : end;
            DataReporter.getInstance().reportExposure(filterInfoList.subList(startPosition, endPosition + 1), false);
        }
    }

    private class PresenterCallbacks extends BasePresenter.ScrollListener {
    }
}
