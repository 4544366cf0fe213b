/*
 * Contract for a selectable item with an id, typed child items and their count.
 */
package com.garreza.sweet.common.g;

import java.util.List;

public interface SelectableItem<T> {
    int getItemCount();
    boolean isSelected();
    Long getId();
    List<T> getItems();
}
