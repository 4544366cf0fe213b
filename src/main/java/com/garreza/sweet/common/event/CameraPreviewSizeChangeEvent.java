/*
 * Payload-free event; the constructor copies ID into the inherited id field so receivers can match
 * it.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 相机预览尺寸发生变化
 *
 */
public class CameraPreviewSizeChangeEvent extends SdkEvent {

    public static final String ID = "CamerPreviewSizeChange";

    public CameraPreviewSizeChangeEvent() {
        super.id = ID;
    }
}
