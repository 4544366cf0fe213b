/*
 * A RecyclerView adapter that shows groups with foldable children, handing row layout to the
 * position mapper and open state to an ExpandManager rebuilt on each applyItems call. Rows are
 * typed 1 for a child and 2 for a group header, and subclasses create and bind both kinds. A
 * header click or a toggle call goes to the manager, which calls back onRangeInserted or
 * onRangeRemoved here. Those callbacks become RecyclerView notify calls and group listener events.
 * Open state can be saved to and restored from a Bundle as the mapper's flag array.
 */
package com.garreza.plus.view.fold;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garreza.plus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.plus.view.fold.holder.FoldPlainViewHolder;
import com.garreza.plus.view.fold.holder.FoldViewHolder;
import com.garreza.plus.view.fold.listener.FoldClickListener;
import com.garreza.plus.view.fold.listener.FoldGroupListener;
import com.garreza.plus.view.fold.listener.FoldRangeListener;
import com.garreza.plus.view.fold.model.ExpandableListPosition;
import com.garreza.plus.view.fold.model.FoldPositionMapper;
import com.garreza.sweet.common.g.SelectableItem;

import java.util.List;

/**
 * 可扩展列表适配器
 */
public abstract class ExpandableAdapter<
        GVH extends FoldViewHolder,
        CVH extends FoldPlainViewHolder,
        T extends SelectableItem>
        extends BasePanelAdapter<T, RecyclerView.ViewHolder>
        implements FoldRangeListener, FoldClickListener {


    private static final String EXPAND_STATE_KEY = "adapter_expand_state_map";


    private ExpandManager expandManager;
    private FoldPositionMapper groups;

    private FoldClickListener itemClickListener;
    private FoldGroupListener groupListener;

    /**
     * True by default, so opening a group closes the open one unless setSingleExpand(false) is
     * called.
     */
    private boolean expandExclusive = true;


    /**
     * Constructs the item groups for passed in items
     *
     * @param items Contains top level collection of items.
     */
    @Override
    protected void applyItems(List<T> items) {
        // 清理扩展过的状态
        groups = new FoldPositionMapper(items);
        // The manager gets this adapter as its range listener, so every toggle it performs reaches
        // the notify methods below.
        expandManager = new ExpandManager(groups, this);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The values come from getItemViewType, which reads the mapper's row type; any value other
        // than 1 or 2 throws.
        switch (viewType) {
            // 子节点
            case 1: {
                return onCreateChildViewHolder(parent, viewType);
            }
            // 分组
            case 2: {
                GVH holder = onCreateGroupViewHolder(parent, viewType);
                // Only group headers get the adapter as click listener, so header clicks reach
                // onItemClick and toggle the group.
                holder.setClickListener(this);
                return holder;
            }
        }

        throw new IllegalArgumentException("viewType is not valid");
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The mapper turns the flat row into group index, child index and row type, and a header
        // and its children resolve to the same group object.
        ExpandableListPosition expandPosition = groups.getPositionForFlat(position);
        SelectableItem group = groups.getGroupOfPosition(expandPosition);

        switch (expandPosition.type) {
            // 子节点
            case 1: {

                CVH childHolder = (CVH) holder;
                bindChildViewHolder(childHolder, position,  group, expandPosition.childPos);

                break;
            }

            // 分组
            case 2: {
                GVH groupHolder = (GVH) holder;
                bindGroupViewHolder(groupHolder, position, group);

                // The holder hook is called on every bind, so a recycled header always matches its
                // group's current state.
                if (isExpanded(group)) {
                    groupHolder.onBindItem();
                } else {
                    groupHolder.onRecycleItem();
                }

                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero until applyItems has run, so RecyclerView asks for no rows or types before the
        // mapper exists.
        return (groups == null) ? 0 : groups.getFlatCount();
    }

    @Override
    public int getItemViewType(int position) {
        return groups.getPositionForFlat(position).type;
    }


    /**
     * 创建分组的ViewHolder
     */
    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定分组的ViewHolder
     */
    @SuppressWarnings("NullableProblems")
    public abstract void bindGroupViewHolder(GVH holder, int flatPosition,  SelectableItem group);


    /**
     * 绑定子节点的ViewHolder
     */
    public abstract void bindChildViewHolder(CVH holder, int flatPosition,  SelectableItem group,  int childIndex);

    /**
     * 创建子节点的ViewHolder
     */
    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);


    @Override
    public boolean onItemClick(int position) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }

        // The outside listener is told first, and the value returned is the group's state before
        // the toggle.
        return expandManager.toggleGroupAt(position, expandExclusive);
    }

    @Override
    public void onRangeInserted(int insertPosition, int itemCount) {

        // insertPosition is one past the header, so this refreshes the header row itself, even
        // when the group has no children to insert.
        notifyItemChanged(insertPosition - 1);

        if (itemCount > 0) {

            // 根据打开数量刷新
            notifyItemRangeInserted(insertPosition, itemCount);

            if (groupListener != null) {
                // 展开分组监听
                int groupPosition = groups.getPositionForFlat(insertPosition).groupPos;
                // The first inserted row is a child of the expanded group, so its group index
                // picks that group from the list.
                groupListener.onGroupExpanded(getGroupList().get(groupPosition));
            }
        }

    }

    @Override
    public void onRangeRemoved(int positionStart, int itemCount) {
        // As with insertion, this refreshes the header row just above the removed range, even for
        // a group with no children.
        notifyItemChanged(positionStart - 1);

        if (itemCount > 0) {

            // 根据移除数量刷新
            notifyItemRangeRemoved(positionStart, itemCount);

            if (groupListener != null) {
                // 收起分组监听
                int groupPosition = groups.getPositionForFlat(positionStart - 1).groupPos;
                // The header row is looked up here rather than the removed child rows.
                groupListener.onGroupCollapsed(getGroupList().get(groupPosition));
            }
        }

    }

    public boolean isExpanded(SelectableItem group) {
        return expandManager.isExpanded(group);
    }

    public boolean isGroupExpanded(int position) {
        return expandManager.isGroupExpanded(position);
    }

    /**
     * 保存收层的打开状态
     * */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the mapper's flag array as it is, one entry per group index, so groups must
        // already be set.
        savedInstanceState.putBooleanArray(EXPAND_STATE_KEY, groups.expanded);
    }
    /**
     * 恢复收层的打开状态
     * */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey(EXPAND_STATE_KEY)) {
            // Replaces every flag at once and redraws all rows; the saved array is indexed by
            // group, so it matches only the same group order.
            groups.expanded = savedInstanceState.getBooleanArray(EXPAND_STATE_KEY);
            notifyDataSetChanged();
        }
    }


    /**
     * 获取分组列表
     * */
    public List<? extends SelectableItem> getGroupList() {
        return groups.groups;
    }

    /**
     * 切换指定位置的分组
     */
    public boolean toggleGroupAt(int position) {
        // Returns false before applyItems has created the manager.
        if (expandManager == null) return false;
        return expandManager.toggleGroupAt(position, expandExclusive);
    }

    /**
     * 切换指定分组
     */
    public boolean toggleGroup(SelectableItem group) {
        return expandManager.toggleGroup(group, expandExclusive);
    }

    /**
     * 收起全部
     */
    public boolean collapseAll() {
        if (expandManager == null) return false;
        return expandManager.collapseAll();
    }


    /**
     * set true 则互斥
     * set false 则非互斥
     */
    public void setSingleExpand(boolean singleExpand) {
        expandExclusive = singleExpand;
    }


    public void setItemClickListener(FoldClickListener l) {
        itemClickListener = l;
    }

    /**
     * 设置分组展开收起监听器
     */
    public void setGroupListener(FoldGroupListener listener) {
        groupListener = listener;
    }


    public void notifyGroupChanged(SelectableItem changedGroup) {
        // childCount actually holds the group's header row, and its children follow it, so a
        // header at row 2 with 3 children refreshes rows 3 to 5.
        int childCount = groups.getFlatPositionOfGroup(changedGroup);
        int range = changedGroup.getItemCount();

        // partial change
        notifyItemRangeChanged(childCount + 1, range);
    }


    /**
     * 刷新全部分组
     */
    @SuppressWarnings("unchecked")
    public void removeAllGroupItems() {
        // Only each group's header row is refreshed; nothing is removed and no child row is
        // notified.
        List<T> groups = (List<T>) getGroupList();
        for (T group : groups) {
            int childCount = this.groups.getFlatPositionOfGroup(group);
            this.notifyItemChanged(childCount);
        }
    }


    /**
     * 刷新选中的分组
     */
    public void removeSelectedGroupItems() {
        @SuppressWarnings("unchecked")
        List<T> groups = (List<T>) getGroupList();
        for (T group : groups) {
            // Works like removeAllGroupItems, but only for groups whose isSelected is true.
            if (group.isSelected()) {
                int childCount = this.groups.getFlatPositionOfGroup(group);
                notifyItemChanged(childCount);
            }
        }
    }


    /**
     * 有展开
     * */
    public boolean hasExpandedGroup() {
        // True when any group's flag is set in the manager.
        return expandManager.hasExpandedGroup();
    }

}
