/*
 * Turns a standard SeekBar upright. Measure and size callbacks get width and height swapped, and
 * the canvas is rotated -90° before the base drawing. Touch Y is mapped to progress with the top
 * as max. After each progress change, onSizeChanged is run again so the base class lays out thumb
 * and track for the new value.
 */
package com.garreza.plus.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the rotation the x axis points up, so shifting by -getHeight() brings the drawing
        // back inside the view.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Top is max and bottom is 0. With max 100 and height 400, y = 100 gives 100 -
                // (int) 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            default:
                break;
        }
        return true;
    }

    public void setProgressCompat(int progress) {
        setProgress(progress);
        // Repeats the touch handler's refresh so that progress set from code is drawn the same
        // way.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
