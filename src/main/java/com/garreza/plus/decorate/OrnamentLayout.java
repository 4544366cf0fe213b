/*
 * Layout that turns touches into single- or double-tap callbacks through a GestureDetector.
 * Touches reach the detector only while touch is enabled and a ScreenClickListener is set; the
 * detector's tap listener then calls onScreenClick with false for a confirmed single tap and true
 * for a double tap.
 */
package com.garreza.plus.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OrnamentLayout extends RelativeLayout {

    public OrnamentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener fields declared below are initialized before this constructor body runs, so
        // both are non-null here.
        gestureDetector = new GestureDetector(context,gestureListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }

    GestureDetector gestureDetector;

    boolean touchAble = true;

    public void setTouchAble(boolean enable){
        this.touchAble = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false when disabled or without a listener leaves the touch unconsumed, so the
        // parent can handle it.
        if(touchAble && clickListener != null){
            return gestureDetector.onTouchEvent(event);
        }

        return false;
    }

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Claiming the down event is needed for the rest of the gesture to reach this view and
            // the detector.
            return true;

        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };

    GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Called only after the double-tap timeout passes without a second tap, so single taps
            // arrive with a delay.
            if(clickListener != null){
                clickListener.onScreenClick(false);
                return true;
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Fires on the second tap; the first tap of the pair then produces no single-tap
            // callback.
            if(clickListener != null){
                clickListener.onScreenClick(true);
                return true;
            }

            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }
    };


    ScreenClickListener clickListener;

    public void setOnClkScreen(ScreenClickListener screenClickListener){
        clickListener = screenClickListener;
    }

    public interface ScreenClickListener{
        void onScreenClick(boolean doubleTap);
    }
}
