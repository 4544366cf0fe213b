/*
 * Payload-free event whose constructor assigns ID to the inherited id; receivers distinguish it
 * only by that string.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 设置内容显示/隐藏触发
 */

public class SettingContentShowTriggerEvent extends SdkEvent {
    public static final String ID = "SettingContentShowTriggerEvent";

    public SettingContentShowTriggerEvent() {
        super.id = ID;
    }
}
