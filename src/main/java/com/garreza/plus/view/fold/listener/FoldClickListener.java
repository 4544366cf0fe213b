package com.garreza.plus.view.fold.listener;

/**
 * Receives clicks on items by their flat position.
 */
public interface FoldClickListener {

  /**
   * Called when an item is clicked.
   *
   * @param flatPosition position of the clicked item
   */
  boolean onItemClick(int flatPosition);
}
