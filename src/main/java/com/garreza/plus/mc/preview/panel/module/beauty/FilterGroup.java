/*
 * A selectable group of filter items that exposes its id, names, code, icon URL, pin flag and
 * default item.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.sweet.common.g.SelectableItem;

public interface FilterGroup extends SelectableItem<FilterItem> {

    Long getGroupId();

    String getName();

    Boolean isPinned();

    String getDisplayName();

    void setSelected(boolean isSelected);

    FilterItem getDefaultItem();

    String getIconUrl();

    String getCode();
}
