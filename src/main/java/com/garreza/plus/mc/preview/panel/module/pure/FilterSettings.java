/*
 * Holds process-wide filter settings in a lazily created singleton. Callers set a mode (normal or
 * pure). A group id is kept in KeyValueStore under "user_filter_group_id", and a filter-applied
 * flag is kept only in memory. The group id is read once at construction and written back on each
 * change, so it outlives the process while mode and flag start fresh.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import com.garreza.plus.config.FeatureConfig;
import com.garreza.sweet.common.storage.KeyValueStore;

public class FilterSettings implements FilterSettingsSource {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PURE = 1;

    private static final int INVALID_GROUP_ID = -1;
    private static final int DEFAULT_GROUP_ID = 3;

    private int state = MODE_NORMAL;
    private int groupId;
    private boolean filterApplied = false;

    private FilterSettings() {
        // Falls back to DEFAULT_GROUP_ID when nothing has been stored under the key yet.
        this.groupId = KeyValueStore.getInstance().getInt("user_filter_group_id", DEFAULT_GROUP_ID);
    }

    public static FilterSettings getInstance() {
        return FilterSettings.InstanceHolder.INSTANCE;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean isPureMode() {
        return state == MODE_PURE;
    }

    private int getGroupId() {
        return groupId;
    }

    @Override
    public void setDefaultGroup() {
        groupId = DEFAULT_GROUP_ID;
        saveGroupId();
    }

    @Override
    public void setPureGroup() {
        groupId = 10;
        saveGroupId();
    }

    private void saveGroupId() {
        KeyValueStore.getInstance().setInt("user_filter_group_id", groupId);
    }

    @Deprecated
    @Override
    public boolean isPureGroupActive() {
        // True only when the stored group is 10 and FeatureConfig reports the feature enabled;
        // either condition alone gives false.
        boolean isPureGroupSelected = (getGroupId() == 10);

        boolean isPureGroupActive = FeatureConfig.getInstance().isEnabled();
        return isPureGroupSelected && isPureGroupActive;
    }

    public void setFilterApplied(boolean applied) {
        filterApplied = applied;
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is built once.
     */
    private static final class InstanceHolder {
        private static final FilterSettings INSTANCE = new FilterSettings();
    }

}
