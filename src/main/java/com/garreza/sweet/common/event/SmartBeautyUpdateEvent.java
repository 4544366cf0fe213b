/*
 * Payload-free event; the constructor sets the inherited id to ID.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class SmartBeautyUpdateEvent extends SdkEvent {

    public static final String ID = "SmartBeautyUpdateEvent";

    public SmartBeautyUpdateEvent() {
        super.id = ID;
    }
}
