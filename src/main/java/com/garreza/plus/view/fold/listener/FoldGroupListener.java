package com.garreza.plus.view.fold.listener;

import com.garreza.sweet.common.group.FoldGroup;

/**
 * Notified when a group's expanded state changes.
 */
public interface FoldGroupListener {

  void onGroupExpanded(FoldGroup group);

  void onGroupCollapsed(FoldGroup group);
}
