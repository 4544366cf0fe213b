/*
 * Drives an expandable list of beauty groups, each a header row with child item rows, binding
 * their views and turning taps into selection, download and effect requests. New lists arrive
 * through applyData, which either merges one changed group into the current list or replaces the
 * whole list and refreshes ResourceStatusManager. Binding reads each item's status from
 * downloadTracker, and icon-load callbacks write state flags back into it through
 * ChildStatusUpdater, so what a row shows depends on both. Group selection lives in
 * selectedGroupId and child selection lives per group in downloadTracker. Taps hand flat row
 * positions from findGroupPosition and findChildPosition to put and putInt under keys such as
 * beauty_move_center and beauty_apply_effect.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.PanelTimeLog;
import com.garreza.plus.mc.preview.panel.module.base.adapter.filter.FilterChildViewHolder;
import com.garreza.plus.mc.preview.panel.module.base.adapter.filter.FilterGroupViewHolder;
import com.garreza.plus.uimodule.view.TwoFaceIcon;
import com.garreza.plus.uimodule.widget.ToastHelper;
import com.garreza.plus.view.fold.ExpandableAdapter;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.g.SelectableItem;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lemon.ltcommon.permission.NetworkMonitor;

import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * 美妆列表适配器
 */

public class BeautyPanelAdapter extends ExpandableAdapter<
        FilterGroupViewHolder, FilterChildViewHolder, FilterGroup> {

    private static final String TAG = "BeautyPanelAdapter";

    private static int sCounter=0;

    /**
     * When true, group rows are drawn disabled and end dots are hidden; setSearchMode collapses
     * every group whenever this changes.
     */
    private boolean searchMode;
    /**
     * Id of the group treated as selected, compared against getGroupId() on every group bind; it
     * is 0 after construction and after clear().
     */
    private long selectedGroupId;
    /**
     * Values 0 and 3 count as full-screen mode, which picks the full-screen drawables, text colors
     * and icon URLs; each new view holder also receives the mode when it is created.
     */
    private int filterMode;
    /**
     * Holds per-item status, per-item state flags and, for each group, the id of its selected
     * child.
     */
    private ResourceStatusManager downloadTracker;
    /**
     * Emptied every time the whole list is replaced.
     */
    private LongSparseArray<Queue<Integer>> pendingPositions;
    /**
     * Bound to the main looper, so the delayed centering posted in scrollToGroupItem runs on the
     * UI thread.
     */
    private Handler mHandler;
    /**
     * Chooses the album layouts and, when true, skips DeepLinkReporter calls and the badge
     * animation.
     */
    private boolean isAlbumMode;


    /**
     * Starts outside search mode with no selected group; the status tracker and the queue map are
     * owned by this adapter.
     */
    public BeautyPanelAdapter(int filterMode, FilterViewModel viewModel,boolean isAlbumMode) {
        super();

        searchMode = false;
        selectedGroupId = 0;

        this.filterMode = filterMode;
        this.viewModel = viewModel;


        this.downloadTracker = new ResourceStatusManager();

        this.pendingPositions = new LongSparseArray<>();
        this.mHandler = new Handler(Looper.getMainLooper());
        this.isAlbumMode=isAlbumMode;
    }

    /**
     * Same path as setItems, but passes true so the status refresh marks the update.
     */
    public void updateData(List<FilterGroup> items){
        applyData(items, true);
    }


    /**
     * Routes the base class's setItems through applyData so the single-group merge also applies to
     * callers of the base API.
     */
    @Override
    public void setItems(List<FilterGroup> items) {
       applyData(items, false);
    }

    /**
     * 更新ui列表
     * @param items 新的列表数据
     * @param needShowUpdate 标记是否显示加上孤标 True显示,false不显示
     */
    private void applyData(List<FilterGroup> items,boolean needShowUpdate)
    {
        // Once a list exists, a list of at most one group is treated as a partial update; the
        // first call always takes the full-replace branch. An empty list while items exist changes
        // nothing.
        if(this.items!=null && items.size()<=1){
            //应该是只有单个组发生变化
            Logger2.info(TAG,"update single data");
            if(items.size()>0){
                FilterGroup newFilterGroup = items.get(0);
                // Every existing group with a matching id is merged and rebound; if no group
                // matches, the incoming group is not added.
                for(FilterGroup oldFilterGroup : this.items){
                    if(oldFilterGroup.getGroupId().equals(newFilterGroup.getGroupId())){
                        mergeGroupSelection(newFilterGroup, oldFilterGroup);

                        downloadTracker.refreshGroup(newFilterGroup, needShowUpdate);
                        notifyDataSetChanged();
                    }
                }
            }
        }else{
            Logger2.info(TAG,"update all data:" + items.size());
            // The caller's list becomes the adapter's list by reference, so later merges change
            // that same list.
            this.items = items;
            pendingPositions.clear();

            // Statuses are refreshed before super.setItems so the rows bound afterwards read the
            // new statuses.
            downloadTracker.updateStatuses(this.items, needShowUpdate);

            super.setItems(this.items);
        }
    }


    //  多个子项时整体替换,否则只追加尚无状态记录的子项
    private void mergeGroupSelection(FilterGroup newFilterGroup, FilterGroup oldFilterGroup) {
        if (newFilterGroup.getItemCount() > 1) {
            oldFilterGroup.getItems().clear();
            oldFilterGroup.getItems().addAll(newFilterGroup.getItems());
        } else {
            for (FilterItem filterItem : newFilterGroup.getItems()) {
                if (!downloadTracker.hasStatus(filterItem.getId())) {
                    oldFilterGroup.getItems().add(filterItem);
                }
            }
        }
    }

    /**
     * 展开id为90001的组并记录其位置
     **/
    void scrollToPrimaryGroup() {
        // The position is a flat row index from findGroupPosition; if the group is already
        // expanded, nothing is selected or recorded.
        int collapsedPosition = findGroupPosition(90001L);

        if (!isGroupExpanded(collapsedPosition)) {
            toggleGroupAt(collapsedPosition);
            selectedGroupId = 90001L;
            viewModel.put("beauty_group_move_position", collapsedPosition);
        }
    }

    /**
     * Existing rows are rebound with the new mode, but holders keep the mode they were given at
     * creation.
     */
    protected void setFilterMode(int FilterMode) {
        this.filterMode = FilterMode;
        notifyDataSetChanged();
    }


    @Override
    public FilterGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Album mode only changes which layout is inflated; the holder type and mode are the same.
        if(isAlbumMode){
            return new FilterGroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_beauty_filter_item, parent, false), filterMode);
        }
        return new FilterGroupViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beauty_filter_item, parent, false), filterMode);
    }

    @Override
    public FilterChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(isAlbumMode){
            return new FilterChildViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_beauty_filter_child_item, parent, false), filterMode);
        }
        return new FilterChildViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beauty_filter_child_item, parent, false), filterMode);

    }

    /**
     * Group selection is recomputed from selectedGroupId on every bind, so setSelected called
     * elsewhere is overwritten at the next bind.
     */
    @Override
    public void bindGroupViewHolder(FilterGroupViewHolder holder, int groupPosition, SelectableItem item) {

        PanelTimeLog.logBegin("onBindGroupViewHolder");


        final FilterGroup filterGroup = (FilterGroup) item;
        setGroupClickListener(holder, groupPosition, filterGroup);

        if (selectedGroupId != filterGroup.getGroupId()) {
            filterGroup.setSelected(false);
        } else {
            filterGroup.setSelected(true);
            //有数值的type才更新美妆滤镜的广播
            if (filterGroup.getDefaultItem().getType() > 0) {
                // This runs on every bind of the selected group, so each rebind sends the group id
                // again while the default item's type is positive.
                put("beauty_apply_effect", filterGroup.getGroupId());
            }
        }


        bindGroupContent(holder , filterGroup);


        PanelTimeLog.logEnd("onBindGroupViewHolder");
        // The group id is used as the row's content description.
        holder.setContentDescriptionText(""+filterGroup.getGroupId());

    }

    private void bindGroupContent(FilterGroupViewHolder holder ,FilterGroup filterGroup ){
        holder.nameText.setText(filterGroup.getDisplayName());

        // The name is set even when there is no default item; only the status update is skipped.
        if(filterGroup.getDefaultItem() != null){
            updateGroupDownloadStatus(holder, filterGroup.getDefaultItem());
        }

        bindGroupItemView(holder,filterGroup , filterGroup.getGroupId());

    }

    /**
     * Maps the item's download status to a holder status: 0 and 1 give 1, 2 gives 4 and 3 gives 5.
     * Any other value leaves the holder as it was.
     */
    private void updateGroupDownloadStatus(FilterGroupViewHolder holder ,FilterItem filterItem){

        if(filterItem.getDownloadStatus() == 1){
            holder.updateStatus(1);
        }else if(filterItem.getDownloadStatus() == 2){
            holder.updateStatus(4);
        }else if(filterItem.getDownloadStatus() == 3){
            holder.updateStatus(5);
        }else if(filterItem.getDownloadStatus() == 0){
            holder.updateStatus(1);
        }

    }

    /**
     * The item's own download status 1, or tracker status 0, forces holder status 1. Tracker
     * status 3 defers to the state flag written by the icon callbacks: flag 5 or 2 gives 5, flag 3
     * gives 3, anything else gives 1. Example: status 3 with flag 2 shows 5. Tracker status 1 or
     * any unlisted value leaves the holder unchanged.
     */
    private void updateChildStatus(FilterChildViewHolder holder ,FilterItem filterItem){
        int itemStatus = downloadTracker.getItemStatus(filterItem);
        Logger2.debug(TAG,String.format(Locale.getDefault(),
                "updateSingleStatus info@%s,id:%d,status %d",
                filterItem.toString(), filterItem.getId(), itemStatus));
        if(filterItem.getDownloadStatus() == 1 || itemStatus == 0){
            holder.updateStatus(1);
        }else if(itemStatus == 2){
            holder.updateStatus(4);
        }else if(itemStatus == 3){
            int stateFlag= downloadTracker.getStateFlag(filterItem.getId());
            if(stateFlag== 5){
                holder.updateStatus(5);
            }else if(stateFlag==3){
                holder.updateStatus(3);
            }
            else if(stateFlag==2){
                holder.updateStatus(5);
            }
            else{
                holder.updateStatus(1);
            }


        }


    }


    /**
     * A tap takes one of two paths. A pinned group, or one whose default item has tracker status
     * 3, is toggled, or jumped to through scrollToGroupItem when it has no children. Any other
     * group whose status is 2 or 0 asks DataProvider to apply its default effect and shows status
     * 1.
     */
    private void setGroupClickListener(final FilterGroupViewHolder holder, final int groupPosition, @NotNull final FilterGroup filterGroup) {

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSpecialGroup(filterGroup.getGroupId()) && filterGroup.getItemCount()>0) {
                    // The badge key is the type of the group's first item, as a string.
                    PanelBadgeManager.getInstance().clear(String.valueOf(filterGroup.getItems().get(0).getType()));
                    holder.setAnimatorActive(false);
                }


                FilterItem filterItem=filterGroup.getDefaultItem();
                int itemStatus = downloadTracker.getItemStatus(filterItem);

                if(filterGroup.isPinned()||itemStatus==3){

                    // The lookup is given the default item's id, which findGroupPosition compares
                    // with group ids.
                    final int collapsedPosition = findGroupPosition(filterItem.getId());
                    if (filterGroup.getItemCount() > 0) {
                        selectedGroupId = filterGroup.getGroupId();
                        // An expanded group is collapsed, marked selected and centered. A
                        // collapsed group is expanded, its header is unselected, its row is
                        // reported and its previously selected child, or 0 if none, is applied
                        // again.
                        if (isGroupExpanded(collapsedPosition)) {
                            toggleGroupAt(collapsedPosition);
                            filterGroup.setSelected(true);
                            putInt("beauty_move_center", collapsedPosition);
                        } else {
                            toggleGroupAt(collapsedPosition);
                            filterGroup.setSelected(false);
                            put("beauty_group_move_position", findGroupPosition(filterGroup.getGroupId()));
                            long selectedIdOrZero = downloadTracker.getSelectedIdOrZero(filterGroup.getGroupId());
                            put("beauty_apply_effect",selectedIdOrZero);
                            if(!isAlbumMode){
                                // Only the child whose id equals the stored selected id is
                                // reported; with 0, nothing is reported unless an item has id 0.
                                for (FilterItem filterItem1 : filterGroup.getItems()) {
                                    if (selectedIdOrZero == filterItem1.getId()) {
                                        DeepLinkReporter.reportLooksByType(filterGroup.getItems().get(0).getType(), selectedIdOrZero, filterItem1.getRemarkName(), false);
                                    }
                                }
                            }

                        }
                        notifyDataSetChanged();
                    } else {
                        // A group with no children has nothing to expand, so the tap selects it
                        // and moves to it instead.
                        scrollToGroupItem(filterGroup, collapsedPosition);
                    }
                }else{
                    if (itemStatus == 2 || itemStatus==0) {
                        DataProvider.getInstance().applyEffect(filterItem.getId());
                        holder.updateStatus(1);
                    }

                    if(!isAlbumMode){
                        DeepLinkReporter.reportLooksByType(filterGroup.getDefaultItem().getType(),filterGroup.getGroupId(),filterGroup.getDefaultItem().getRemarkName(),false);
                    }



                }



            }
        });
    }

    /**
     * lastPos is read before selectedGroupId changes. A tap on the group that is already selected
     * returns early, so it is neither reselected nor reported again.
     */
    private void scrollToGroupItem(@NotNull final FilterGroup filterGroup, final int collapsedPosition) {
        int lastPos = findGroupPosition(selectedGroupId);
        if (selectedGroupId == filterGroup.getGroupId()) {
            return;
        }

        //这里是组的跳转逻辑
        if (isGroupExpanded(lastPos)) {
            int fixDelta = 0;
            //先判断items.size()&lastPos有效性
            if (items.size() > lastPos) {
                FilterGroup lastGroup = items.get(lastPos);
                if (lastGroup != null) {
                    fixDelta = lastGroup.getItemCount();
                }

                if (collapsedPosition <= lastPos) {
                    fixDelta = 0;
                }
            }

            // Example: previous group at row 2 with 4 children, target at row 9. After collapseAll
            // the target sits at 9 - 4 = 5. If the target is at row 2 or less, no shift is
            // applied.
            final int delta = collapsedPosition - fixDelta;
            collapseAll();
            notifyDataSetChanged();
            // The centering value is posted 100 ms later on the main thread, after the collapse
            // and rebind have been requested.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    putInt("beauty_move_center", delta);
                }
            }, 100);
        } else {
            // No previous group is expanded, so positions do not shift and the index is sent at
            // once.
            putInt("beauty_move_center", collapsedPosition);
        }

        filterGroup.setSelected(true);
        selectedGroupId = filterGroup.getGroupId();
        notifyDataSetChanged();
        // The group id itself is sent as the effect to apply.
        put("beauty_apply_effect", filterGroup.getGroupId());

        if(!isAlbumMode){
            // Without effect info nothing is reported. The look counts as official when its remark
            // name is null.
            if(filterGroup.getDefaultItem().getEffectInfo() == null){
                return;
            }
            boolean isOfficial = filterGroup.getDefaultItem().getEffectInfo().getRemarkName() == null;
            DeepLinkReporter.reportLooksByType(filterGroup.getDefaultItem().getType(),filterGroup.getGroupId(), filterGroup.getDefaultItem().getEffectInfo().getRemarkName(), isOfficial);

        }

    }


    /**
     * Blocks a child tap only when the device is offline and the holder's refresh icon is visible;
     * the toast uses the application context. Returning true tells the caller to stop.
     */
    private boolean handleNetworkError(FilterChildViewHolder holder) {

        if (!NetworkMonitor.INSTANCE.isConnected() && holder.refreshIcon.getVisibility() == View.VISIBLE) {
            Context mContext = AppContextHolder.getInstance().getContext();
            ToastHelper.makeText(mContext, mContext.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    @Override
    public void bindChildViewHolder(FilterChildViewHolder holder,final int groupPosition, SelectableItem item,final int childPosition) {
        PanelTimeLog.logBegin("onBindChildViewHolder");

        final FilterGroup filterGroup = (FilterGroup) item;
        FilterItem filterItem = filterGroup.getItems().get(childPosition);

        setChildClickListener(holder, groupPosition, filterItem, filterGroup);
        bindChildContent(holder ,groupPosition ,  filterItem);

        // The last child of any group other than 206 shows the end dot, except in search mode;
        // every other child hides it.
        if(childPosition == item.getItemCount() -1 && filterGroup.getGroupId() != 206){
            //调节无分割线
            holder.updateEndDot(filterMode== 0 || filterMode == 3, searchMode? View.GONE:View.VISIBLE);
        }else{
            holder.updateEndDot(filterMode== 0 || filterMode == 3, View.GONE);
        }



        PanelTimeLog.logEnd("onBindChildViewHolder");
        // The child's id is used as the row's content description.
        holder.setContentDescriptionText(""+filterItem.getId());

    }


    /**
     * The status is set before the icon loads, so the load callbacks can replace it with their own
     * result.
     */
    private void bindChildContent(FilterChildViewHolder holder,final int position ,FilterItem filterItem){
        holder.nameText.setText(filterItem.getDisplayName());
        updateChildStatus(holder , filterItem);
        bindChildItemView(holder, filterItem);

    }


    private void bindChildItemView(final FilterChildViewHolder holder,
                                   final FilterItem item) {

        // The tag holds the id last bound to this icon. The icon is cleared only when a recycled
        // holder now shows a different item, so rebinding the same item keeps its loaded image.
        Object itemId = holder.icon.getTag(R.id.filter_id_key);

        if (null == itemId || (long) itemId != item.getId()) {
            holder.icon.clear();
        }

        holder.icon.setTag(R.id.filter_id_key, item.getId());

        //isFullScreenMode是不是全屏
        final int type = item.getType();
        boolean isFullScreenMode = filterMode == 0 || filterMode == 3;
        if (isFullScreenMode) {
            // Type 4 items get their own background and are never highlighted, whether selected or
            // not.
            if (type == 4) {
                holder.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
                holder.icon.setHighlighted(false);
                holder.icon.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
            } else {
                holder.setBackgroundResource(R.drawable.filter_item_fullscreen_bg);
                holder.icon.setHighlighted(item.isSelected());
            }
            if (item.isSelected()) {
                holder.setTextColor(Color.WHITE);
                holder.icon.setSelected(true);
            } else {
                //全屏模式下，不需要变化的背景，直接显示全屏模式下的selector
                holder.icon.setSelected(false);
                holder.setTextColor(Color.parseColor("#4cffffff"));
            }
        } else {
            if (item.isSelected()) {
                holder.icon.setSelected(true);
            } else {
                holder.icon.setSelected(false);
            }
            if (type == 4) {
                holder.icon.setHighlighted(false);
                holder.icon.setBackgroundResource(R.drawable.filter_item_child_bg);
            } else {
                holder.icon.setHighlighted(item.isSelected());
                holder.setBackgroundResource(R.drawable.filter_item_child_bg);
            }
            holder.setTextColor(Color.parseColor("#777777"));
        }

        // Captures this holder so that icon callbacks update both the tracker and this row.
        final ChildStatusUpdater statusUpdater = new ChildStatusUpdater(holder);

        holder.icon.loadUrls(
                isFullScreenMode ? item.getIconFullUrl() : item.getIconUrl(),
                isFullScreenMode ? item.getIconSelFullUrl() : item.getIconSelUrl(),
                new TwoFaceIcon.LoadCallback() {

                    // A successful load sets flag 5 when the item's download status is 3,
                    // otherwise 2. A failed load sets 3 only for non-local items; local items keep
                    // their current flag.
                    @Override
                    public void onNormalLoadSuccess() {
                        if(item.getDownloadStatus() == 3){
                            statusUpdater.setItemStatus(item.getId(), 5);
                        }else{
                            statusUpdater.setItemStatus(item.getId(), 2);
                        }
                    }

                    @Override
                    public void onNormalLoadFailed() {
                        if (!item.isLocal()) {
                            statusUpdater.setItemStatus(item.getId(), 3);
                        }
                    }

                    @Override
                    public void onSelectedLoadSuccess() {
                        if(item.getDownloadStatus() == 3){
                            statusUpdater.setItemStatus(item.getId(), 5);
                        }else{

                            statusUpdater.setItemStatus(item.getId(), 2);
                        }
                    }

                    @Override
                    public void onSelectedLoadFailed() {
                        if (!item.isLocal()) {
                           statusUpdater.setItemStatus(item.getId(), 3);
                        }
                    }

                }

        );
    }


    private void  setChildClickListener(final FilterChildViewHolder holder, final int groupPosition, @NotNull final FilterItem item,FilterGroup filterGroup) {

        // Child selection is recomputed on every bind from the selected id stored for the group in
        // downloadTracker.
        if (item.getId() != downloadTracker.getSelectedIdOrZero(filterGroup.getGroupId())) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handleNetworkError(holder)) {
                    Logger2.info(TAG, "network is disconnect,so nothing to do");
                    return;
                }

                // Items whose effect resource id is 60006 always take the download path, even at
                // status 3, and the flag is passed to the download call.
                boolean isHolix = item.getEffectInfo() != null && item.getEffectInfo().getResourceId() == 60006L;
                int itemStatus = downloadTracker.getItemStatus(item);
                if (itemStatus == 3 && !isHolix ) {
                    // Both positions are flat rows, and only the rows for the old and new
                    // selection are refreshed. If the old id is not a child of this group,
                    // findChildPosition returns the group's own row, so the header is rebound
                    // instead. Example: group at row 3, child at index 1 gives row 5.
                    int oldSelectId = findChildPosition(filterGroup, downloadTracker.getSelectedIdOrZero(filterGroup.getGroupId()));
                    downloadTracker.setSelectedId(filterGroup.getGroupId(), item.getId());


                    notifyItemChanged(oldSelectId);
                    item.setSelected(true);
                    int newSelectId = findChildPosition(filterGroup, item.getId());
                    notifyItemChanged(newSelectId);

                    putInt("beauty_move_center", newSelectId);
                    put("beauty_apply_effect", item.getId());
                    if(!isAlbumMode){
                        DeepLinkReporter.reportLooksByType(item.getType(),item.getId(),item.getRemarkName(),false);

                    }


                } else if (itemStatus == 2  || itemStatus==0 || isHolix) {
                    // Status 2 or 0, or the 60006 case, starts a download and shows status 1 until
                    // the tracker reports otherwise.
                    DataProvider.getInstance().downloadEffectIfNeeded(item.getId(), isHolix);
                    holder.updateStatus(1);
                }
            }
        });
    }


    /**
     * The caller passes the group id as currentUnSelectedId; for the types checked below it is
     * replaced by the type before the icon lookup.
     */
    private  void bindGroupItemView(final FilterGroupViewHolder holder, final FilterGroup filterGroup ,Long currentUnSelectedId) {

        Object itemId = holder.icon.getTag(R.id.filter_id_key);

        if (null == itemId || (long) itemId != filterGroup.getGroupId()) {
            holder.icon.clear();
        }
        holder.icon.setTag(R.id.filter_id_key, filterGroup.getGroupId());

        boolean isFullScreenMode = filterMode == 0 || filterMode == 3;

        holder.updateStartDot(isFullScreenMode, View.GONE);

        // An expanded group with children shows arrow icons and the start dot, except for group
        // 201 or in search mode, and returns before the rest of the setup.
        if (isExpanded(filterGroup) && (filterGroup.getItemCount()>0)) {
            holder.nameText.setTextColor(isFullScreenMode ? Color.WHITE : Color.parseColor("#777777"));
            holder.setSelectedBgVisible(false);//去掉下载中的动画效果;

            holder.icon.setSelected(true);

            int iconResourceId = BeautyItemFactory.getIconResource(currentUnSelectedId,isFullScreenMode);
            holder.icon.setResIds(iconResourceId,isFullScreenMode ? R.drawable.ic_makeups_arrow_w_s : R.drawable.ic_makeups_arrow_s);

            holder.showResourceReady();

            if(currentUnSelectedId != 201 && !searchMode){
                holder.updateStartDot(isFullScreenMode, View.VISIBLE);
            }else{
                holder.updateStartDot(isFullScreenMode, View.GONE);
            }

            holder.setAnimatorActive(false);
            return;
        }


        //搜索模式下滤镜效果列表,原本图标不需要展示问题
        if (searchMode) {
            holder.showDisabled(filterGroup.getGroupId(),isFullScreenMode);
            holder.setSelectedBgVisible(false);//去掉下载中的动画效果;
            return;
        }

        holder.resetEnabled();



        if(filterGroup.isSelected()){
            holder.nameText.setTextColor(isFullScreenMode ? Color.WHITE : Color.parseColor("#777777"));
        }else{
            holder.nameText.setTextColor(Color.parseColor(isFullScreenMode ? "#4cffffff" : "#777777"));
        }

        // The icon is selected only in full-screen mode, and only when the group is both marked
        // selected and equal to selectedGroupId.
        holder.icon.setSelected(isFullScreenMode && filterGroup.isSelected()&&filterGroup.getGroupId()==selectedGroupId);
        holder.updateStartDot(isFullScreenMode, View.GONE);
        // The selected background appears only outside full-screen mode and only for the selected
        // group.
        holder.setSelectedBgVisible(isFullScreenMode || !filterGroup.isSelected() ? false : true);


        // For these four default-item types the icon is chosen by type rather than by group id.
        if(filterGroup.getDefaultItem().getType() == 3 || filterGroup.getDefaultItem().getType() == 18 || filterGroup.getDefaultItem().getType() == 14 ||filterGroup.getDefaultItem().getType() == 17){
                currentUnSelectedId = (long) filterGroup.getDefaultItem().getType();
        }
        int iconResourceId = BeautyItemFactory.getIconResource(currentUnSelectedId,isFullScreenMode);
        holder.icon.setResIds(iconResourceId,iconResourceId);

        holder.showResourceReady();




        // Only special groups with items, outside album mode, run the badge animation, driven by
        // the first item's type.
        if (isSpecialGroup(filterGroup.getGroupId())) {
            if (filterGroup.getItemCount()>0 && !isAlbumMode) {
                holder.setAnimatorActive(PanelBadgeManager.getInstance().isBadgeShown(filterGroup.getItems().get(0).getType()));
            } else {
                holder.setAnimatorActive(false);
            }
        } else {
            holder.setAnimatorActive(false);
        }
    }


    /**
     * Returns early only when staying out of search mode. Entering, leaving or re-entering it
     * always collapses all groups and rebinds; true followed by true still collapses.
     */
    public void setSearchMode(boolean searchMode) {

        if (this.searchMode == searchMode && !searchMode) {
            return;
        }
        this.searchMode = searchMode;

        collapseAll();
        notifyDataSetChanged();
    }


    /**
     * Counts flat rows before the group: each earlier group adds 1, plus its children when
     * expanded. Example: A expanded with 3 children, then B, then C gives C at 1+3+1 = 5. The
     * expansion check uses that group's flat row. An id that is not found returns the total row
     * count.
     */
    private int findGroupPosition(long id) {
        final List<FilterGroup> items = this.items;

        int distance = 0;

        for (int i = 0; i < items.size(); i++) {
            FilterGroup group = items.get(i);

            if (id == group.getGroupId()) {
                break;
            }
            if (group.getItemCount() > 0 && isGroupExpanded(distance)) {
                distance += group.getItemCount();
            }
            distance += 1;
        }

        return distance;
    }

    /**
     * A null parent gives the row after the selected group. A found child gives the group row plus
     * index plus 1; example: group at 5, index 2 gives 8. If no child matches, the group row is
     * returned.
     */
    private int findChildPosition(FilterGroup parent, long id) {
        if (parent == null) {
            return findGroupPosition(selectedGroupId) + 1;
        } else {
            int distance = findGroupPosition(parent.getGroupId());
            for (int i = 0; i < parent.getItemCount(); i++) {

                if (id != parent.getItems().get(i).getId()) {
                    continue;
                }

                return i + distance + 1;
            }
            return distance;
        }
    }

    /**
     * Selection and tracked statuses are reset before the base clears its items.
     */
    @Override
    public void clear() {
        selectedGroupId = 0;
        downloadTracker.clear();
        super.clear();
    }


    /**
     * Membership test for the seven group ids that get badge clearing and the badge animation.
     */
    private boolean isSpecialGroup(long groupId) {
        return groupId == 90001L
                || groupId == 201L
                || groupId == 203L
                || groupId == 204L
                || groupId == 206L
                || groupId == 205L
                || groupId == 202L;
    }




    /**
     * Writes a load result to the tracker and shows it on the captured holder.
     */
    private final class ChildStatusUpdater {

        private FilterChildViewHolder childHolder;

        public ChildStatusUpdater(FilterChildViewHolder holder){
            this.childHolder = holder;
        }

        public void setItemStatus(long itemId, int status){

            if(downloadTracker != null){
                downloadTracker.setStateFlag(itemId, status);

                // Tracker status 3 with flag 2 is shown as 5, which matches the flag-2 mapping in
                // updateChildStatus, so the row looks the same before and after a rebind.
                if(downloadTracker.getStatusOrZero(itemId) == 3
                        && status == 2){
                    this.childHolder.updateStatus(5);
                }else{
                    childHolder.updateStatus(status);
                }

            }

        }

    }
}
