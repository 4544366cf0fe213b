/*
 * A focus-aware RelativeLayout whose measured height is the sum of its children's measured
 * heights, as if they were stacked vertically, while its width follows the parent's measure spec
 * as a plain View would.
 */
package com.alvabex.common.videocore.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alvabex.common.videocore.core.widget.a.FocusAwareRelativeLayout;

public class WCRelativeLayoutCompat extends FocusAwareRelativeLayout {
    public WCRelativeLayoutCompat(Context context) {
        super(context);
    }

    public WCRelativeLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WCRelativeLayoutCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures every non-GONE child with this layout's own specs, replacing the sizes
        // RelativeLayout gave them; the loop below still adds a GONE child's last measured height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Height is the sum of all children's measured heights.
        int hh = 0;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            hh += child.getMeasuredHeight();
        }
        // Width is the spec size for AT_MOST or EXACTLY, else the suggested minimum; height
        // ignores heightMeasureSpec, so children of 100 and 250 px give 350 even under an EXACTLY
        // 200 spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), hh);
    }
}
