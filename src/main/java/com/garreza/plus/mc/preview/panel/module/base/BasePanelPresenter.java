/*
 * Connects a panel view to its data provider and its selection state. The constructor stores the
 * view, view model and callback, builds the provider through createDataProvider, and creates a
 * subscription container and a fresh PublishSubject. onAttach subscribes the subclass request,
 * loads pages for getRequestIds into that subject and listens for ScreenSingleTagEvent; onDetach
 * undoes these steps. The selected effect decides whether the view is interactive, and a missing
 * or none item turns interaction off. ScrollListener triggers prefetching of the inner visible
 * items.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.FilterMessage;
import com.garreza.sweet.common.event.ScreenSingleTagEvent;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePanelPresenter implements Observer {

    private static final String TAG = "BasePanelPresenter";


    protected PanelView view;

    protected BaseEffectListener callback;

    protected BasePanelDataProvider dataProvider;

    protected io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page> requestSubject;

    protected CompositeDisposable compositeDisposable;

    protected FilterViewModel filterViewModel;

    protected Disposable disposable;

    /**
     * Zero or below means no selection; onPanelShow and selectItemAt only consult the provider for
     * positive ids.
     */
    protected long selectedEffectId;

    protected boolean pendingSelection = false;

    protected boolean panelVisible = false;

    protected boolean isScrolling = false;

    /**
     * Refreshes the view, hides the clicked view, and asks the provider for fresh data.
     */
    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view.refresh();
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            // retry panel request
            dataProvider.request();
        }
    };

    protected BasePanelPresenter() {
    }

    public BasePanelPresenter(PanelView view, FilterViewModel filterViewModel, BaseEffectListener callback) {
        this.filterViewModel = filterViewModel;
        this.view = view;
        this.callback = callback;
        // createDataProvider is called from the constructor, so an override runs before the
        // subclass's own field initializers.
        this.dataProvider = createDataProvider();
        this.compositeDisposable = new CompositeDisposable();
        this.requestSubject = io.reactivex.subjects.PublishSubject.create();
    }

    protected abstract void initViews();

    protected abstract BasePanelDataProvider createDataProvider();

    protected abstract Disposable createRequest();

    protected abstract int[] getRequestIds();

    protected String getEffectKeyPrefix() {
        return "";
    }

    private void subscribeRequests() {
        // The request is added before pages are loaded: if it observes requestSubject, it is
        // already subscribed when items arrive, since a PublishSubject does not replay earlier
        // items.
        Disposable subscription = createRequest();
        compositeDisposable.add(subscription);
        dataProvider.loadPages(requestSubject, getRequestIds());
    }

    @CallSuper
    protected void onAttach() {
        dataProvider.onAttach();

        subscribeRequests();

        EventCenter.getInstance().register(ScreenSingleTagEvent.ID, pendingClearListener);
    }

    @CallSuper
    protected void onDetach() {
        dataProvider.onDetach();
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // onAttach can add new ones.
        compositeDisposable.clear();
        filterViewModel.removeObserverForKey(this, null);
        EventCenter.getInstance().unregister(ScreenSingleTagEvent.ID, pendingClearListener);
    }

    protected void onPanelShow() {
        panelVisible = true;

        // With no positive selected id, interactivity is left as it was.
        if (selectedEffectId > 0) {
            FilterItem effect = dataProvider.findEffect(selectedEffectId);
            if (effect == null || effect.isNone()) {
                view.setInteractive(false);
            } else {
                view.setInteractive(true);
            }
        }
    }

    protected void onPanelHide() {
        panelVisible = false;
        view.setInteractive(false);
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The observed data must hold KeyValuePair values or null; any other type fails this cast.
        KeyValuePair pair = (KeyValuePair) o;
        onViewModelEvent(pair);
    }

    protected void saveEffect(FilterItem info) {
        if (dataProvider != null) {
            dataProvider.saveEffect(info);
        }
    }

    public Long selectItemAt(int level) {
        if (dataProvider == null) {
            return null;
        }
        // Reads the saved id for the level and makes it the selection. The tip key is the prefix
        // plus the id, so the default empty prefix with id 42 gives "42".
        selectedEffectId = dataProvider.getSelectedEffectId(level);
        if (selectedEffectId > 0) {
            FilterItem effect = dataProvider.findEffect(selectedEffectId);
            if (effect == null || effect.isNone()) {
                view.setInteractive(false);
            } else {
                // A real effect also has its level shown, using the stored default strength for
                // its id and type.
                int defaultStrength = KeyValueStore.getInstance().getDefaultStrength(String.valueOf(effect.getId()), effect.getType());
                view.setLevelVisible(true, defaultStrength);
                view.setInteractive(true);
            }
            view.showTip(getEffectKeyPrefix() + selectedEffectId, 0, 0);
        }
        return selectedEffectId;
    }

    protected void applyEffect(FilterItem item) {
        // The item is persisted before the selection changes and before the callback hears of it;
        // item must not be null.
        saveEffect(item);
        selectedEffectId = item.getId();
        if (item.isNone()) {
            view.setInteractive(false);
        } else {
            view.setInteractive(true);
        }
        if (callback != null) {
            callback.onItemSelected(toEffectInfo(item));
        }
    }

    public void onViewModelEvent(@Nullable KeyValuePair pair) {
        Logger2.info(TAG, "receive view model event");
    }

    protected void reportClickAndHide(String key) {
        DeepLinkReporter.reportPanelPutawayByButton(key);
        if (callback != null) {
            callback.onPanelHidden();
        }
    }

    protected IEffectInfo toEffectInfo(FilterItem item) {
        return item.getEffectInfo();
    }

    protected void notifyFilterChanged(int level, boolean removed, int categoryRes, String resId) {
        // Without a resource id no message is posted.
        if (resId == null) {
            return;
        }
        FilterMessage message = new FilterMessage();
        // The level travels in the message's startTime field, and animated is the inverse of
        // removed.
        message.startTime = level;
        message.filterName = resId;
        message.animated = !removed;
        message.filterCategory = AppContextHolder.getInstance().getContext().getString(categoryRes);
        EventCenter.getInstance().post(message);
    }

    protected void disposeQuietly(Disposable disposable) {
        // Null or already disposed values are left alone, so repeated calls do nothing further.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected List<IEffectInfo> toEffectInfoList(List<FilterItem> items) {
        // A null list maps to null, not to an empty list. Otherwise the result has one entry per
        // item in order, so every item must be non-null.
        if (items != null) {
            List<IEffectInfo> infos = new ArrayList<>();
            for (FilterItem item : items) {
                infos.add(item.getEffectInfo());
            }
            return infos;
        }
        return null;
    }

    public EventListener pendingClearListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent sdkEvent) {
            // Any ScreenSingleTagEvent cancels a pending selection; onAttach registers this
            // listener and onDetach removes it.
            pendingSelection = false;
            return false;
        }
    };

    public class ScrollListener extends RecyclerView.OnScrollListener {

        private boolean wasScrolling = false;

        protected ScrollListener() {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling comes to rest after a settle, adjacent items are prefetched even if
            // the panel is hidden. Settling sets isScrolling, and dragging clears it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (wasScrolling) {
                    if (panelVisible) {
                        prefetchAdjacentItems(recyclerView);
                    }
                }
                wasScrolling = false;
                if (isScrolling) {
                    prefetchAdjacentItems(recyclerView);
                }
                isScrolling = false;
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While the panel is visible and no settle is under way, every scroll step prefetches;
            // during a settle, prefetching waits for the idle state.
            if (!wasScrolling) {
                if (panelVisible) {
                    if (!isScrolling) {
                        prefetchAdjacentItems(recyclerView);
                    }
                }
            }
        }
    }

    protected void prefetchAdjacentItems(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        // The first and last visible positions are left out. With positions 2 to 6 visible,
        // positions 3 to 5 are prefetched; with only 4 and 5 visible the range is empty and
        // nothing happens.
        int prefetchAfterIndex = firstIndex + 1;
        int prefetchBeforeIndex = lastIndex - 1;
        if (prefetchAfterIndex <= prefetchBeforeIndex) {
            prefetchRange(prefetchAfterIndex, prefetchBeforeIndex);
        }
    }

    /**
     * Tab listener a panel with tabs adds to its tab row. No-op by default, like prefetchRange.
     */
    protected TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * No-op hook; subclasses receive an inclusive range of adapter positions.
     */
    protected void prefetchRange(int start, int end) {

    }

    public void onEvent(String eventId, Bundle params) {}
}
