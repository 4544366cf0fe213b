/*
 * Holds the currently chosen effect ID in one lazily created, process-wide instance.
 * isEffectApplied reports whether that ID is a real effect. It returns false for both ORIGINAL_ID
 * and NO_EFFECT_ID. The field starts at 0, which equals NO_EFFECT_ID, so a fresh instance reports
 * no effect applied until setEffectId stores another value.
 */
package com.garreza.plus.effect;

public class EffectSelection {
    private static final String TAG = "StyleUpdateExecutor";
    private static final int MAX_RETRY_COUNT = 4;
    private long effectId;
    private static volatile EffectSelection instance;
    public static final long NO_EFFECT_ID = 0L;
    public static final long ORIGINAL_ID = 5000000L;
    public static final long DEFAULT_ONE_ID = 500001L;

    private EffectSelection() {
    }

    public static EffectSelection getInstance() {
        // Double-checked locking: the volatile instance field makes sure a thread that skips the
        // lock still sees a fully built object.
        if (instance == null) {
            synchronized (EffectSelection.class) {
                if (instance == null) {
                    instance = new EffectSelection();
                }
            }
        }
        return instance;
    }

    // 是否已经应用
    public boolean isEffectApplied() {
        final long effectId = getEffectId();
        // Example: 500001 (DEFAULT_ONE_ID) counts as applied, while 5000000 and 0 do not.
        return ((effectId != ORIGINAL_ID)
                && ((effectId != NO_EFFECT_ID)));
    }

    public long getDefaultLimit() {
        return 10;
    }


    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public long getEffectId() {
        return effectId;
    }
}
