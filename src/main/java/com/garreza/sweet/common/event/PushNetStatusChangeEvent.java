/*
 * Event tagged with ID carrying a single integer network status, 0 until the sender assigns
 * netStatus.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 推流的网络状态事件.
 */
public class PushNetStatusChangeEvent extends SdkEvent {

    public static final String ID = "PushNetStatusChangeEvent";

    public int netStatus;

    public PushNetStatusChangeEvent() {
        super.id = ID;
    }
}
