/*
 * Drives a selectable filter panel list: it keeps the current row selection, renders each row's
 * status, icon and lock badge, and passes each selection to the subclass through dispatchSelect
 * and to an effect cycler. A tap on an item not in download status 3 may start an apply request
 * and leaves the selection alone; a tap on a ready item moves the selection and is reported to the
 * deep-link or album-import reporter, depending on albumMode. Selections pushed into effectSubject
 * go through an Rx chain that maps fake ids to row indices; the chain is subscribed on start,
 * resume, panel show and panel hide, and disposed on detach. selectedPositions is used as a
 * single-slot holder of the selected row and is shared by click handling, binding and
 * selectEffect. Ids requested before any items exist wait in pendingSelectIds until the next full
 * setItems.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.albumimport.report.ImportReporter;
import com.garreza.plus.albumimport.report.ImportReporterImpl;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.DownloadParamsCache;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel;
import com.garreza.plus.mc.preview.panel.module.base.DefaultEffectCycler;
import com.garreza.plus.mc.preview.panel.module.base.EffectCycler;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLockConfig;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.plus.uimodule.view.TwoFaceIcon;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectIcons;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.ltcommon.permission.NetworkMonitor;
import com.lm.component.api.passport.PassportClient;
import com.lm.components.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFilterAdapter extends BasePanelAdapter<FilterItem, BaseFilterHolder> {
    private static final String TAG = "BaseNoFoldAdapter";
    protected io.reactivex.disposables.Disposable clickDisposable;
    protected boolean albumMode;
    protected boolean allowReselect = false;
    /**
     * Per-effect status cache: the icon-load callbacks write to it, and bindItem reads it to pick
     * the holder status for rows in download status 0 or 3.
     */
    private ResourceStatus resourceStatus;
    /**
     * Album mode gets its own DefaultEffectCycler instance. Otherwise the FilterEventHub singleton
     * is used, so all non-album adapters share one cycler's state.
     */
    protected EffectCycler panelPresenter;
    /**
     * Selection requests pushed here are handled by the chain built in subscribeClicks; a
     * PublishSubject drops any item emitted while nothing is subscribed.
     */
    protected PublishSubject<FilterItemState> effectSubject;
    protected ImportReporter albumImportHelper = new ImportReporterImpl();

    protected BaseFilterAdapter(BaseViewModel model, boolean albumMode) {
        super(model);
        this.albumMode = albumMode;
        resourceStatus = new ResourceStatus();
        effectSubject = PublishSubject.create();
        if (albumMode) {
            panelPresenter = new DefaultEffectCycler();
        } else {
            panelPresenter = FilterEventHub.getInstance();
        }
    }

    protected abstract void dispatchSelect(FilterItemState d);

    @Override
    public void setItems(List<FilterItem> items) {
        // Incremental path: when a list already exists and the new one has at most one element, it
        // is taken as an update of that item rather than a replacement; an empty list then changes
        // nothing.
        if (this.items != null && items.size() <= 1) {
            for (FilterItem item : items) {
                if (item.getDownloadStatus() == 3) {
                    DownloadParamsCache.DownloadParams downloadParams = new DownloadParamsCache.DownloadParams(item.getId(), item.getType());
                    // An item that has reached status 3 and matches the download last recorded for
                    // this mode is selected without forward direction, so the filter the user
                    // tapped is applied once it is ready.
                    if (DownloadParamsCache.INSTANCE.matchesLastDownload(albumMode, downloadParams)) {
                        selectEffect(item.getFakeId(), false);
                        FilterItemState filterItemState = new FilterItemState();
                        filterItemState.resourceId = item.getId();
                        filterItemState.subId = item.getFakeId();
                        filterItemState.forward = false;
                        dispatchSelect(filterItemState);
                    }

                }
                Logger2.d(TAG, String.format(Locale.getDefault(), "need update info id:%d,download status %d", item.getId(), item.getDownloadStatus()));
                updateItem(item, true);
            }
        } else {
            Logger2.d(TAG, "need update All data");
            // Full replacement: after the pending id is selected, album mode clears
            // selectedPositions again, so no row is highlighted there even though the id was
            // dispatched.
            super.setItems(items);
            selectPendingId();
            if (albumMode) {
                selectedPositions.clear();
            }
        }

    }

    /**
     * Only the head of the queue is used and the rest are discarded. Here subId equals resourceId,
     * unlike the click path, where subId is the fake id.
     */
    private void selectPendingId() {
        if (pendingSelectIds != null && pendingSelectIds.size() > 0) {
            Long sub = pendingSelectIds.poll();
            selectEffect(sub, false);
            pendingSelectIds.clear();

            FilterItemState state = new FilterItemState();
            state.resourceId = sub;
            state.forward = false;
            state.subId = state.resourceId;
            dispatchSelect(state);
        }
    }


    abstract protected void notifyItemSelected(int position);

    abstract protected List<Long> getItemIds();

    @Override
    protected void applyItems(List<FilterItem> items) {
        this.items = items;
        // The cycler is refreshed after the field is swapped, so getItemIds must read the new
        // list.
        panelPresenter.setData(getItemIds(), getType());
    }

    abstract protected int getType();


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    protected void subscribeClicks() {
        // This guard keeps onStart and onResume, which both call this method, from creating a
        // second subscription.
        if (effectSubject.hasObservers()) {
            return;
        }
        clickDisposable = effectSubject
                .map(new Function<FilterItemState, Integer>() {
                    @Override
                    public Integer apply(FilterItemState item) throws Exception {
                        // subId is matched against the items' fake ids, not their real ids.
                        Pair<Boolean, Integer> itemIndex = findItemIndex(item.subId);
                        if (!itemIndex.first) {
                            // a null result would terminate the stream, so unknown items map to -1 and are filtered out
                            return -1;
                        }
                        if (FilterSettings.getInstance().isFilterApplied()) {
                            DeepLinkReporter.reportUseLooksSwitchFilter(FilterSettings.getInstance().isPureMode());
                        }
                        // Clearing the recorded download means a later single-item setItems will
                        // not override this explicit selection.
                        DownloadParamsCache.INSTANCE.clearLastDownloadParams();
                        dispatchSelect(item);
                        // This path reports with fromDeepLink set to true, while taps report
                        // false.
                        reportEffect(item.resourceId, items.get(itemIndex.second).getRemarkName(), true);
                        return itemIndex.second;
                    }
                })
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return integer != null && integer >= 0;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer index) throws Exception {
                        // The old row is removed before it is redrawn, so its rebind already sees
                        // it as unselected.
                        Integer prev = selectedPositions.poll();
                        if (prev != null) {
                            notifyItemChanged(prev);
                        }
                        selectedPositions.add(index);
                        notifyItemChanged(index);
                        notifyItemSelected(index);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the chain stops after the first one.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected boolean isSameItem(@NotNull FilterItem oldItem, @NotNull FilterItem newItem) {
        // Row identity for diffing uses the real id, while selection everywhere else uses the fake
        // id.
        return oldItem.getId() == newItem.getId();
    }

    protected void bindItemClick(final BaseFilterHolder holder, final FilterItem item, final int position) {
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are blocked only when the refresh icon is showing; every other tap
                // goes on even without a network.
                final boolean available = NetworkMonitor.INSTANCE.isConnected();
                //无网络且当前显示下载图标,提示用户无网络
                if (!available && holder.refreshIcon.getVisibility() == View.VISIBLE) {
                    Context context = AppContextHolder.getInstance().getContext();
                    ToastUtils.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (item != null) {
                    // Items not in status 3 never change the selection. Status 2 or 0 sends an
                    // apply request, reports it, sets holder status 1 and records the download, so
                    // setItems can auto-select the item when it completes. Any other status just
                    // returns.
                    if (item.getDownloadStatus() != 3) {

                        if (item.getDownloadStatus() == 2 || item.getDownloadStatus() == 0) {
                            //上报数据
                            if (!albumMode) {
                                reportEffectUse(item.getId(), item.getRemarkName());
                            } else {
                                albumImportHelper.reportEffect(item.getType(), item.getId(), item.getRemarkName(), false);
                            }
                            // A failed apply request is only reported, and the holder is still set
                            // to status 1 and the download still recorded.
                            if (!DataProvider.getInstance().applyEffect(item.getId())) {
                                String errorStr = "request resource failure, resource id : " + item.getId() + " resource name ：" + item.getRemarkName();
                                Exception e = new Exception(errorStr);
                                ErrorReporter.report(e);
                            }
                            holder.updateStatus(1);
                            DownloadParamsCache.INSTANCE.updateLastDownloadParams(new DownloadParamsCache.DownloadParams(item.getId(), item.getType()));
                            // The lock details are written with the same values to both EffectLock
                            // and EffectLockConfig.
                            if (item.isLocked()) {
                                EffectLock.setLocked(true);
                                EffectLock.setLockParam(item.getEffectInfo().getLockParam());
                                EffectLock.setResourceId(item.getId());

                                //Monitor
                                EffectLockConfig.setLocked(true);
                                EffectLockConfig.setLockParam(item.getEffectInfo().getLockParam());
                                EffectLockConfig.setResourceId(item.getId());
                            }
                        }
                        return;
                    } else {

                        // Tapping a ready item cancels any pending auto-select from an earlier
                        // download tap.
                        DownloadParamsCache.INSTANCE.clearLastDownloadParams();
                    }
                }

                Integer lastSelect = selectedPositions.peek();
                FilterItemState filterItemState = new FilterItemState();
                if (lastSelect != null) {
                    // A tap on the selected row is ignored unless allowReselect is set, in which
                    // case it is dispatched again.
                    if (position == lastSelect && !allowReselect) {
                        Logger2.i(TAG, "click the same position:" + position);
                        return;
                    }
                    // With one element held, adding the new position and then polling leaves only
                    // the new one, provided the queue is FIFO: [2] becomes [2,5], then [5].
                    selectedPositions.add(position);
                    selectedPositions.poll();
                    notifyItemChanged(lastSelect);

                    if (item != null) {
                        filterItemState.resourceId = item.getId();
                        // forward is true when moving to a later row: from row 2 to row 5 gives
                        // true, and from 5 to 2 gives false.
                        filterItemState.forward = lastSelect < position;
                        filterItemState.subId = item.getFakeId();
                        dispatchSelect(filterItemState);
                    }

                } else {
                    selectedPositions.add(position);
                    if (item != null) {
                        filterItemState.resourceId = item.getId();
                        filterItemState.forward = false;
                        filterItemState.subId = item.getFakeId();
                        dispatchSelect(filterItemState);
                    }
                }
                if (item != null) {
                    // The cycler is keyed by fake id, matching findItemIndex and selectEffect.
                    panelPresenter.selectById(item.getFakeId());
                    if (!albumMode) {
                        reportEffectUse(item.getId(), item.getRemarkName());
                    } else {
                        albumImportHelper.reportEffect(item.getType(), item.getId(), item.getRemarkName(), false);
                    }
                }
                notifyItemChanged(position);
                notifyItemSelected(position);
            }
        });
    }


    protected void bindItem(FilterItem item, int position, BaseFilterHolder holder) {
        Object tag = holder.iconView.getTag(R.id.filter_id_key);
        // The icon is cleared only when the holder is rebound to a different id, so rebinding the
        // same item keeps its loaded image.
        if (tag == null || (long) tag != item.getId()) {
            holder.iconView.clear();
        }

        holder.iconView.setTag(R.id.filter_id_key, item.getId());
        // Status mapping: item status 3 takes the cached status (5 if local, else 3, 2, or 1 when
        // nothing matches); item status 2 gives 4; item status 0 gives 6 when the item is local or
        // cached as 5 or 2 and does not auto-download, and gives 1 otherwise; any other status
        // gives 1.
        if (item.getDownloadStatus() == 3) {
            int status = resourceStatus.getStatus(item.getId());
            if (item.isLocal() || status == 5) {
                holder.updateStatus(5);
            } else if (status == 3) {
                holder.updateStatus(3);
            } else if (status == 2) {
                holder.updateStatus(2);
            } else {
                holder.updateStatus(1);
            }
        } else if (item.getDownloadStatus() == 2) {
            holder.updateStatus(4);
        } else {
            Logger2.i(TAG, String.format(Locale.getDefault(), "start request resource,effectId is %d", item.getId()));
            if (item.getDownloadStatus() == 0) {
                int status = resourceStatus.getStatus(item.getId());
                if (item.isLocal() || status == 5 || status == 2) {
                    if (item.isAutoDownload()) {
                        holder.updateStatus(1);
                    } else {
                        holder.updateStatus(6);
                    }
                } else {
                    holder.updateStatus(1);
                }
            } else {
                holder.updateStatus(1);
            }
        }

        holder.nameText.setText(item.getDisplayName());

        String url = "";
        // A selected row under allowReselect keeps an empty url and an unselected icon. The url
        // only decides between local and remote loading below.
        Integer lastSelect = selectedPositions.peek();
        if (lastSelect != null && lastSelect == position) {
            if (!allowReselect) {
                url = item.getIconSelUrl();
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(false);
            }
        } else {
            url = item.getIconUrl();
            holder.iconView.setSelected(false);
        }
        // Binding a selected row whose item is in status 0 sends the apply request again, so it is
        // repeated on every rebind of that row.
        if (holder.iconView.isSelected()) {
            if (item.getDownloadStatus() == 0) {
                DataProvider.getInstance().applyEffect(item.getId());
            }
        }

        // The url is empty for a selected row under allowReselect or when the chosen icon url is
        // empty. EffectIcons then loads local resource ids: full icons for itemType 0 or 3,
        // regular icons for the rest.
        if (TextUtils.isEmpty(url) && item.getEffectInfo() instanceof EffectIcons) {
            holder.updateStatus(5);
            //加载本地资源
            if (itemType == 0 || itemType == 3) {
                holder.iconView.loadIds(((EffectIcons) item.getEffectInfo()).getFullIconId(),
                        ((EffectIcons) item.getEffectInfo()).getFullSelIconId());
            } else {
                holder.iconView.loadIds(((EffectIcons) item.getEffectInfo()).getIconId(),
                        ((EffectIcons) item.getEffectInfo()).getSelIconId());
            }
        } else {
            // In the remote path only itemType 0 uses the full-size urls; itemType 3 uses the
            // regular ones here.
            boolean isFullScreen = itemType == 0;
            // The callbacks store each result in resourceStatus for later binds and also update
            // this holder.
            StatusUpdater updater = new StatusUpdater(holder);
            holder.iconView.loadUrls(isFullScreen ? item.getIconFullUrl() :
                    item.getIconUrl(), isFullScreen ? item.getIconSelFullUrl() :
                    item.getIconSelUrl(), new TwoFaceIcon.LoadCallback() {
                @Override
                public void onNormalLoadSuccess() {
                    // A successful load records 5 for an item in status 3 and 2 for any other
                    // status; the selected-icon callback does the same.
                    if (item.getDownloadStatus() == 3) {
                        updater.setEffectState(item.getId(), 5);
                    } else {
                        updater.setEffectState(item.getId(), 2);
                    }

                }

                @Override
                public void onNormalLoadFailed() {
                    //如果是下载素材，则为下载失败
                    if (!item.isLocal()) {
                        updater.setEffectState(item.getId(), 3);
                    }
                }

                @Override
                public void onSelectedLoadSuccess() {
                    if (item.getDownloadStatus() == 3) {
                        updater.setEffectState(item.getId(), 5);
                    } else {
                        updater.setEffectState(item.getId(), 2);
                    }
                }

                @Override
                public void onSelectedLoadFailed() {
                    //如果是下载素材，则为下载失败
                    if (!item.isLocal()) {
                        updater.setEffectState(item.getId(), 3);
                    }

                }
            });
        }
        // For lock param type 2 the badge is hidden once the user is logged in; in every other
        // case it depends on the lock and selection state.
        if (item.getEffectInfo() != null && item.getEffectInfo().getLockParam() != null
                && item.getEffectInfo().getLockParam().type() == 2) {
            //已经登录 不显示 锁
            if (PassportClient.INSTANCE.isLoggedIn(AppContextHolder.getInstance().getContext())) {
                holder.setPosition(View.GONE);
            } else {
                updateLockVisibility(item, holder);
            }
        } else {
            updateLockVisibility(item, holder);
        }
    }


    /**
     * setPosition receives a View visibility; the badge shows only for locked rows that are not
     * selected.
     */
    private void updateLockVisibility(FilterItem item, BaseFilterHolder holder) {
        if (item.isLocked() && !holder.iconView.isSelected()) {
            holder.setPosition(View.VISIBLE);
        } else {
            holder.setPosition(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeClicks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once disposed, the chain is rebuilt by the next onStart, onResume, onShowPanel or
        // onHidePanel.
        if (clickDisposable != null && !clickDisposable.isDisposed()) {
            clickDisposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeClicks();
    }

    protected void resubscribeIfNeeded() {
        // A disposed or never-created chain is rebuilt. Because subscribeClicks checks
        // hasObservers, a live subject observer still prevents a duplicate.
        if (clickDisposable == null || clickDisposable.isDisposed()) {
            subscribeClicks();
        }
    }
    @Override
    public void onShowPanel() {
        if (panelPresenter != null) {
            resubscribeIfNeeded();
            // Showing the panel asks the cycler to play previous, and hiding it to play next. Both
            // are skipped when no cycler is set.
            panelPresenter.playPrevious();
        }
    }

    @Override
    public void onHidePanel() {
        if (panelPresenter != null) {
            resubscribeIfNeeded();
            panelPresenter.playNext();
        }
    }

    @Override
    public void selectEffect(Long effectId, boolean canCancel) {
        // Without items the id is queued until the next full setItems; the lock hook below still
        // runs in both branches.
        if (effectId != null && this.items != null) {
            Integer oldPosition = selectedPositions.poll();
            selectedPositions.clear();
            int index = 0;
            for (FilterItem item : this.items) {
                // The Long is unboxed for the comparison; only the first item with a matching fake
                // id is selected.
                if (item.getFakeId() == effectId) {
                    selectedPositions.add(index);
                    break;
                }
                index++;
            }

            Integer newPosition = selectedPositions.peek();
            if (newPosition == null) {
                // When no item matches, the cycler is told -1 and no row is redrawn as selected.
                newPosition = -1;
            } else {
                int position = newPosition;
                // position is a final copy for the Runnable. notifyItemSelected runs on the main
                // thread 100 ms later, after the row change below has been issued.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position >= 0) {
                            notifyItemSelected(position);
                        }
                    }
                }, 100);
                notifyItemChanged(newPosition);
            }
            Logger2.d(TAG, "selectIndex:" + newPosition);
            panelPresenter.setIndex(newPosition);
            if (oldPosition != null) {
                notifyItemChanged(oldPosition);
            }
        } else {
            pendingSelectIds.add(effectId);
        }
        EffectLock.onEffectSelected(effectId);
    }

    /**
     * Returns (true, index) for the first item whose fake id matches, or (false, -1) when none
     * matches or items is null.
     */
    protected Pair<Boolean, Integer> findItemIndex(long itemId) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (itemId == items.get(i).getFakeId()) {
                    return new Pair<>(true, i);
                }
            }
        }
        return new Pair<>(false, -1);
    }

    /**
     * 上报数据
     *
     * @param resourceId 资源Id
     * @param name       资源名称
     */
    private void reportEffectUse(long resourceId, String name) {
        reportEffect(resourceId, name, false);
    }

    /**
     * albumMode decides whether the deep-link reporter or the album-import reporter receives the
     * event.
     */
    protected void reportEffect(long resourceId, String name, boolean fromDeepLink) {
        if (!albumMode) {
            DeepLinkReporter.reportFilterSimple(resourceId, name, fromDeepLink);
        } else {
            albumImportHelper.reportFilter(resourceId, name, fromDeepLink);
        }

    }

    /**
     * Resets the cycler, empties the selection and redraws the previously selected row, if there
     * was one.
     */
    public void clearSelection() {
        panelPresenter.reset();
        Integer index = selectedPositions.poll();
        selectedPositions.clear();
        if (index != null) {
            notifyItemChanged(index);
        }
    }

    /**
     * Links one holder to the icon-load callbacks so results update both the shared status cache
     * and that holder.
     */
    private final class StatusUpdater {
        private BaseFilterHolder holder;

        public StatusUpdater(BaseFilterHolder holder) {
            this.holder = holder;
        }

        public void setEffectState(long effectId, int state) {
            // The cache lets later binds of the same effect id reuse this result, even in a
            // different holder.
            if (resourceStatus != null) {
                resourceStatus.setStatus(effectId, state);
            }
            //如果效果存在，判断效果状态，是否为未下载，未下载，需要设置为禁用，显示下载图标，反之，显示应用
            if (state == 2) {
                IEffectInfo effectInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(effectId);
                if (effectInfo != null && effectInfo.getDownloadStatus() == 0) {
                    //需要进行判断是否自动下载
                    if (effectInfo.isAutoDownload()) {
                        holder.updateStatus(1);
                    } else {
                        holder.updateStatus(6);
                    }
                }
            }
            holder.updateStatus(state);

        }
    }
}
