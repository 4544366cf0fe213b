package com.garreza.plus.mc.preview.panel.module.style;

import android.support.annotation.Nullable;

/**
 * A check the style panel hands to its view for level changes: intercept says whether a new
 * level should be held back. The hidden flag follows the slider's display mode and the locked
 * flag is fixed at creation.
 */
public abstract class LevelInterceptor {

    private boolean hidden;
    private final boolean locked;

    public LevelInterceptor(boolean hidden, boolean locked) {
        this.hidden = hidden;
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * True when the level change must be held back.
     */
    public abstract boolean intercept(int newProgress, @Nullable Object tag);
}
