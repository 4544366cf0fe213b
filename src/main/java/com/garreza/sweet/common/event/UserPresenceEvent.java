/*
 * Immutable event carrying one action code, ACTION_ABSENT or ACTION_PRESENT, fixed at construction
 * and read through getAction.
 */
package com.garreza.sweet.common.event;

import android.support.annotation.IntRange;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 用户状态变化
 *
 */
public class UserPresenceEvent extends SdkEvent {

    public static final String ID = "UserPresenceEvent";
    /**
     * 用户是离开.
     */
    public static final int ACTION_ABSENT = 0;
    /**
     * 用户是存在
     */
    public static final int ACTION_PRESENT = 1;
    private int action;

    /**
     * @param action {@link #ACTION_ABSENT}, {@link #ACTION_PRESENT}
     */
    public UserPresenceEvent(@IntRange(from = ACTION_ABSENT, to = ACTION_PRESENT) int action) {
        // The IntRange annotation is only checked by lint, so an out-of-range value is stored
        // unchanged here.
        this.action = action;
        super.id = ID;
    }

    public int getAction() {
        return action;
    }
}
