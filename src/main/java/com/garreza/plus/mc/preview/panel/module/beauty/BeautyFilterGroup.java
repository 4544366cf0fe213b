/*
 * Treats one FilterItem as the head of an expandable group with a list of child items. Most group
 * queries are answered by delegating to that head item, and the group adds only a selected flag of
 * its own. The child list is stored and returned as the same object, so callers that change
 * getItems() change the group's children too.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import com.garreza.plus.mc.preview.panel.module.base.FilterItem;

import java.util.List;

public class BeautyFilterGroup implements FilterGroup {

    /**
     * Set only through setSelected. The adapter sets it again on every group bind by comparing the
     * group id with its own selected group id.
     */
    private boolean selected = false;

    private FilterItem item;

    private List<FilterItem> children;

    public  BeautyFilterGroup(FilterItem item,List<FilterItem> children){
        this.item = item;
        this.children = children;
    }

    @Override
    public Long getGroupId() {
        return item.getId();
    }

    @Override
    public String getDisplayName() {
        return item.getDisplayName();
    }

    @Override
    public Boolean isPinned() {
        return item.isLocal();
    }

    @Override
    public String getIconUrl() {
        return item.getIconUrl();
    }

    @Override
    public String getCode() {
        return item.getIconSelUrl();
    }

    @Override
    public String getName() {
        return item.getRemarkName();
    }


    @Override
    public FilterItem getDefaultItem() {
        return item;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public List<FilterItem> getItems() {
        return children;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public Long getId() {
        return 0L;
    }
}
