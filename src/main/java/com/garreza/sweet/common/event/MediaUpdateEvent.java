package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 媒体更新事件
 *
 */
public class MediaUpdateEvent extends SdkEvent {
    /**
     * The constructor tags the event with this id, so it reaches the listeners registered under it.
     */
    public static final String ID = "MediaUpdateEvent";

    public MediaUpdateEvent() {
        super.id = ID;
    }
}
