/*
 * Payload-free event; the constructor copies ID into the inherited id field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class RefreshSurfaceEvent extends SdkEvent {
    public static final String ID = "ReFreshSurfaceEvent";

    public RefreshSurfaceEvent() {
        super.id = ID;
    }
}
