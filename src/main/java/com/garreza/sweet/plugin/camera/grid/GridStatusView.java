package com.garreza.sweet.plugin.camera.grid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Square layer over the preview that shows the state of the multi-grid shot. The camera
 * background controller sizes it to the screen width below the top target rect and hides it
 * whenever the ratio changes; while it is visible the preview counts as being in grid mode.
 */
public class GridStatusView extends FrameLayout {

    public GridStatusView(@NonNull Context context) {
        super(context);
    }

    public GridStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
