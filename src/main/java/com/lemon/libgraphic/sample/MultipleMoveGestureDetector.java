/*
 * Reports how far the centroid of two or more touch pointers moves, as a drag gesture for a
 * listener. onTouchEvent averages all pointer positions on each event and measures the change
 * against a stored reference centroid. It calls onMove only when the change exceeds 2 in either
 * axis. Events with no listener or fewer than two pointers are not consumed.
 */
package com.lemon.libgraphic.sample;

import android.content.Context;
import android.view.MotionEvent;

public class MultipleMoveGestureDetector {

    private Context mContext;
    /**
     * Reference centroid: reset on pointer down or up, and advanced only after a move is reported.
     */
    private float mPx, mPy;
    private OnMoveGestureListener mOnMoveGestureListener;

    public MultipleMoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mPx = 0.f;
        mPy = 0.f;
        mOnMoveGestureListener = null;
        mContext = context;
        mOnMoveGestureListener = listener;
    }

    public void setOnMoveGestureListener(OnMoveGestureListener onMoveGestureListener) {
        mOnMoveGestureListener = onMoveGestureListener;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (null == mOnMoveGestureListener) {
            return false;
        }
        // A single-pointer ACTION_DOWN returns here and never reaches the switch.
        int count = motionEvent.getPointerCount();
        if (count < 2) {
            return false;
        }
        float xSum = 0;
        float ySum = 0;
        for (int i = 0; i < count; i++) {
            xSum += motionEvent.getX(i);
            ySum += motionEvent.getY(i);
        }
        float px = xSum / (float) count;
        float py = ySum / (float) count;

        int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = px - mPx;
                float distanceY = py - mPy;
                // Below the threshold the reference holds, so small steps add up: moves of 1.5
                // then 1.5 report 3.
                if (Math.abs(distanceX) > 2 || Math.abs(distanceY) > 2)
                {
                    mOnMoveGestureListener.onMove(distanceX, distanceY);
                    mPx = px;
                    mPy = py;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = motionEvent.getActionIndex();
                // The lifting pointer is still counted in this event, so it is subtracted: x
                // values 0, 30, 60 with 60 lifting give (90-60)/2 = 15. count is at least 2, so
                // the divisor is never zero.
                mPx = (xSum - motionEvent.getX(upIndex)) / (float) (count - 1);
                mPy = (ySum - motionEvent.getY(upIndex)) / (float) (count - 1);
                return true;
            default:
                // Other actions are consumed without updating the reference,
                // so the next move may be measured from a stale centroid.
                return true;
        }
        // Reached only on pointer down, so a new finger resets the reference instead of being
        // reported as a move.
        mPx = px;
        mPy = py;
        return true;
    }

    public interface OnMoveGestureListener {
        void onMove(float moveX, float moveY);
    }
}
