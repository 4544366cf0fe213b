/*
 * Payload-free event; the constructor assigns ID to the inherited id and adds no other state.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 前往前台
 *
 */
public class GoForegroundEvent extends SdkEvent {

    public static final String ID = "GoForegroundEvent";

    public GoForegroundEvent() {
        super.id = ID;
    }
}
