/*
 * Payload-free event identified solely by ID, which its constructor writes into the inherited id
 * field.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 隐藏设置内容事件
 *
 */
public class HideSettingContentEvent extends SdkEvent {

    public static final String ID = "HideSettingContentEvent";

    public HideSettingContentEvent() {
        super.id = ID;
    }
}
