/*
 * Detects a one-finger hold. A touch-down schedules a check 200 ms later on the view's message
 * queue. That check reports a long press only if no second finger appeared and the finger stayed
 * within the view's on-screen bounds since the down. Release or cancel drops the pending check
 * and, if a press had fired, reports its end through onCancel.
 */
package com.garreza.sweet.plugin.camera.toucheffect;

import android.view.MotionEvent;
import android.view.View;

public class LongPressDetector {

    private static final int LONG_PRESS_DELAY_MS = 200;
    private View view;
    private LongPressRunnable longPressRunnable;
    /**
     * Set by the runnable once it reports, and still true after release until the next down resets
     * it.
     */
    private boolean longPressed;
    /**
     * Never cleared before the next down, so moving back into the view does not rearm the press.
     */
    private boolean moved;
    private LongPressListener listener;

    public LongPressDetector(View view, LongPressListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public LongPressRunnable getLongPressRunnable() {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        }
        return longPressRunnable;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The full action is compared, so a pointer-down never matches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.postDelayed(getLongPressRunnable(), LONG_PRESS_DELAY_MS);
            moved = false;
            longPressed = false;
        } else if (event.getPointerCount() > 1) {
            moved = true;
        } else if (!isInside(view, (int) event.getRawX(), (int) event.getRawY())) {
            moved = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.removeCallbacks(getLongPressRunnable());
            if (longPressed) {
                listener.onCancel();
            }
        }

        return true;
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    private class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            if (listener != null && !moved) {
                listener.onLongPress();
                longPressed = true;
            }
        }
    }

    private boolean isInside(View view, int x, int y) {
        if (view == null) return false;

        int[] out = new int[2];
        view.getLocationOnScreen(out);

        int x0 = out[0], y0 = out[1];
        int cW = view.getMeasuredWidth();
        int cH = view.getMeasuredHeight();

        int x1 = x0 + cW, y1 = y0 + cH;
        // Bounds are inclusive: a view at screen (100, 200) measured 50 by 40 accepts x from 100
        // to 150 and y from 200 to 240.
        return y >= y0 && y <= y1 && x >= x0 && x <= x1;
    }
}
