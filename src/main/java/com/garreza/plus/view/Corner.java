package com.garreza.plus.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only constants, numbered clockwise from top-left.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
    public static final int CORNER_TOP_LEFT = 0;

    public static final int CORNER_TOP_RIGHT = 1;

    public static final int CORNER_BOTTOM_RIGHT = 2;

    public static final int CORNER_BOTTOM_LEFT = 3;
}
