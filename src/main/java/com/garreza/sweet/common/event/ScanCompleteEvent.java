package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 媒体扫描完成: posted when the gallery finished scanning the media folders.
 */
public class ScanCompleteEvent extends SdkEvent {

    public static final String ID = "ScanCompleteEvent";

    public ScanCompleteEvent() {
        super.id = ID;
    }
}
