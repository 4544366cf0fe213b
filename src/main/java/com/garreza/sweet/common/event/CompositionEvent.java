/*
 * Immutable event holding one open/closed flag set at construction; instead of assigning the
 * inherited id, it overrides getId to return ID.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 构图线事件
 *
 */
//用于更新构图线
public class CompositionEvent extends SdkEvent {
    public static final String ID = "CompositionEvent";

    private boolean isOpen;

    public CompositionEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String getId() {
        return ID;
    }
}
