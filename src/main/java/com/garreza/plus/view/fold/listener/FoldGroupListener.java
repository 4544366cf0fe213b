/*
 * Callbacks reporting that a group item was expanded or collapsed.
 */
package com.garreza.plus.view.fold.listener;

import com.garreza.sweet.common.g.SelectableItem;

public interface FoldGroupListener {

  void onGroupExpanded(SelectableItem group);

  void onGroupCollapsed(SelectableItem group);
}
