/*
 * Payload-free event tagged with ID; the private constructor means instances come only from the
 * static create factory.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 设备ID变更消息
 *
 */
public class DeviceIdChangeEvent extends SdkEvent {

    public static final String ID = "DeviceIDChangeEvent";

    private DeviceIdChangeEvent() {
        super.id = ID;
    }

    public static DeviceIdChangeEvent create() {
        return new DeviceIdChangeEvent();
    }
}
