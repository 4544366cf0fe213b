/*
 * RelativeLayout that can take hover events away from its children: while intercept is set,
 * onInterceptHoverEvent returns true for each hover event; otherwise the default behaviour
 * applies. Touch events are not affected.
 */
package com.garreza.plus.albumimport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptionRelativeLayout extends RelativeLayout {
    public InterceptionRelativeLayout(Context context) {
        super(context);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * False by default, so the layout starts out as a plain RelativeLayout.
     */
    private boolean intercept;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (intercept) {
            return true;
        }
        return super.onInterceptHoverEvent(event);
    }
}
