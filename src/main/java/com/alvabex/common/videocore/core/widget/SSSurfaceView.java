/*
 * A SurfaceView subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments unchanged to the matching SurfaceView constructor.
 */
package com.alvabex.common.videocore.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SSSurfaceView extends SurfaceView {
    public SSSurfaceView(Context context) {
        super(context);
    }

    public SSSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
