/*
 * Event tagged with ID in its constructor, carrying one flag, ratioChanged, which stays false
 * until the sender sets it.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class CameraRatioChangeEvent extends SdkEvent {

    public static final String ID = "CameraRatioChangeEvent";

    public CameraRatioChangeEvent() {
        super.id = ID;
    }

    /**
     * 比例是否改变.
     */
    public boolean ratioChanged;
}
