/*
 * Payload-free request event whose constructor writes ID into the inherited id and nothing else.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 请求删除相机View的事件.
 */
public class RemoveCameraViewEvent extends SdkEvent {

    public static final String ID = "ReqRemoveCameraViewEvent";

    public RemoveCameraViewEvent() {
        super.id = ID;
    }
}
