/*
 * Contract for tracking the latest tap in a view from raw touch events and exposing its time and
 * position.
 */
package com.ss.android.adwebview.base.helper;

import android.view.MotionEvent;

/**
 * Click事件监控
 * 使用系统定义的TouchSlop判断，
 * 对于从x,y之间的ACTION_DOWN事件到达x2,y2的ACTION_UP事件，两点距离小于TouchSlop时定义为一次Click事件，
 * 点击信息会一直保留，直到新的事件产生或被重置
 */
public interface ClickMonitor {

    /**
     * 每次触摸事件传递时调用，判断是否为一次点击
     *
     * @param motionEvent 触摸事件
     */
    void handleTouchEvent(MotionEvent motionEvent);

    long getClickTimestamp();

    /**
     * Coordinates come from the ACTION_UP event, relative to the view.
     */
    int getClickPositionX();

    int getClickPositionY();

    /**
     * 清除已记录的点击信息
     */
    void resetData();
}
