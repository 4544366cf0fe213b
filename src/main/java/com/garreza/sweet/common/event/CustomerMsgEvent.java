/*
 * Event tagged with ID in its constructor that carries one free-form string, data, null until
 * assigned.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 自定义消息事件
 *
 */
public class CustomerMsgEvent extends SdkEvent {

    public static final String ID = "CustomerMsgEvent";

    public String data;

    public CustomerMsgEvent() {
        super.id = ID;
    }
}
