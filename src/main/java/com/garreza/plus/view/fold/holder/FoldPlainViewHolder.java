/*
 * Bare RecyclerView holder that only wraps its item view, with no click handling.
 */
package com.garreza.plus.view.fold.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FoldPlainViewHolder extends RecyclerView.ViewHolder {

  public FoldPlainViewHolder(View itemView) {
    super(itemView);
  }
}
