/*
 * Payload-free event; ID is not final, so each constructor call copies its current value.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 单击屏幕事件.
 */
public class ScreenSingleTagEvent extends SdkEvent {

    public static String ID = "screen_single_tag_event";

    public ScreenSingleTagEvent() {
        super.id = ID;
    }
}
