package com.garreza.plus.mc.preview.panel.module.style;

import android.support.annotation.Nullable;

/**
 * The style panel's exposure listener, named by what it leaves out: intercept says which
 * positions are held back (the group headers), every other position is reported.
 */
public abstract class LevelInterceptor extends ExposureScrollListener {

    public LevelInterceptor(boolean hidden, boolean fromAlbum) {
        super(hidden, fromAlbum);
    }

    /**
     * True when the item at this position must not be reported.
     */
    public abstract boolean intercept(int position, @Nullable Object tag);

    @Override
    public boolean shouldReport(int position, @Nullable Object item) {
        return !intercept(position, item);
    }
}
