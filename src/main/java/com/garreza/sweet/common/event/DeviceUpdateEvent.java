/*
 * Payload-free event; since ID is not final, each constructor call copies its value at that
 * moment.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class DeviceUpdateEvent extends SdkEvent {
    public static String ID = "event_device_update";

    public DeviceUpdateEvent() {
        super.id = ID;
    }
}
