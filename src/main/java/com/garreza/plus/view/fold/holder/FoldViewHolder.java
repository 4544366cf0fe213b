package com.garreza.plus.view.fold.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garreza.plus.view.fold.listener.FoldClickListener;

/**
 * Forwards clicks on the whole item view to the listener set on it.
 */
public abstract class FoldViewHolder extends RecyclerView.ViewHolder implements
    View.OnClickListener {

  private FoldClickListener clickListener;

  public FoldViewHolder(View itemView) {
    super(itemView);
    // The click handler is set once here on the whole item view.
    itemView.setOnClickListener(this);
  }

  /**
   * Hook for subclasses when the item is bound; does nothing by default.
   */
  public void onBindItem() {

  }

  /**
   * Hook for subclasses when the item is recycled; does nothing by default.
   */
  public void onRecycleItem() {

  }

  @Override
  public void onClick(View view) {
    if (clickListener != null) {
      // The boolean result from the listener is ignored here.
      clickListener.onItemClick(getAdapterPosition());
    }
  }

  public void setClickListener(FoldClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
