/*
 * Frame whose whole area works as one button. onInterceptTouchEvent takes every touch away from
 * the children, and onTouchEvent consumes the entire gesture while the frame is enabled. An
 * ACTION_UP inside the bounds calls gestureListener.onEffectClick(). Because super.onTouchEvent is
 * not called while enabled, a plain OnClickListener set on this frame does not fire.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that acts as one button (an image entrance on the camera page): it shrinks a little while
 * pressed, and a tap that ends inside it goes to the GestureListener.
 */
public class EffectsLayout extends FrameLayout {

    static final float PRESSED_SCALE = 0.9f;
    static final long PRESS_ANIM_DURATION = 100;

    private GestureListener gestureListener;

    public EffectsLayout(Context context) {
        this(context, null);
    }

    public EffectsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setGestureLsn(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN means the children receive no touch events at all; the
        // whole gesture comes to onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, View.onTouchEvent consumes the touch of a clickable view without
        // clicking, and no animation is played.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_ANIM_DURATION).start();
                // Consuming ACTION_DOWN is what keeps the later events of this gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
                animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIM_DURATION).start();
                // The coordinates are local to this view and the edges count as inside. For
                // example, with a width of 120, lifting the finger at x = 130 only restores the
                // scale and reports no click.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()
                        && gestureListener != null) {
                    // The listener's return value becomes the result for ACTION_UP.
                    return gestureListener.onEffectClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIM_DURATION).start();
                return true;
            default:
                // Move and other actions are consumed without further work, so the gesture stays
                // with this view.
                return true;
        }
    }

    public interface GestureListener {
        /**
         * @return true when the click was handled
         */
        boolean onEffectClick();
    }
}
