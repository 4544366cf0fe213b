/*
 * Stacks two full-size children in a frame: a LiquifyView underneath and a SlipMagnifierView
 * overlay on top. Callers reach the two children through the getters rather than finding them in
 * the layout. All three constructors run the same init, so the children exist however the view is
 * inflated or created.
 */
package com.garreza.plus.liquify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MagnifierContainerView extends FrameLayout {
    private LiquifyView graphicView;
    private SlipMagnifierView canvasPaintView;

    public MagnifierContainerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MagnifierContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagnifierContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The views are added in this order so the magnifier overlay is drawn after, and therefore
     * above, the liquify view. Both share one MATCH_PARENT params object so each covers the whole
     * container.
     */
    void init(Context context) {
        graphicView = new LiquifyView(context);
        canvasPaintView = new SlipMagnifierView(context);
        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(graphicView, params);
        addView(canvasPaintView, params);
    }

    public LiquifyView getGraphicView() {
        return graphicView;
    }

    public SlipMagnifierView getCanvasPaintView() {
        return canvasPaintView;
    }
}
