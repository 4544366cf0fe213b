package com.garreza.sweet.sdk.event;

/**
 * 事件监听. Registered with {@link EventCenter} under an event id. {@link #onEvent} returns true to
 * consume the event, so listeners registered after this one do not get it; false passes it on.
 */
public abstract class EventListener {

    public boolean onEvent(SdkEvent event) {
        return false;
    }
}
