/*
 * Scroller that ignores any duration passed to startScroll and always uses the shared static
 * scrollDuration instead.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    /**
     * Static, so calling setScrollDuration on any instance changes the duration used by every
     * instance; starts at 500 milliseconds.
     */
    public static int scrollDuration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int time) {
        scrollDuration = time;
    }
}
