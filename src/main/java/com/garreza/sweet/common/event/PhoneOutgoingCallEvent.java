/*
 * Payload-free event whose constructor assigns ID to the inherited id and adds nothing else.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 打电话事件.
 */
public class PhoneOutgoingCallEvent extends SdkEvent {

    public static final String ID = "PhoneOutgoingCallEvent";

    public PhoneOutgoingCallEvent() {
        super.id = ID;
    }
}
