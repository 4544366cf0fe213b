package com.garreza.sweet.common.group;

/**
 * A group of a foldable (expandable) list: a header and the items under it.
 */
public interface FoldGroup {

    /** The number of items under the group's header. */
    int getItemCount();
}
