/*
 * Keeps the per-group expanded flags in the shared mapper's expanded array and reports each change
 * to an optional listener as a flat range of child rows inserted or removed. The public toggles
 * turn a flat view position or a group item into a group position. An optional single-expand pass
 * then collapses the first other expanded group before the target flips. The expanded array and
 * groups share indexes, so they must stay the same length.
 */
package com.garreza.plus.view.fold;

import com.garreza.plus.view.fold.listener.FoldRangeListener;
import com.garreza.plus.view.fold.model.ExpandableListPosition;
import com.garreza.plus.view.fold.model.FoldPositionMapper;
import com.garreza.sweet.common.g.SelectableItem;

/**
 * Tracks and toggles the expanded state of the groups.
 */
public class ExpandManager {

    private FoldRangeListener listener;
    private FoldPositionMapper store;

    private boolean lastGroupHadItems = false;

    public ExpandManager(FoldPositionMapper store, FoldRangeListener listener) {
        this.listener = listener;
        this.store = store;
    }

    private void collapseGroup(ExpandableListPosition position) {
        store.expanded[position.groupPos] = false;

        if (listener != null) {
            // The +1 skips the group's own header row, so the range starts at its first child; for
            // example, a header at flat 4 with 3 items reports start 5 and count 3.
            int positionStart = store.getFlatPositionForGroup(position) + 1;
            listener.onRangeRemoved(positionStart, store.groups.get(position.groupPos).getItemCount());
        }

    }

    private void expandGroup(ExpandableListPosition position) {
        store.expanded[position.groupPos] = true;

        if (listener != null) {
            int positionStart = store.getFlatPositionForGroup(position) + 1;
            listener.onRangeInserted(positionStart, store.groups.get(position.groupPos).getItemCount());
        }
    }

    public boolean isExpanded(SelectableItem item) {
        // indexOf returns -1 for an item not in groups, and the array access then throws.
        final int index = store.groups.indexOf(item);
        return store.expanded[index];
    }

    public boolean isGroupExpanded(int viewPosition) {
        ExpandableListPosition position = store.getPositionForFlat(viewPosition);
        return store.expanded[position.groupPos];
    }


    /**
     *  toggle
     * */
    public boolean toggleGroupAt(int viewPosition, boolean singleExpand) {
        return toggleGroup(store.getPositionForFlat(viewPosition), singleExpand);
    }


    public boolean toggleGroup(SelectableItem group, boolean singleExpand) {
        return toggleGroup(store.getPositionForFlat(store.getFlatPositionOfGroup(group)), singleExpand);
    }

    private boolean toggleGroup(ExpandableListPosition position, boolean singleExpand) {
        // This is read before the single-expand pass, so the returned value is the state before
        // the toggle.
        boolean expanded = store.expanded[position.groupPos];


        if (singleExpand) {
            // Only the first expanded group is examined, because the loop breaks there. The pass
            // records whether that group had children and collapses it unless it is the target.
            for (int i = 0; i < store.expanded.length; i++) {
                boolean expand = store.expanded[i];
                SelectableItem group = store.groups.get(i);
                if (expand) {

                    if (group.getItemCount() > 0) {
                        lastGroupHadItems = true;
                    } else {
                        lastGroupHadItems = false;
                    }

                    if (i != position.groupPos) {
                        this.collapseGroup(store.getPositionForGroupFlat(i));
                    }
                    // 单个展开 如果符合条件，打开空间全部收起后 打开当前选择的
                    // 当且仅当一个展开
                    break;
                }
            }
        }


        if (expanded) {
            collapseGroup(position);
        } else {
            expandGroup(position);
        }

        // Returns true when this call collapsed the group and false when it expanded it.
        return expanded;

    }

    public boolean collapseAll() {
        final int groupCount = store.expanded.length;
        for (int i = 0; i < groupCount; i++) {
            if (store.expanded[i]) {
                this.collapseGroup(store.getPositionForGroupFlat(i));
            }
        }
        return true;
    }

    /**
     * Holds the result from the first expanded group seen by the latest single-expand toggle;
     * other calls leave it unchanged.
     */
    public boolean isLastGroupHadItems() {
        return lastGroupHadItems;
    }

    public boolean hasExpandedGroup() {
        for (int i = 0; i < store.expanded.length; i++) {
            if (store.expanded[i]) {
                return true;
            }
        }

        return false;
    }
}
