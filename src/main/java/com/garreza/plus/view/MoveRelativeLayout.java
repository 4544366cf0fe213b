/*
 * Layout that a finger drags vertically, with a tap reported as a content click. A drag adds the
 * finger's offset from its touch-down point to yLocation, clamps it, and writes it as the top
 * margin, so the parent must supply RelativeLayout layout parameters. When limiting is on and the
 * parent height equals the cached screen height, the lower bound is the screen height less 90 dp;
 * otherwise it is the parent height minus this view's height.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;

public class MoveRelativeLayout extends RelativeLayout {

    public boolean touchEnabled = true;
    public boolean limitEnabled = false;

    ContentClickListener contentClickListener;

    int mScreenWidth;
    int parentHeight;
    int maxWidth;

    Context mContext;

    /**
     * Current top margin in pixels; each drag step adds to it and writes it straight back as the
     * margin, so it should match the real margin before a drag starts.
     */
    public int yLocation;

    float downY, moveY, deltaY;
    float downX;
    float upX;
    float upY;

    int minTopMargin;

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScreenWidth = ScreenUtils.getCachedScreenWidth();
        parentHeight = ScreenUtils.getCachedScreenHeight();

        mContext = context;
        maxWidth = mScreenWidth;

        minTopMargin = ScreenUtils.dpToPx(40f);
    }

    public void setLimit(boolean isLimit) {
        limitEnabled = isLimit;
    }

    public void setYLocation(int y) {
        yLocation = y;
    }

    public void setParentHeight(int height) {
        parentHeight = height;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler runs first, even when dragging is turned off.
        super.onTouchEvent(event);
        if (!touchEnabled) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                // keep parent views from intercepting the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                upX = event.getX();
                if (Math.abs(upY - downY) < ScreenUtils.dpToPx(2f) && Math.abs(upX - downX) < ScreenUtils.dpToPx(2f)){ // barely moved: treat as a click
                    // The listener must be set before any tap, since it is called directly.
                    contentClickListener.onContentClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                // getY is relative to this view, which moves with each step, so the delta is taken
                // against the grab point inside the view.
                deltaY = moveY - downY;
                setUpViewLocation(deltaY);
                break;
        }
        return true;
    }

    /**
     * Moves the view vertically by the given offset, clamped to the allowed range.
     */
    public void setUpViewLocation(float deltaY) {
        // The cast truncates, so a delta of 3.7 px moves the view 3 px.
        yLocation += (int) deltaY;
        if(limitEnabled && parentHeight == ScreenUtils.getCachedScreenHeight()) {
            // Example: if 90 dp is 270 px on a 1920 px screen, yLocation is capped at 1650.
            int realHeight = ScreenUtils.getCachedScreenHeight() - ScreenUtils.dpToPx(90f);
            if (yLocation > (realHeight)) {
                yLocation = (realHeight);
            } else {
                if (yLocation < 0) {
                    yLocation = 0;
                }
            }
        } else {
            // Example: parentHeight 1000 and view height 200 cap yLocation at 800.
            if(yLocation > parentHeight - getHeight()) {
                yLocation = parentHeight - getHeight();
            } else if(yLocation < 0) {
                yLocation = 0;
            }
        }
        // Needs RelativeLayout parameters from the parent; any other kind fails this cast.
        LayoutParams relaParams = (LayoutParams) this.getLayoutParams();
        relaParams.setMargins(0, yLocation, 0, 0);
        this.setLayoutParams(relaParams);
    }

    public void setOnEditContent(ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public interface ContentClickListener{
        void onContentClick();
    }

    public void setTouchAble(Boolean enabled) {
        touchEnabled = enabled;
    }

}
