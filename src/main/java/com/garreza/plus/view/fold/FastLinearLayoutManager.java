/*
 * A LinearLayoutManager whose smooth scroll uses a LinearSmoothScroller tuned to move at 300
 * milliseconds per inch of screen, with a cap on the time a long scroll may take. The speed is
 * turned into milliseconds per pixel from the display density. The scroll time is computed from a
 * distance of at most 3000 pixels, so farther targets take as long as a 3000 pixel move.
 */
package com.garreza.plus.view.fold;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.garreza.sweet.sdk.utils.Logger;

public class FastLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "FastLinearLayoutManager";

    /**
     * Larger values scroll more slowly; this is the time spent per inch of screen distance.
     */
    private static final float MILLISECONDS_PER_INCH = 300F;

    public FastLinearLayoutManager(Context context) {
        super(context);
    }

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses this manager's own vector, so the scroller knows which direction the target
                // lies in.
                return FastLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Dividing by densityDpi turns the per-inch time into milliseconds per pixel; at 480
            // dpi that is 300 / 480 = 0.625 ms per pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                /*
                 * MILLISECONDS_PER_INCH越小越快
                 */
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {

                // 限制参与计算的距离，避免长距离滚动耗时过长
                int dxCpy = (dx > 3000) ? 3000 : dx;

                // The base class multiplies the capped distance by the speed above, so at 0.625 ms
                // per pixel any move of 3000 pixels or more takes about 1875 ms.
                final int time = super.calculateTimeForScrolling(dxCpy);
                Logger.debug(TAG, "calculateTimeForScrolling:" + time);

                return time;
            }
        };

        // The target is set before the scroller is started, since the scroller needs it to compute
        // its path.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
