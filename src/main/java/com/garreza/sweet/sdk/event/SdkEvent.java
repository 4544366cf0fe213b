package com.garreza.sweet.sdk.event;

/**
 * 事件基类. An event is posted to {@link EventCenter} and delivered to the listeners registered
 * under its id; subclasses set {@link #id} in their constructor or override {@link #getId()}.
 */
public class SdkEvent {

    public String id;

    public String getId() {
        return id;
    }
}
