/*
 * Event tagged with ID that carries one integer anchor point and an array of float points, both
 * null until set.
 */
package com.garreza.sweet.common.event;

import android.graphics.Point;
import android.graphics.PointF;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 点的坐标数据的事件
 */
public class PointsEvent extends SdkEvent {
    public static final String ID = "s";

    public Point anchorPoint;

    public PointF[] points;

    public PointsEvent() {
        super.id = ID;
    }
}
