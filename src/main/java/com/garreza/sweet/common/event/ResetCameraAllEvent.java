/*
 * Payload-free event; its constructor writes ID into the inherited id field and adds no state.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 相机的所有参数已经被推翻了，需要重新设置
 *
 */
public class ResetCameraAllEvent extends SdkEvent {
    public static final String ID = "ReqResetCameraAllEvent";

    public ResetCameraAllEvent() {
        super.id = ID;
    }
}
