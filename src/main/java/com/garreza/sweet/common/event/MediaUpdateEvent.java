/*
 * Declares only the ID constant; the class adds no fields or constructor.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 媒体更新事件
 *
 */
public class MediaUpdateEvent extends SdkEvent {
    public static final String ID = "MediaUpdateEvent";
}
