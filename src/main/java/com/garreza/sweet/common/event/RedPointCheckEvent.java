/*
 * Payload-free event; the constructor sets the inherited id to ID so receivers can match it.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 检查存在小红点的事件
 */
public class RedPointCheckEvent extends SdkEvent {

    public static final String ID = "RedPointCheckEvent";

    public RedPointCheckEvent() {
        super.id = ID;
    }
}
