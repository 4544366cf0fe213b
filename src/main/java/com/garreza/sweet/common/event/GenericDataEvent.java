/*
 * Event tagged with ID in its constructor; the single data string stays null until assigned.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 携带一个字符串数据的事件.
 */
public class GenericDataEvent extends SdkEvent {

    public static final String ID = "b";

    public String data;

    public GenericDataEvent() {
        super.id = ID;
    }
}
