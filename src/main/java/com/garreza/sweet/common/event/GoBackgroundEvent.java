/*
 * Payload-free event whose only content is the ID copied into the inherited id field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 进入后台的事件.
 */
public class GoBackgroundEvent extends SdkEvent {

    public static final String ID = "GoBackgroundEvent";

    public GoBackgroundEvent() {
        super.id = ID;
    }
}
