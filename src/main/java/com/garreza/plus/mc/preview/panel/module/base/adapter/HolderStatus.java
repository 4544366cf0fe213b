/*
 * Integer codes 1 to 6 naming a holder's load state, plus a marker annotation for fields meant to
 * hold them.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class HolderStatus {
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_EMPTY = 6;

    /**
     * SOURCE retention drops this annotation at compile time, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{}

}
