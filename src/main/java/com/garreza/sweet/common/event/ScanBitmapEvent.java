/*
 * Event carrying a raw byte buffer with its width and height, plus resultText, which starts null.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class ScanBitmapEvent extends SdkEvent {

    public static final String ID = "ScanBitmapEvent";

    public int width;

    public int height;

    public byte[] data;

    public String resultText = null;

    public ScanBitmapEvent() {
        super.id = ID;
    }
}
