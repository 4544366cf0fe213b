/*
 * Measures as a square and plays a press animation on touch. The press and release animations load
 * once, on first use, keep their end state, and are reused, while touches still go through to the
 * children.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garreza.plus.gallery.R;

public class FoursquareRelativeLayout extends RelativeLayout {

    private Animation downAnimation = null;
    private Animation upAnimation = null;

    public FoursquareRelativeLayout(Context context) {
        this(context, null);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Passing the width spec for both dimensions makes the height follow the same rules as the
        // width, so an exact width yields a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;
        handled = super.dispatchTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (downAnimation == null) {
                    downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.foursquare_down);
                    downAnimation.setFillAfter(true);
                }
                startAnimation(downAnimation);
                // Returning true on down, whatever the children did, keeps the rest of the gesture
                // coming here so the release animation can play.
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (upAnimation == null) {
                    upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.foursquare_up);
                    upAnimation.setFillAfter(true);
                }
                // Up and cancel fall through to default, so they return the children's result.
                clearAnimation();
                startAnimation(upAnimation);
            }
            default: {
                return handled;
            }
        }
    }
}
