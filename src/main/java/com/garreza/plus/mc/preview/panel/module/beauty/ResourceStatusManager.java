/*
 * Caches per-item download statuses, per-group selected item ids and per-group state flags in
 * three LongSparseArray maps keyed by long ids. refreshGroup and updateStatuses copy each item's
 * status from FilterGroup objects and choose a default selection through applyDefaultSelection.
 * The getters return 0, or 1 for state flags, when nothing is stored, and clear empties all three
 * maps at once.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.util.LongSparseArray;

import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ResourceStatusManager {
    private final static String TAG = "ResourceStatus";

    /**
     * Keyed by item id; a later update for the same id overwrites the earlier status.
     */
    private LongSparseArray<Integer> downloadStatuses;
    /**
     * Keyed by group id and holding the chosen item id; a getter result of 0 means no selection is
     * stored.
     */
    private LongSparseArray<Long> selectedIds;
    // per-group state flag, 1 when not set
    private LongSparseArray<Integer> stateFlags;
    static boolean initialized = true;

    public ResourceStatusManager() {
        downloadStatuses = new LongSparseArray<>();
        selectedIds = new LongSparseArray<>();
        stateFlags = new LongSparseArray<>();
    }

    /**
     * Null items are ignored, so a group with no default item still has its other items recorded.
     */
    private void updateItemStatus(FilterItem item) {
        if (item == null) {
            return;
        }
        Logger2.i(TAG, String.format(Locale.getDefault(), "updateSingleStatus id %d,update status %d", item.getId(), item.getDownloadStatus()));
        downloadStatuses.put(item.getId(), item.getDownloadStatus());
    }

    /**
     * Items are recorded only when the group reports at least one item; the default item is
     * recorded either way.
     */
    void refreshGroup(FilterGroup group, boolean isLowQuality) {
        updateItemStatus(group.getDefaultItem());
        if (group.getItemCount() > 0) {
            for (FilterItem item : group.getItems()) {
                updateItemStatus(item);
            }
            applyDefaultSelection(group, isLowQuality);
        }
    }

    int getItemStatus(FilterItem item) {
        if (item == null) return 0;
        return downloadStatuses.get(item.getId(), 0);
    }

    /**
     * Tells a missing entry apart from a stored status of 0, which getStatusOrZero cannot do.
     */
    boolean hasStatus(long id) {
        return downloadStatuses.get(id) != null;
    }

    int getStatusOrZero(long id) {
        return downloadStatuses.get(id, 0);
    }

    long getSelectedIdOrZero(long id) {
        return selectedIds.get(id, 0L);
    }

    void setSelectedId(long groupId, long itemId) {
        selectedIds.put(groupId, itemId);
    }

    /**
     * Unlike refreshGroup, this picks the default selection before recording item statuses; the
     * selection reads only ids, isNone flags and stored selections, not statuses, so the order
     * does not change the result.
     */
    void updateStatuses(@NotNull List<FilterGroup> groups, boolean isLowQuality) {
        for (FilterGroup group : groups) {
            updateItemStatus(group.getDefaultItem());
            if (group.getItemCount() > 0) {
                applyDefaultSelection(group, isLowQuality);
                for (FilterItem filterItem : group.getItems()) {
                    updateItemStatus(filterItem);
                }
            }
        }
    }

    public void setStateFlag(long groupId, int stateFlag) {
        stateFlags.put(groupId, stateFlag);
    }

    int getStateFlag(long groupId) {
        return stateFlags.get(groupId, 1);
    }

    /**
     * With isNormal false, selects the item whose id equals the id DefaultItemProvider returns for
     * the group's type, and leaves the selection untouched when no item matches. With isNormal
     * true, group 90001 gets its first item unless a positive id is already stored, then any item
     * reporting isNone overrides it, the last one winning: for items with ids 5 and 7, where only
     * 7 reports isNone, 7 ends up selected.
     */
    private void applyDefaultSelection(FilterGroup group, boolean isNormal) {
        int defaultSelectedType;

        // maps the group id to the type of its default item
        switch ((int) group.getGroupId().longValue()) {
            case 90001:
                defaultSelectedType = 4;
                break;
            case 201:
                defaultSelectedType = 6;
                break;
            case 202:
                defaultSelectedType = 9;
                break;
            case 203:
                defaultSelectedType = 7;
                break;
            case 204:
                defaultSelectedType = 8;
                break;
            case 205:
                defaultSelectedType = 10;
                break;
            case 206:
                defaultSelectedType = 19;
                break;
            default:
                defaultSelectedType = 0;
        }
        if (!isNormal) {
            Long defaultItemId = DefaultItemProvider.getInstance().findIdByType(defaultSelectedType);
            for (int i = 0; i < group.getItems().size(); i++) {
                if (group.getItems().get(i).getId() == defaultItemId) {
                    selectedIds.put(group.getGroupId(), defaultItemId);
                    return;
                }
            }
        } else {
            if (defaultSelectedType == 4) {
                if (group.getItems() != null && group.getItems().size() > 0) {
                    FilterItem defaultFilterItem = group.getItems().get(0);
                    if (selectedIds.get(group.getGroupId(), 0L) <= 0) {
                        selectedIds.put(group.getGroupId(), defaultFilterItem.getId());
                    }
                }else {
                    selectedIds.put(group.getGroupId(), 0L);
                }
            }
            if (group.getItems() != null){
                for (FilterItem item : group.getItems()) {
                    if (item.isNone()) {
                        selectedIds.put(group.getGroupId(), item.getId());
                    }
                }
            }
        }
    }

    protected void clear() {
        downloadStatuses.clear();
        selectedIds.clear();
        stateFlags.clear();
    }
}
