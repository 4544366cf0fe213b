/*
 * Supplies an x/y shift that RedDot.draw adds to the dot's default top-right position.
 */
package com.garreza.sweet.common.reddot;

import android.graphics.Point;

/**
 * 提供红点相对关联View的偏移
 */
public interface OffsetProvider {
    Point getOffset();
}
