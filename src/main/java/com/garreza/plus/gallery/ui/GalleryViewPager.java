package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.garreza.sweet.sdk.utils.Logger2;

import java.lang.reflect.Field;

/**
 * The big-picture pager: page changes go to PageChangeListeners, scrolling can be switched off
 * (while a deleted page is being dropped), and programmatic page changes take the fixed
 * duration of FixedDurationScroller, so callers know when they end.
 */
public class GalleryViewPager extends ViewPager {
    static final String TAG = "GalleryViewPager";

    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    boolean scrollable = true;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useFixedDurationScroller(context);
    }

    /** ViewPager keeps its Scroller in a private field; it is swapped for the fixed-duration one. */
    void useFixedDurationScroller(Context context) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedDurationScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            Logger2.w(TAG, "keeps the default scroller: " + e);
        }
    }

    public void addPageChangeListener(PageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(PageChangeListener listener) {
        removeOnPageChangeListener(listener);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
