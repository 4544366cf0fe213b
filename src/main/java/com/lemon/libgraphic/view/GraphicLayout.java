/*
 * Stacks a GraphicView and a CanvasPaintView, both filling this FrameLayout, with the paint
 * overlay on top because it is added second. The getters hand out both children; CanvasPaintView
 * takes touches through its own onTouch method, so a caller has to forward events to it.
 */
package com.lemon.libgraphic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GraphicLayout extends FrameLayout {

    private GraphicView mGraphicView;
    private CanvasPaintView mCanvasPaintView;

    public GraphicLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GraphicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the order of the addView calls sets which child draws on top.
     */
    void init(Context context) {
        mGraphicView = new GraphicView(context);
        mCanvasPaintView = new CanvasPaintView(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(mGraphicView, layoutParams);
        addView(mCanvasPaintView, layoutParams);
    }

    public GraphicView getGraphicView() {
        return mGraphicView;
    }

    public CanvasPaintView getCanvasPaintView() {
        return mCanvasPaintView;
    }
}
