/*
 * Base view holder for items that animate themselves: subclasses run their own add and remove
 * animations and report through the given animator listener, while the start and end hooks do
 * nothing unless overridden.
 */
package com.garreza.plus.gallery.ui.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {

    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void animateRemove(ViewPropertyAnimatorListener listener);

    public abstract void animateAdd(ViewPropertyAnimatorListener listener);

    public void onAnimationStart() {

    }

    public void onAnimationEnd() {

    }
}
