/*
 * Payload-free signal event; the constructor sets the inherited id to ID and nothing else.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 完成美化事件
 *
 */
public class FinishDecorateFragmentEvent extends SdkEvent {

    public static final String ID = "FinishDecorateFragmentEvent";

    public FinishDecorateFragmentEvent() {
        super.id = ID;
    }
}
