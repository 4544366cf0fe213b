package com.garreza.plus.gallery.ui.widget.animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.garreza.plus.gallery.ui.animation.ViewPropertiesReset;

/**
 * Item animator of the thumbnail grid: the default add, remove, move and change animations, and
 * each thumbnail's transforms put back to identity when its animation ends or is cut short, so a
 * recycled cell never shows a half-faded or shifted picture.
 */
public class ThumbItemAnimator extends DefaultItemAnimator {

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        ViewPropertiesReset.reset(viewHolder.itemView);
        super.onAnimationFinished(viewHolder);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        ViewPropertiesReset.reset(item.itemView);
    }
}
