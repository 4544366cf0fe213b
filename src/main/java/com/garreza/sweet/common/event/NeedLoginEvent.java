/*
 * Payload-free event; the constructor sets the inherited id to ID.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 需要登陆的事件.
 */
public class NeedLoginEvent extends SdkEvent {

    public static final String ID = "NeedLoginEvent";

    public NeedLoginEvent() {
        super.id = ID;
    }
}
