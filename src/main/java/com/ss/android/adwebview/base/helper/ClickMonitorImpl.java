/*
 * Detects taps by pairing an ACTION_DOWN with the next ACTION_UP. The down point is stored, and on
 * release the movement along each axis is compared with the system touch slop. A tap records the
 * release position and the current time, and any other release clears the recorded click, so the
 * getters describe the latest valid tap or return zeros.
 */
package com.ss.android.adwebview.base.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ClickMonitorImpl implements ClickMonitor {

    /**
     * 系统定义的TouchSlop
     */
    private int mTouchSlop;

    private int mClickDownPositionX = 0;
    private int mClickDownPositionY = 0;
    
    private int mClickPositionX = 0;
    private int mClickPositionY = 0;

    private long mClickTimestamp = 0;

    public ClickMonitorImpl(Context context){
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void handleTouchEvent(MotionEvent motionEvent) {
        // getAction() is not masked, so pointer events, moves and cancels match no case and change
        // nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mClickDownPositionX = (int) motionEvent.getX();
                mClickDownPositionY = (int) motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                mClickPositionX = (int) motionEvent.getX();
                mClickPositionY = (int) motionEvent.getY();

                boolean isValidClickEvent = isClickEvent(mClickDownPositionX, mClickDownPositionY, mClickPositionX, mClickPositionY, mTouchSlop);
                if(isValidClickEvent) {
                    mClickTimestamp = System.currentTimeMillis();
                } else {
                    resetData();
                }

                break;
            }

        }
    }

    @Override
    public long getClickTimestamp() {
        return mClickTimestamp;
    }

    @Override
    public int getClickPositionX() {
        return mClickPositionX;
    }

    @Override
    public int getClickPositionY() {
        return mClickPositionY;
    }

    @Override
    public void resetData() {
        mClickTimestamp = 0;
        mClickPositionX = 0;
        mClickPositionY = 0;
    }

    private boolean isClickEvent(int downPositionX, int downPositionY, int upPositionX, int upPositionY, int touchSlop) {
        // Both axes must move strictly less than the slop: with slop 8, down (100,200) and up
        // (105,209) give dy 9, so this is not a click.
        return Math.abs(upPositionX - downPositionX) < touchSlop && Math.abs(upPositionY - downPositionY) < touchSlop;
    }
}
