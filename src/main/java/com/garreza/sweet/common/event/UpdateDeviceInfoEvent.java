/*
 * Payload-free event whose constructor writes ID into the inherited id field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class UpdateDeviceInfoEvent extends SdkEvent {

    public static final String ID = "UpdateDeviceInfoEvent";

    public UpdateDeviceInfoEvent() {
        super.id = ID;
    }
}
