/*
 * Adds the same gap to the right of every grid item and above every item after the first row,
 * leaving the top row flush.
 */
package com.garreza.plus.gallery.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给GridView添加Decoration
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
        this.spanCount = spanCount;

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == -1) { // 无效位置时不设置间距
            return;
        }
        outRect.right = spacing;
        // Positions below spanCount form the first row; with spanCount 3 and spacing 8, items 0 to
        // 2 get only a right gap of 8, and item 3 onward also gets 8 on top.
        if (position >= this.spanCount) {
            outRect.top = spacing;
        }
    }


}
