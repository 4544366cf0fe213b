/*
 * Payload-free event; the constructor copies ID into the inherited id field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 选择底部栏我的事件.
 */
public class TabMineEvent extends SdkEvent {

    public static final String ID = "TabMineEvent";

    public TabMineEvent() {
        super.id = ID;
    }
}
