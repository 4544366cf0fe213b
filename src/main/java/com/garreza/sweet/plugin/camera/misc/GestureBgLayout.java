package com.garreza.sweet.plugin.camera.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The blank layer over the camera preview (and the editor's picture) that turns touches into
 * gestures for its listener: single and double tap, long press, pinch scale, horizontal swipe,
 * and the end of a gesture when the finger lifts.
 */
public class GestureBgLayout extends RelativeLayout {

    public interface GestureBgListener {
        /** A confirmed single tap; returns whether it was handled. */
        boolean onSingleTapped(MotionEvent e);

        void onDoubleTapped();

        /** The pinch's scale factor since the last call. */
        void onScale2(float factor);

        void onShowPress2();

        void onLongPressed();

        void onGestureEnd();

        void onSwipeLeft();

        void onSwipeRight();
    }

    /** The same listener under the name the editor uses. */
    public interface GestureListener extends GestureBgListener {
    }

    GestureBgListener listener;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    boolean scaling;
    int swipeMinDistance;
    int swipeMinVelocity;

    public GestureBgLayout(Context context) {
        this(context, null);
    }

    public GestureBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        swipeMinDistance = config.getScaledTouchSlop() * 4;
        swipeMinVelocity = config.getScaledMinimumFlingVelocity() * 2;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapped(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTapped();
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                if (listener != null) {
                    listener.onShowPress2();
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null && !scaling) {
                    listener.onLongPressed();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || scaling || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < swipeMinDistance
                        || Math.abs(velocityX) < swipeMinVelocity) {
                    return false;
                }
                if (dx < 0) {
                    listener.onSwipeLeft();
                } else {
                    listener.onSwipeRight();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScale2(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setGestureLsn(GestureBgListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every pointer's events: a second finger cancels the tap, so a pinch's end is no tap.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaling = false;
            if (listener != null) {
                listener.onGestureEnd();
            }
        }
        return true;
    }
}
