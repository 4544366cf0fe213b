/*
 * Paints one dot's value on a canvas already translated to the dot's anchor.
 */
package com.garreza.sweet.common.reddot;

import android.graphics.Canvas;

/**
 * 绘制红点的接口
 */
public interface RedDotDrawer<Value> {
    void draw(Canvas c, Value value);
}
