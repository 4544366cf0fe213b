/*
 * Drives the style panel: initViews wires the slider, radio group, effects button, scroll
 * listener, tab listeners, level interceptor and delete button onto the view, and onAttach
 * subscribes to four view-model keys handled in onViewModelEvent. Pages from the data provider
 * arrive through requestSubject in createRequest, where error code 1024 toggles the retry view and
 * pages with items are pushed to the view along with the tab bar. List scrolling and tab selection
 * drive each other, so scrollListenerEnabled, ignoreNextScroll and ignoreTabSelect keep one
 * programmatic change from triggering the other in return. Effects arrive from a view-model event
 * or a deep link and go through applyEffect, which updates selection, slider level, tip, lock
 * state and reports. clearEffect undoes that state.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.garreza.plus.R;
import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.DownloadParamsCache;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.garreza.plus.recorder.ReportConfig;
import com.garreza.plus.uimodule.view.EffectsButton.EffectButtonListener;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar.LevelChangeListener;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class StylePresenter extends BasePanelPresenter {
    private static final String TAG = "StylePresenter";
    /**
     * Chooses the "Makeup" or "Filter" part of level keys and tips and the tip color; any id other
     * than the beauty radio counts as Filter.
     */
    private int checkedRadioId = R.id.radio_beauty;
    /**
     * Set by a deep link and passed to the next category report, then cleared there.
     */
    private boolean deepLinkPending = false;
    /**
     * While true, updateItems passes false as showTabs' last argument; it is cleared after one tab
     * rebuild.
     */
    private boolean pendingDeepLinkScroll = false;
    /**
     * Cleared by a label deep link so the next showTabs gets -1 instead of the selected id and
     * does not override the deep-linked tab; restored after one rebuild.
     */
    private boolean scrollToSelected = true;
    private boolean isSliderHidden = false;

    private String deepLinkCategory = null;
    private String deepLinkSource = null;

    /**
     * Holds the sub id of the last applied state, or the id of a deep-linked item.
     */
    protected Long lastEffectId = -1l;
    private LevelChangeListener levelChangeListener = new LevelChangeListener() {
        @Override
        public void onLevelChanged(int progress) {
            // Dragging saves the strength with false, and releasing saves it with true; only
            // dragging shows the level count.
            applyLevel(progress, false);
            view.setLevelCount(View.VISIBLE);
        }

        @Override
        public void onLevelReleased(int progress) {
            applyLevel(progress, true);
        }

        @Override
        public void onTouchHandled() {}
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Stored before getEffectKey runs, since the key prefix is read from this field.
            checkedRadioId = id;

            final String key = getEffectKey();
            int colorId = id == R.id.radio_filter ? R.color.filter_color : R.color.app_color;
            view.showTip(key, 0, colorId);
            // Looks up the currently selected effect; the tab report is skipped when it is not
            // found.
            final FilterItem item = dataProvider.findEffect(selectedEffectId);
            if (item != null) {
                boolean isFilterTabSelected = (id == R.id.radio_filter);
                DeepLinkReporter.reportLooksFilterOrRepairButton(isFilterTabSelected, item.getId(), item.getRemarkName());
            }
        }
    };

    private EffectButtonListener effectsButtonListener = new EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // Marks the hide as caused by this button so onPanelHide skips the put-away report.
            pendingSelection = true;
            reportClickAndHide("looks");
        }
    };

    private class StyleScrollListener extends ScrollListener {
        private long lastScrollTime = 0L;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Throttles handling to once per 200 ms: after a handled scroll at 1000 ms, one at
            // 1150 ms is dropped and one at 1250 ms is handled.
            if (System.currentTimeMillis() - lastScrollTime <= 200) return;
            // Set by style_move_center; swallows scroll events until one arrives with dx of 0,
            // which clears the flag.
            if (ignoreNextScroll) {
                if (dx == 0) ignoreNextScroll = false;
                return;
            }
            int pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // If the tab callback runs during selectTab, it sees the flag off and only reports
            // instead of scrolling the list back to the group start.
            scrollListenerEnabled = false;
            scrollToTab(pos);
            scrollListenerEnabled = true;
            lastScrollTime = System.currentTimeMillis();
        }
    }

    private class StyleTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Swallows exactly one selection: the programmatic reselect posted below.
            if (ignoreTabSelect) {
                ignoreTabSelect = false;
                return;
            }
            int position = tab.getPosition();
            // The first tab with an empty cache shows tips and reports, then posts a reselect of
            // the previous tab; with no previous tab (-1) the selection simply stays.
            if(position == 0 && TabStyleCache.Companion.getList().size() == 0) {
                ((StyleFragment)view).showTips();
                DeepLinkReporter.reportLooksCategoryDetail(AppContextHolder.getInstance().getContext()
                        .getString(R.string.str_style_usual_tab), "" + TabStyleCache.Companion.getAlphaMask(), false, null, false, false, deepLinkSource);
                if (selectedTabIndex != -1) {
                    ignoreTabSelect = true;
                    // Posting to the main looper runs the reselect after the current selection
                    // dispatch finishes.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((StylePanelView)view).selectTab(selectedTabIndex);
                        }
                    });
                }
                return;
            }
            // True only for the first real selection, before selectedTabIndex leaves -1.
            boolean isFirst = (selectedTabIndex == -1);
            selectedTabIndex = position;
            ignoreTabSelect = false;
            List<EffectGroup> groups = ((StyleDataProvider) dataProvider).buildGroupList();
            if (groups.size() > position) {
                // Badges are keyed by the group's update time as a string.
                PanelBadgeManager.getInstance().clear(String.valueOf(groups.get(position).getUpdateTime()));
            }
            // The flag is off only when the selection came from list scrolling, so it is reported
            // but the list is not scrolled again.
            if (!scrollListenerEnabled) {
                scrollListenerEnabled = true;
                EffectGroup group = groups.get(position);
                DeepLinkReporter.reportLooksCategoryDetail(group.getDisplayName(), group.getUpdateTime() + "", deepLinkPending, deepLinkCategory, isFirst, true, deepLinkSource);
                deepLinkPending = false;
                return;
            }
            // A user tab tap scrolls the list to the group's item position; a negative position
            // skips both the scroll and the report.
            int scrollToPosition = ((StyleDataProvider) dataProvider).getGroupPosition(position);
            if (scrollToPosition >= 0) {
                ((StylePanelView) view).scrollToPosition(scrollToPosition);
                EffectGroup group = groups.get(position);
                DeepLinkReporter.reportLooksCategoryDetail(group.getDisplayName(), group.getUpdateTime() + "", deepLinkPending, deepLinkCategory, isFirst, false, deepLinkSource);
                deepLinkPending = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
    private boolean scrollListenerEnabled = true;
    private boolean ignoreNextScroll = false;
    /**
     * -1 means no tab has been selected yet.
     */
    private int selectedTabIndex = -1;
    private boolean ignoreTabSelect = false;

    private LevelInterceptor levelInterceptor = new LevelInterceptor(false, false) {
        @Override
        public boolean intercept(int newProgress, @Nullable Object tag) {
            if (dataProvider != null) {
                // The value passed in is checked as a list position: the interceptor returns true
                // when that position is a group header.
                return ((StyleDataProvider)dataProvider).isGroupHeader(newProgress);
            }
            return false;
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearEffect(true);
        }
    };

    @Override
    protected void onAttach() {
        super.onAttach();
        // Starts on the 5000000L id, the same id applyEffect treats as isNone.
        selectedEffectId = 5000000L;
        // Each observed key is handled in onViewModelEvent; any other key falls through to the
        // default case.
        filterViewModel.observe("style_apply_effect", this, true);
        filterViewModel.observe("style_move_to_original", this, true);
        filterViewModel.observe("style_group_move_position", this, true);
        filterViewModel.observe("style_move_center", this, true);
    }

    @Override
    protected void initViews() {
        StylePanelView stylePanelView = (StylePanelView) view;
        stylePanelView.setOnLevelChangeListener(levelChangeListener);
        stylePanelView.setOnCheckedChangeListener(checkedChangeListener);
        stylePanelView.setOnEffectsButtonListener(effectsButtonListener);
        // Both the inherited tabListener and the style-specific listener receive tab events.
        stylePanelView.addTabListener(tabListener);
        stylePanelView.setOnScrollListener(new StyleScrollListener());
        stylePanelView.addTabListener(new StyleTabSelectedListener());
        ((StyleFragment) stylePanelView).setLevelInterceptor(levelInterceptor);
        stylePanelView.setDeleteListener(clearClickListener);
    }

    public void updateLevelMode(int mode) {
        // Modes 0 and 3 hide the slider; any other mode shows it.
        isSliderHidden = (mode == 0) || (mode == 3);
        if (levelInterceptor != null) {
            levelInterceptor.setHidden(isSliderHidden);
        }
    }


    @Override
    protected BasePanelDataProvider createDataProvider() {
        return new StyleDataProvider();
    }

    StylePresenter(StylePanelView view, FilterViewModel filterModel, BaseEffectListener listener) {
        super(view, filterModel, listener);
    }

    @Override
    public void onChanged(@android.support.annotation.Nullable Object event) {
        // Every event is cast to KeyValuePair; any other type would throw ClassCastException here.
        onViewModelEvent((KeyValuePair) event);
    }

    @Override
    public void onViewModelEvent(@android.support.annotation.Nullable KeyValuePair keyValuePair) {
        // The base class sees every event, null included, before this method returns on null.
        super.onViewModelEvent(keyValuePair);
        if (keyValuePair == null) return;
        switch (keyValuePair.getKey()) {
            case "style_move_to_original":
                if (view != null) {
                    view.setDefaultLevel(0);
                }
                break;
            case "style_apply_effect":
                FilterItemState state = (FilterItemState) keyValuePair.getValue();
                long effectId = state.resourceId;
                lastEffectId = state.subId;
                // Compared with equals because both fields are Long objects: resourceId 7 and
                // subId 8 mark the item as modified, and equal ids clear the mark.
                DefaultItemProvider.getInstance().setModified(!state.resourceId.equals(state.subId));

                //noinspection unchecked
                Observable.just(effectId).map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return loadItem((Long) o);
                    }
                    FilterItem loadItem(Long effectId) {
                        return dataProvider.findEffect(effectId);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FilterItem>() {
                    @Override
                    public void onNext(FilterItem item) {
                        handleItem(item);
                    }

                    void handleItem(FilterItem item) {
                        IEffectInfo effectInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(item.getId());
                        // Sends the change notice only for effects that are neither touchable nor
                        // have an action; applyEffect runs either way.
                        if (effectInfo != null && !effectInfo.isTouchable() && !effectInfo.hasAction()) {
                            notifyFilterChanged(10, state.forward,
                                    R.string.style_title, item.getDisplayName());
                        }
                        applyEffect(item);
                        DataReporter.getInstance().reportEffectApplied(item.getEffectInfo());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the shared field so onError or onComplete can dispose it; a
                        // newer apply event replaces the reference.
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
            case "style_group_move_position":
                ((StylePanelView) view).onPageSelected((Integer) keyValuePair.getValue());
                break;
            case "style_move_center":
                int position = (Integer) keyValuePair.getValue();
                // Makes the list ignore the scroll that setDefaultLevel triggers; the matching tab
                // is selected directly below with scroll syncing switched off.
                ignoreNextScroll = true;
                view.setDefaultLevel(position);
                scrollListenerEnabled = false;
                scrollToTab(position);
                scrollListenerEnabled = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected int[] getRequestIds() {
        // Id 10 is the same page id used with getPage and updateItem elsewhere in this class.
        return new int[] {10};
    }


    @Override
    protected Disposable createRequest() {
        //noinspection unchecked
        return requestSubject.filter(new Predicate() {
            @Override
            public boolean test(Object o) throws Exception {
                return checkResult((BasePanelDataProvider.Page) o);
            }

            boolean checkResult(BasePanelDataProvider.Page result) {
                if (result != null) {
                    // The retry text shows while the result is marked 1024 and hides otherwise.
                    // Results without items never reach updateItems.
                    if (result.errorCode == 1024) {
                        view.setRetryVisibility(View.VISIBLE);
                    } else {
                        view.setRetryVisibility(View.GONE);
                    }
                }
                // Only pages that carry an item list reach updateItems; 1024 pages from StyleModel
                // are stopped here after toggling retry.
                return result != null && result.items != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                updateItems((BasePanelDataProvider.Page) o);
            }

            void updateItems(BasePanelDataProvider.Page result) {
                Logger2.d(TAG, "accept update result");

                SparseArray<List<FilterItem>> sparseArray = new SparseArray<>(1);
                // Items go under the page's totalCount key, which StyleModel sets to the type
                // passed to loadPage.
                sparseArray.put(result.totalCount, result.items);
                view.setGroupedItems(sparseArray);
                ((StyleFragment)view).showDeleteButton();
                // A single-item page, such as the one sent on an effect change, replaces the items
                // but leaves the tab bar as it is.
                if (result.items.size() > 1) {
                    ((StylePanelView)view).showTabs(((StyleDataProvider) dataProvider).buildGroupList(),
                            scrollToSelected ? ((StyleDataProvider) dataProvider).getSelectedId() : -1, !pendingDeepLinkScroll);
                    pendingDeepLinkScroll = false;
                    scrollToSelected = true;
                }
            }
        });
    }

    @Override
    protected void applyEffect(FilterItem item) {
        super.applyEffect(item);
        // Only the 5000000L id counts as isNone; it is reported through DeepLinkReporter, while
        // any other id sets function type 2.
        final boolean isNone = item.getId() == 5000000L;
        if (isNone) {
            DeepLinkReporter.reportLooks(item.getId(), item.getRemarkName(), true, false);
        } else {
            DataReporter.getInstance().setFunctionType(2, false);
        }

        view.setInteractive(!isNone);
        FilterSettings.getInstance().setFilterApplied(!isNone);
        selectedEffectId = item.getId();
        KeyValueStore store = KeyValueStore.getInstance();
        // Slider visibility is set from the stored value keyed by item id and type.
        view.setLevelVisible(true, store.get(String.valueOf(item.getId()), item.getType()));
        int colorId = checkedRadioId == R.id.radio_filter ? R.color.filter_color : R.color.app_color;
        // Uses the prefix with the newly assigned selectedEffectId, giving the same key
        // getEffectKey would now return.
        view.showTip(getTypePrefix() + selectedEffectId, 0, colorId);
        callback.onItemStateChanged(toEffectInfo(item), isNone);
        // Locked items store their lock param and id; unlocked real items clear the lock; the
        // isNone item leaves lock state untouched.
        if (item.isLocked()) {
            EffectLock.setLocked(true);
            EffectLock.setLockParam(item.getEffectInfo().getLockParam());
            EffectLock.setResourceId(item.getId());
        } else if (!isNone) {
            EffectLock.setLocked(false);
        }
    }

    protected void clearEffect(final boolean report) {
        DefaultItemProvider.getInstance().reset();
        IEffectInfo effectInfo = LocalStyleNoneEffectInfo.getInstance();
        if (report) {
            // The put-away report is sent only when report is true; the applied-effect report at
            // the end is sent either way.
            DeepLinkReporter.reportLooks(effectInfo.getResourceId(), effectInfo.getRemarkName(), false, false);
        }
        ((StylePanelView) view).clearStyles();
        view.setInteractive(false);
        FilterSettings.getInstance().setFilterApplied(false);
        // Set to -1 rather than the 5000000L id used at attach, so later lookups by
        // selectedEffectId search for -1.
        selectedEffectId = -1L;
        callback.onItemStateChanged(null, true);
        DataReporter.getInstance().setFunctionType(4, false);
        DataReporter.getInstance().reportEffectApplied(effectInfo);
    }
    @Override
    protected String getEffectKeyPrefix() {
        return getTypePrefix();
    }

    private void applyLevel(int progress, boolean b) {
        String key = "Sytle_" + (checkedRadioId == R.id.radio_beauty ? "Makeup" : "Filter");
        Logger2.i("StylePresenter", key);
        // Saved under prefix plus id, so a makeup tab with effect 42 writes to "Sytle_Makeup42",
        // the same key getEffectKey builds.
        KeyValueStore.getInstance().saveStrength(key + selectedEffectId, 15, progress, b);
        callback.onItemUpdated(15, selectedEffectId);
    }

    private String getEffectKey() {
        return getTypePrefix() + selectedEffectId;
    }

    private String getTypePrefix() {
        return "Sytle_" + (checkedRadioId == R.id.radio_beauty ? "Makeup" : "Filter");
    }

    @Override
    protected void onPanelShow() {
        panelVisible = true;
        ReportConfig.getInstance().function = "looks";
        FilterEventHub.getInstance().setState(15);
        // Only an applied filter runs the base show logic; otherwise the panel switches to none
        // mode and disables interaction.
        if (FilterSettings.getInstance().isFilterApplied()) {
            super.onPanelShow();
            ((StylePanelView) view).setNoneMode(false);
        } else {
            view.setInteractive(false);
            ((StylePanelView) view).setNoneMode(true);

        }
    }

    @Override
    protected void onPanelHide() {
        super.onPanelHide();
        // Reports a put-away only when the hide did not come from the effects button.
        if(!pendingSelection){
            DeepLinkReporter.reportPanelPutawayByScreen("looks");
        }
    }

    @Override
    public void onEvent(String deepLink, Bundle bundle) {
        if ("looks".equals(deepLink)) {
            DataReporter.getInstance().markDeepLinkEntry();
            PanelBadgeManager.getInstance().selectBadge(String.valueOf(15), "deeplink");
            if (bundle.containsKey("label_id")) {
                String groupId = bundle.getString("label_id");
                try {
                    // The label id is matched against group update times; with no match the first
                    // tab (0) is selected, and a parse failure skips tab handling but still
                    // processes looks_id.
                    Long groupIdLong = Long.parseLong(groupId);
                    List<EffectGroup> groupList = ((StyleDataProvider) dataProvider).buildGroupList();
                    int pos = 0;
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).getUpdateTime() == groupIdLong.longValue()) {
                            pos = i;
                            break;
                        }
                    }
                    deepLinkPending = true;
                    pendingDeepLinkScroll = true;
                    scrollToSelected = false;
                    deepLinkCategory = bundle.getString("key_deep_link_category");
                    deepLinkSource = bundle.getString("key_deep_link_source_name");
                    ((StylePanelView) view).selectTab(pos);
                } catch (Exception e) {

                }
            }
            // A deep link with only a label stops after selecting the tab.
            if (!bundle.containsKey("looks_id")) return;
            final String id = bundle.getString("looks_id");
            Long idLong = null;
            try {
                idLong = Long.parseLong(id);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            FilterItem item = dataProvider.findEffect(idLong);
            if (item != null) {
                // When label_id is present, the tab branch above already set these flags.
                if (!bundle.containsKey("label_id")) {
                    deepLinkPending = true;
                    pendingDeepLinkScroll = true;
                }
                deepLinkCategory = bundle.getString("key_deep_link_category");
                deepLinkSource = bundle.getString("key_deep_link_source_name");
                // Download status 2 or 0 applies through DataProvider and records the download
                // params; status 3 clears them; any other status does neither.
                if (item.getDownloadStatus() == 2 || item.getDownloadStatus() == 0) {
                    DataProvider.getInstance().applyEffect(item.getId());
                    DownloadParamsCache.INSTANCE.updateLastDownloadParams(new DownloadParamsCache.DownloadParams(item.getId(), item.getType()));
                } else if (item.getDownloadStatus() == 3) {
                    DownloadParamsCache.INSTANCE.clearLastDownloadParams();
                }
                DataReporter.getInstance().setFunctionType(2, false);
                applyEffect(item);
                DataReporter.getInstance().reportEffectApplied(item.getEffectInfo());
                lastEffectId = item.getId();
                DeepLinkReporter.reportLooksWithSource(item.getId(), item.getRemarkName(), true, deepLinkCategory, deepLinkSource, false);
                FilterEventHub.getInstance().setState(15);
                ((StylePanelView)view).setNoneMode(false);
                // Refreshes the item in page 10 so the view shows it as applied.
                view.updateItem(10, idLong);
            }
        }
    }

    private void scrollToTab(int position) {
        // Maps a list item position to a tab index; a negative result leaves the tab unchanged.
        int itemPosition = ((StyleDataProvider) dataProvider).findGroupPosition(position);
        if (itemPosition >= 0) {
            ((StylePanelView) view).selectTab(itemPosition);
        }
    }

    public void addRecord(Long effectId) {
        // Builds page 10 synchronously and hands it to the view directly, skipping requestSubject,
        // so retry visibility and tabs are not updated.
        if (dataProvider != null) {
            ((StyleDataProvider) dataProvider).onFacadeChanged(effectId);
            BasePanelDataProvider.Page result = dataProvider.getPage(10);
            SparseArray<List<FilterItem>> sparseArray = new SparseArray<>(1);
            sparseArray.put(result.totalCount, result.items);
            view.setGroupedItems(sparseArray);
            Logger2.d(TAG, "addStyleRecord update result");
        }
    }

    @Override
    protected void prefetchRange(int firstVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
        List<FilterItem> items = dataProvider.getPage(10).items;
        if (items != null && items.size() > lastCompletelyVisibleItemPosition) {
            // Bounds example: firstVisible 1 starts at 0; with 10 items, lastVisible 8 gives end
            // 10, which includes the last item, while lastVisible 5 gives end 6.
            List<FilterItem> effects = items.subList(firstVisibleItemPosition == 1 ? 0 : firstVisibleItemPosition, (lastCompletelyVisibleItemPosition + 1 == items.size() -1 ? items.size() -1 : lastCompletelyVisibleItemPosition) + 1);
            List<IEffectInfo> effectInfos = toEffectInfoList(effects);
            if(effectInfos != null) {
                DataReporter.getInstance().reportExposure(effectInfos, false);
            }
        }
    }
}
