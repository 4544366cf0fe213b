/*
 * Payload-free event; its constructor writes ID into the inherited id field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 来电事件.
 */
public class PhoneCallEvent extends SdkEvent {

    public static final String ID = "PhoneCallEvent";

    public PhoneCallEvent() {
        super.id = ID;
    }
}
