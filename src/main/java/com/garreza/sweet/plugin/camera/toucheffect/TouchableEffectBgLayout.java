/*
 * Inflates a background layout and routes each touch on its content view through up to three
 * consumers in turn. A tap detector forwards single taps to an outer listener. An optional
 * long-press detector swallows the gesture once a hold fires. When touch is enabled, a tracker
 * records the pointers in a TouchActionInfo created on each down and passes its arrays to a
 * multi-touch listener.
 */
package com.garreza.sweet.plugin.camera.toucheffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.plus.libcamera.R;
import com.garreza.sweet.sdk.utils.Logger2;

public class TouchableEffectBgLayout extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "TouchableEffectBgLayout";
    private static final int defaultTimeoutMs = 1000;
    /**
     * Time of the last forwarded move, read from the system clock; starting at 0 lets the first
     * move pass the throttle.
     */
    long lastEventTime = 0;
    int moveIntervalMs = 1;

    View contentView;
    View bottomView;
    View upView;
    /**
     * Pointer state of the current gesture: null until the first tracked down, kept after release,
     * and replaced only by the next down.
     */
    TouchActionInfo touchInfo;
    View rootView;
    private LongPressDetector longPressDetector;
    private MultiTouchListener multiTouchListener;
    private OuterGestureListener outerGestureListener;
    private GestureDetector gestureDetector;
    private boolean touchable;
    int yOffset = 0;

    public TouchableEffectBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchableEffectBgLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchableEffectBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only single taps are acted on. The detector is fed directly from onTouch, so these return
     * values do not decide whether onTouch consumes an event.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(outerGestureListener != null){
                outerGestureListener.onOuterTap(e);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    void init(Context context) {
        // Inflating with this as root attaches the views as children. Only contentView gets the
        // touch listener, so only touches dispatched to it reach onTouch.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_touchable_effect_bg, this);
        contentView = rootView.findViewById(R.id.view_bg_content);
        bottomView = rootView.findViewById(R.id.view_bg_bottom);
        upView = rootView.findViewById(R.id.view_bg_up);
        contentView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setOnLongEventListener(LongPressListener listener) {
        // The detector is built on this layout, not on contentView, so its inside check uses the
        // layout's screen bounds; each call replaces the previous detector.
        longPressDetector = new LongPressDetector(this, listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        Logger2.info(TAG, "onTouch -- event : " + event);
        int index = event.getActionIndex();
        int pId = event.getPointerId(index);
        if (longPressDetector != null) {
            longPressDetector.onTouchEvent(event);
            // Once a hold has fired, and until the next down, the event is consumed here and never
            // reaches the multi-touch path.
            if (longPressDetector.isLongPressed()) {
                return true;
            }
        }

        // touchable starts false, so this branch runs until setEnableTouchable(true). Returning
        // true while a detector exists claims the gesture, so the detector keeps receiving its
        // events.
        if(!touchable){
            return longPressDetector != null;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Before the first tracked down there is no TouchActionInfo to update, so other events are
        // declined.
        if (action != MotionEvent.ACTION_DOWN && touchInfo == null) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchInfo = new TouchActionInfo();
                touchInfo.addPointer(new PointerInfo(pId, event.getX(),
                        event.getY(), event.getPressure(), event.getSize(), TouchActionInfo.ACTION_DOWN));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                touchInfo.addPointer(new PointerInfo(pId, event.getX(index),
                        event.getY(index), event.getPressure(index), event.getSize(index), TouchActionInfo.ACTION_DOWN));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                touchInfo.markPointerUp(pId);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Throttle example: with lastEventTime 1000 and moveIntervalMs 1, a move at 1001
                // is consumed without forwarding, while one at 1002 updates and forwards.
                if ((System.currentTimeMillis() - lastEventTime) > moveIntervalMs) {
                    touchInfo.updatePointers(event);
                    lastEventTime = System.currentTimeMillis();
                } else {
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                /* Fall Through */
            case MotionEvent.ACTION_CANCEL: {
                // For a plain up or cancel the action index is 0, so pId is the first pointer's
                // id, and the listener gets the primary pointer's coordinates.
                touchInfo.markPointerUp(pId);
                if (multiTouchListener != null) {
                    multiTouchListener.onTouchUp(event.getX(), event.getY());
                }
                break;
            }
        }

        touchInfo.setEventTime(event.getEventTime());
        transferTouchInfo(touchInfo);
        return true;
    }


    private void transferTouchInfo(TouchActionInfo info) {
        Logger2.info(TAG, "transferTouchInfo OnMultiTouch() -- mInfo : " + info);
        // The listener is called only when fillArrays, given yOffset, reports success; the log
        // above runs either way.
        if (info != null
                && info.fillArrays(yOffset)
                && multiTouchListener != null) {

            multiTouchListener.onMultiTouch(info.getPointerCount(),
                    info.getPointerIds(), info.getActionTypes(),
                    info.getXs(), info.getYs(),
                    info.getPressures(), info.getSizes(), info.getEventTime());
            Logger2.info(TAG, "transferTouchInfo OnMultiTouch()");
        }
    }

    public void setOnMultiTouchListener(MultiTouchListener multiTouchListener) {
        this.multiTouchListener = multiTouchListener;
    }

    public void setOuterGestureLsn(OuterGestureListener lsn){
        outerGestureListener = lsn;
    }

    public void setEnableTouchable(boolean touchable){
        this.touchable = touchable;
    }

    public interface OuterGestureListener {
        boolean onOuterTap(MotionEvent e);
    }

    public interface MultiTouchListener {
        void onTouchUp(float x, float y);

        void onMultiTouch(int pointerCnt, int[] pointerIds,
                          int[] actionTypes, float[] pointerXs, float[] pointerYs,
                          float[] pointerPress, float[] pointerSizes, long eventTime);
    }

}
