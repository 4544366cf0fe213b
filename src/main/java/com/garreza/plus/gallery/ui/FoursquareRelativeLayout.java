/*
 * A RelativeLayout that plays a press-down animation on touch and a release animation when the
 * touch ends or is cancelled. It measures its height with the width spec. Both animations are
 * loaded once on first use with fill-after, so the pressed look persists until the release
 * animation replaces it.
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

    public FoursquareRelativeLayout(Context paramContext) {
        this(paramContext, null);
    }

    public FoursquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public FoursquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {

        // Passing the width spec for the height measures both dimensions against the same
        // constraint, so a layout that fills it is as tall as it is wide.
        super.onMeasure(paramInt1, paramInt1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean bool;
        // Children see the event first. The animations below run whatever they return.
        bool = super.dispatchTouchEvent(paramMotionEvent);

        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (downAnimation == null) {
                    downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.foursquare_down);
                    downAnimation.setFillAfter(true);
                }
                startAnimation(downAnimation);
                // Claiming every down keeps the rest of the gesture coming here, so the release
                // animation can play even when no child wanted the touch.
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (upAnimation == null) {
                    upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.foursquare_up);
                    upAnimation.setFillAfter(true);
                }
                // Stops whatever is running before the release animation. The code then falls
                // through to return the children's result for up and cancel.
                clearAnimation();
                startAnimation(upAnimation);
            }
            default: {
                return bool;
            }
        }
    }
}
