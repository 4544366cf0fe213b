/*
 * Callbacks reporting a run of flat positions inserted or removed.
 */
package com.garreza.plus.view.fold.listener;

public interface FoldRangeListener {

  void onRangeInserted(int startFlatPosition, int count);

  void onRangeRemoved(int startFlatPosition, int count);
}
