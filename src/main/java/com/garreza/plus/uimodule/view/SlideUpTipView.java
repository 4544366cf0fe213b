/*
 * A frame that shows a tip with an enter animation and hides it after 2000 ms, on an upward fling,
 * or on request. It reports single taps and dismissal to two optional listeners. show and hide
 * share hideRunnable on a main-looper Handler, and each cancels the pending auto-hide before
 * acting. All touches go to a GestureDetector, whose callbacks turn taps into clicks and steep
 * upward flings into hide.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.garreza.plus.uimodule.R;

/*
 *
 * 可滑动的Tip
 * 1.单击事件
 * 2.上滑消失
 *
 */
public class SlideUpTipView extends FrameLayout {

    int maxFlingAngle = 30;

    boolean cancelable = true;

    public interface OnDismissListener {
        void onDismiss();
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    Handler handler;

    public SlideUpTipView(@NonNull Context context) {
        this(context, null);
    }

    public SlideUpTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUpTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // gestureListener is a field initializer and is already set here, because field
        // initializers run after the superclass constructor and before this body. The same order
        // lets animIn and animOut call getContext.
        gestureDetector = new GestureDetector(context, gestureListener);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tips_popup_in);
    Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tips_popup_out);

    View.OnClickListener clickListener;
    OnDismissListener dismissListener;

    /**
     * Clearing the running animation and the pending hide first means repeated show calls restart
     * the 2000 ms timer instead of stacking hides.
     */
    public void show() {
        clearAnimation();
        handler.removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        startAnimation(animIn);
        scheduleAutoHide();
    }

    /**
     * hide notifies the dismiss listener on every call, including the auto-hide and calls made
     * while the tip is already gone.
     */
    public void hide() {
        handler.removeCallbacks(hideRunnable);
        setVisibility(GONE);
        startAnimation(animOut);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void scheduleAutoHide() {
        handler.postDelayed(hideRunnable, 2000);
    }

    public void setCancelAble(boolean b) {
        cancelable = b;
    }

    /**
     * Returning true consumes every touch, so the whole gesture reaches the detector even though
     * onDown returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The listener is stored here instead of being passed to View, so clicks come only from the
     * detector's onSingleTapUp.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
    }

    GestureDetector gestureDetector;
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
            if (clickListener != null) {
                clickListener.onClick(SlideUpTipView.this);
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
            if (cancelable) {
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();

                // This is the swipe's angle from the horizontal, 0 to 90 degrees. A swipe of 10 px
                // right and 40 px up gives about 76 degrees and hides the tip, while 100 px right
                // and 30 px up gives about 17 degrees and is ignored.
                double tan = Math.abs((float) Math.toDegrees(Math.atan2(
                        Math.abs(distanceY),
                        Math.abs(distanceX))));

                // A negative distanceY means the finger moved up, so downward flings never dismiss
                // the tip.
                if (distanceY < 0 && tan > maxFlingAngle) {
                    handler.removeCallbacks(hideRunnable);
                    hide();
                    return true;
                }
            }
            return false;
        }
    };
}
