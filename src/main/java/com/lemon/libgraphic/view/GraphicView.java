package com.lemon.libgraphic.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL surface a render draws on; GraphicLayout stacks it under the CanvasPaintView, and the
 * render calls requestRender after each step of its rebound animation.
 */
public class GraphicView extends GLSurfaceView {

    /**
     * A render draws the frames of this view and also takes the touches of the layout, and is
     * destroyed with its page.
     */
    public interface Renderer extends GLSurfaceView.Renderer {
        boolean onTouchEvent(MotionEvent event);

        void destroy();
    }

    public GraphicView(Context context) {
        super(context);
    }
}
