/*
 * A ViewPager whose swiping can be switched off with setEnable(false). Both touch hooks then
 * return false, so drags are neither intercepted from child views nor used to move pages.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed with setCurrentItem.
 */
public class SlidableViewPager extends ViewPager {

    private boolean enable = true;

    public SlidableViewPager(Context context) {
        super(context);
    }

    public SlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enable is false the superclass is never called, so no drag starts and the event
        // stays with the child or goes back to the parent.
        return enable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enable && super.onTouchEvent(ev);
    }
}
