/*
 * A FastLinearLayoutManager that changes only onLayoutChildren, and passes its three constructors
 * through to the base unchanged.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garreza.plus.view.fold.FastLinearLayoutManager;

public class ExpandLinearLayoutManager extends FastLinearLayoutManager {

    public ExpandLinearLayoutManager(Context context) {
        super(context);
    }

    public ExpandLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExpandLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // layout failures are swallowed instead of crashing the panel
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // The trace goes to standard error and the layout pass ends here, leaving the list as
            // the superclass left it when the exception was thrown.
            e.printStackTrace();
        }
    }
}
