package com.garreza.plus.view.fold.animator;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Each animation has a finished callback for the same holder: animateRemove pairs with
 * onRemoveFinished, and animateAdd pairs with onAddFinished.
 */
public interface ExpandAnimator {

    /**
     * Perform Animation to remove an item
     *
     * @param holder Holder needs to perform this action on
     */
    void animateRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void onRemoveFinished(RecyclerView.ViewHolder item);

    void onAddFinished(RecyclerView.ViewHolder item);

    /**
     * Perform Animation to add an item
     *
     * @param holder Holder needs to perform this action on
     */
    void animateAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

}
