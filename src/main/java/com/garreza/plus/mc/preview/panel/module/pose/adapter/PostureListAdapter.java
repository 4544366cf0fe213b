/*
 * Shows a list of postures for one resource type, drawing each row's icon through an image loader
 * and overlaying a spinner, a refresh icon or a dimmed image based on the posture's readiness,
 * download status and the icon load results kept in loadStates. A row click either restarts a
 * download, or makes that row the single selection, held as the one index in pendingSelect. After
 * a selection it writes the choice to the PostureViewModel under the imported keys, sends a
 * PostureDisplayEvent and reports analytics; clicking the selected row again clears it. Row
 * refreshes that must wait are queued in pendingNotify and flushed before the next autoSelect
 * update.
 */
package com.garreza.plus.mc.preview.panel.module.pose.adapter;

import static com.garreza.plus.mc.preview.panel.module.pose.PostureKeys.CLEAR_PRE_SELECT_KEY;
import static com.garreza.plus.mc.preview.panel.module.pose.PostureKeys.HIDE_POSTURE_IMAGE_KEY;
import static com.garreza.plus.mc.preview.panel.module.pose.PostureKeys.ITEM_MOVE_CENTER_KEY;
import static com.garreza.plus.mc.preview.panel.module.pose.PostureKeys.UPDATE_SHOW_INFO_KEY;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.datareport.effect.DataReporter;
import com.garreza.plus.mc.preview.business.module.PostureDisplayEvent;
import com.garreza.plus.mc.preview.panel.module.pose.PostureViewModel;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.posture.PostureInfoLegalHelper;
import com.garreza.plus.posture.PostureProvider;
import com.garreza.plus.tab.TabPagerAdapter;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.plus.uimodule.widget.ToastHelper;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkMonitor;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.imageload.ImageStateListener;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class PostureListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PostureRvAdapter";
    private PostureViewModel viewModel;
    private long resourceType;
    /**
     * Every read casts a row's value to PostureInfo, so the values must be PostureInfo objects.
     */
    private List<TabPagerAdapter.TabItem<T>> items = new ArrayList<>();
    /**
     * 载入的ResourceId状态。
     */
    private LongSparseArray<Integer> loadStates = new LongSparseArray<>();

    /**
     * Replaces the rows and forgets icon load results, but keeps pendingSelect, so an earlier
     * selected index still applies to the new list.
     */
    public void setData(List<? extends TabPagerAdapter.TabItem<T>> newList, long resourceType, PostureViewModel viewModel) {
        items.clear();
        loadStates.clear();
        items.addAll(newList);
        this.resourceType = resourceType;
        this.viewModel = viewModel;
        notifyDataSetChanged();
    }

    @Override
    public PostureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context rather than the parent's context.
        return new PostureViewHolder(LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.item_posture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostureViewHolder postureViewHolder = (PostureViewHolder) holder;
        if (items == null || items.size() < position) {
            return;
        }
        TabPagerAdapter.TabItem<T> data = items.get(position);
        if (data == null) {
            return;
        }
        // bind and bindClick receive the position at bind time; the click handler later uses that
        // captured value.
        postureViewHolder.bind((PostureInfo) data.getValue(), position);
        postureViewHolder.bindClick(data.getValue(), position, data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 队列方式实现单选,存储的是当前选中的索引
     */
    private Queue<Integer> pendingSelect = new LinkedList<>();
    /**
     * onBindViewHolder POSITION is changing
     * {@link android.support.v7.widget.RecyclerView#isComputingLayout}
     */
    private Queue<Integer> pendingNotify = new LinkedList<>();


    @android.support.annotation.Nullable
    private PostureImageCallback imageCallback;

    /**
     * Drops the selection and refreshes the formerly selected row so bind hides its selected mark;
     * unlike a second click, nothing is sent to the view model.
     */
    public void processPendingSelect() {
        if (pendingSelect == null) {
            return;
        }
        final Integer preIndex = pendingSelect.peek();
        if (preIndex != null) {
            pendingSelect.clear();
            notifyItemChanged(preIndex);
        }
    }

    public void clear() {
        viewModel = null;
    }

    /**
     * Re-sends the selected row's posture under UPDATE_SHOW_INFO_KEY and restarts its pose timing;
     * does nothing with no selection or an index past the list, and sends null when the row has no
     * value.
     */
    public void notifyShowInfo() {
        if (pendingSelect != null) {
            final Integer selectIndex = pendingSelect.peek();
            if (selectIndex != null && items != null && items.size() > selectIndex) {
                PostureInfo item = (PostureInfo) items.get(selectIndex).getValue();
                if (item != null) {
                    DataReporter.getInstance().reportPoseDuration(2);
                    DataReporter.getInstance().startPose(String.valueOf(item.getResourceId()), item.getName());
                }
                put(UPDATE_SHOW_INFO_KEY, item);
            }
        }
    }

    /**
     * A different current type means another list is shown, so this adapter's selection is
     * dropped.
     */
    public void onResourceTypeChanged(long currentType) {
        if (currentType != resourceType) {
            processPendingSelect();
        }
    }

    /**
     * Replaces the value of the first row whose resource id matches. With autoSelect the row is
     * refreshed now, after any queued rows; otherwise its index waits in pendingNotify, as the log
     * notes the list is still computing.
     */
    public void updateItem(PostureInfo updateInfo, boolean autoSelect) {
        if (updateInfo == null || items == null || items.size() <= 0) {
            return;
        }
        int index = 0;
        for (TabPagerAdapter.TabItem<T> item : items) {
            PostureInfo info = (PostureInfo) item.getValue();
            if (info != null && info.getResourceId() == updateInfo.getResourceId()) {
                item.setValue((T) updateInfo);
                if (autoSelect) {
                    notifyItemChangedSafely(index);
                } else {
                    pendingNotify.add(index);
                    Logger2.info(TAG, "info has update,but recyclerView is computing pos:" + index);
                }
                break;
            }
            index++;
        }
    }

    /**
     * Drains queued rows in arrival order before pos: with pendingNotify holding 2 then 5 and pos
     * 7, rows 2, 5 and 7 are refreshed in that order.
     */
    private void notifyItemChangedSafely(int pos) {
        if (!pendingNotify.isEmpty()) {
            Integer position;
            do {
                position = pendingNotify.poll();
                if (position != null) {
                    notifyItemChanged(position);
                }
            } while (position != null);
        }
        Logger2.info(TAG, "info has update,start notifyItemChanged pos:" + pos);
        notifyItemChanged(pos);
    }

    private void put(String key, Object value) {
        if (viewModel != null) {
            viewModel.put(key, value);
        }
    }

    /**
     * Both bounds are inclusive: start 1 and end 3 take subList(1, 4), giving three entries keyed
     * by the resource id as text. Returns null when end is not below the list size; rows sharing
     * an id keep the last name.
     */
    public HashMap<String, String> getItemNameMap(int start, int end) {
        if (items == null || items.size() <= end) {
            return null;
        }
        List<TabPagerAdapter.TabItem<T>> itemList = items.subList(start, end + 1);
        HashMap<String, String> map = new HashMap<>(itemList.size());
        for (TabPagerAdapter.TabItem<T> item : itemList) {
            PostureInfo info = (PostureInfo) item.getValue();
            map.put(String.valueOf(info.getResourceId()), info.getName());
        }
        return map;
    }

    class PostureViewHolder extends RecyclerView.ViewHolder {
        private FrescoImageView imageView;
        private ImageView refreshIcon;
        private ImageView selectedIcon;
        private AVLoadingIndicatorView loadingView;

        private PostureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_posture);
            loadingView = itemView.findViewById(R.id.iv_loading);
            refreshIcon = itemView.findViewById(R.id.iv_icon_refresh);
            selectedIcon = itemView.findViewById(R.id.iv_icon_sel);
        }

        /**
         * Sets a view description from the resource id and a click listener bound to this row's
         * item and captured position.
         */
        private void bindClick(T item, int position, TabPagerAdapter.TabItem<T> tabItem) {
            if (item != null) {
                PostureInfo postureInfo = (PostureInfo) item;
                ViewDescriptionHelper.setViewDescription(itemView, "Posture_Info_" + postureInfo.getResourceId());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offline with the refresh icon showing, the click only shows a network error
                    // toast.
                    if (!NetworkMonitor.INSTANCE.isConnected() && refreshIcon.getVisibility() == View.VISIBLE) {
                        Context context = AppContextHolder.getInstance().getContext();
                        ToastHelper.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (item != null) {
                        PostureInfo postureInfo = (PostureInfo) item;
                        // An invalid posture has its status reset in the provider, but the click
                        // still carries on.
                        if (!PostureInfoLegalHelper.legalHelper.isValid(postureInfo)) {
                            Logger2.info(TAG, " posture info is invalid!");
                            PostureProvider.getInstance().resetStatus(postureInfo.getResourceId());
                        } else {
                            Logger2.info(TAG, " posture info is valid!");
                        }
                        PoseReporter.reportPose(postureInfo.getName(), postureInfo.getResourceId() + "");
                        // A posture that is not ready is never selected; for download status 2 or
                        // 0 it is reset and the row switches to the loading look at once, while
                        // other statuses change nothing.
                        if (!postureInfo.isReady()) {
                            boolean isFailedOrIdle =
                                    postureInfo.getDownloadStatus() == 2 ||
                                            postureInfo.getDownloadStatus() == 0;
                            if (isFailedOrIdle) {
                                postureInfo.reset();
                                if (refreshIcon != null) {
                                    refreshIcon.setVisibility(View.GONE);
                                    loadingView.setVisibility(View.VISIBLE);
                                    imageView.setAlpha(0.4F);
                                }
                            }
                            return;
                        }
                        // loadStates holds 2 after a failed icon load and 3 after a successful
                        // one, with 1 as the default for ids not yet seen; only 3 gives the clear,
                        // fully opaque image.
                        Integer loadState = loadStates.get(postureInfo.getResourceId(), 1);
                        if (loadState != 3) {
                            if (refreshIcon != null) {
                                refreshIcon.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                imageView.setAlpha(0.4F);
                            }
                        } else {
                            if (refreshIcon != null) {
                                refreshIcon.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                imageView.setAlpha(1F);
                            }
                        }
                    }
                    // pendingSelect holds at most one index, that of the selected row.
                    Integer preIndex = pendingSelect.peek();
                    if (preIndex != null) {
                        // Clicking the selected row deselects it: the queue empties, the posture
                        // image is hidden, the row is redrawn without its mark and the panel is
                        // told nothing is selected.
                        if (position == preIndex) {
                            pendingSelect.poll();
                            put(HIDE_POSTURE_IMAGE_KEY, true);
                            notifyItemChanged(preIndex);
                            PostureInfo postureInfo = (PostureInfo) item;
                            if (postureInfo != null) {
                                PoseReporter.reportDoubleClickPoseCancel(postureInfo.getName(), postureInfo.getResourceId() + "");
                            }
                            notifyBusinessPanel(false);
                            DataReporter.getInstance().reportPoseDuration(6);
                            DataReporter.getInstance().startPose("", "");
                            return;
                        }
                        // Adding before polling swaps the head: with 4 selected and row 7 clicked
                        // the queue goes 4, 7 then 7, and row 4 is redrawn unselected.
                        pendingSelect.add(position);
                        pendingSelect.poll();
                        notifyItemChanged(preIndex);
                    } else {
                        pendingSelect.add(position);
                    }
                    // For a new selection the row is centred, its info and this list's resource
                    // type go to the view model, the row is redrawn with its mark and the panel is
                    // told a posture is selected.
                    put(ITEM_MOVE_CENTER_KEY, position);
                    PostureInfo postureInfo = (PostureInfo) item;
                    if (postureInfo != null) {
                        DataReporter.getInstance().reportPoseDuration(2);
                        DataReporter.getInstance().startPose(String.valueOf(postureInfo.getResourceId()), postureInfo.getName());
                    }
                    put(UPDATE_SHOW_INFO_KEY, item);
                    put(CLEAR_PRE_SELECT_KEY, resourceType);
                    notifyItemChanged(position);
                    PoseReporter.setPostureFromTab(tabItem);
                    notifyBusinessPanel(true);
                }
            });
        }

        /**
         * Posts the selection state through the event center for listeners outside this adapter.
         */
        private void notifyBusinessPanel(boolean selectedState) {
            PostureDisplayEvent postureDisplayEvent = new PostureDisplayEvent(selectedState);
            EventCenter.getInstance().send(postureDisplayEvent);
        }

        private void bind(PostureInfo postureInfo, int position) {
            // Row look from the posture state: status 2 shows the refresh icon, any other
            // not-ready status restarts the posture with reset and shows the spinner, and a ready
            // posture shows the full icon.
            if (!postureInfo.isReady()) {
                if (postureInfo.getDownloadStatus() == 2) {
                    if (refreshIcon != null) {
                        refreshIcon.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        imageView.setAlpha(0.4F);
                    }
                } else {
                    Logger2.info(TAG, String.format(Locale.getDefault(), "start request resource url:%s,type is %d", postureInfo.getFeaturePack(), resourceType));
                    postureInfo.reset();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        refreshIcon.setVisibility(View.GONE);
                        imageView.setAlpha(0.4F);
                    }
                }
            } else {
                if (loadingView != null) {
                    refreshIcon.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    imageView.setAlpha(1F);
                }
            }

            // The selected mark depends only on the head of pendingSelect matching this row's
            // position.
            Integer selectedIndex = pendingSelect.peek();
            if (imageView == null) {
                return;
            }
            if (selectedIcon != null) {
                selectedIcon.setVisibility(selectedIndex != null && selectedIndex == position ? View.VISIBLE : View.GONE);
            }
            // Each bind makes a new callback tied to this holder and posture; the field keeps only
            // the latest one.
            imageCallback = new PostureImageCallback(this, postureInfo, imageView);
            ImageLoaderProvider.instance.getImageLoader()
                    .loadUriIntoViewSized(imageView, postureInfo.getIconUrl(),
                            imageCallback, 0, 0);
        }
    }


    /**
     * Records each icon load result per resource id in loadStates and updates the holder it was
     * made for; the click handler reads these states later.
     */
    class PostureImageCallback implements ImageStateListener {

        private PostureInfo postureInfo;
        private PostureViewHolder holder;
        private FrescoImageView imageView;

        PostureImageCallback(PostureViewHolder holder, PostureInfo info, FrescoImageView imageView) {
            this.imageView = imageView;
            this.holder = holder;
            this.postureInfo = info;
        }

        @Override
        public void onRelease() {
            Logger2.info(TAG, " onRelease " + postureInfo);
        }

        @Override
        public void onStart() {
            Logger2.info(TAG, " onStart this: " + postureInfo);
        }

        @Override
        public void onLoadFailed() {
            // State 2 is stored before the view check, so it is kept even when the holder has no
            // refresh icon.
            loadStates.put(postureInfo.getResourceId(), 2);
            if (holder != null && holder.refreshIcon != null) {
                holder.refreshIcon.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.imageView.setAlpha(0.4F);
            }
        }

        @Override
        public void onSuccess() {
            // The spinner is hidden only when the posture is ready; for a posture that is not
            // ready it stays as bind left it.
            loadStates.put(postureInfo.getResourceId(), 3);
            if (holder != null && holder.loadingView != null && postureInfo != null && postureInfo.isReady()) {
                holder.loadingView.setVisibility(View.GONE);
            }
            Logger2.info(TAG, " onSuccess " + postureInfo);
        }
    }
}
