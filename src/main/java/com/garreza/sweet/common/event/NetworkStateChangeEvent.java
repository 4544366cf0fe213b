/*
 * Event tagged with ID carrying one integer network state, which remains 0 unless the sender
 * assigns networkState after construction.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 网络状态改变时抛出的事件.
 */
public class NetworkStateChangeEvent extends SdkEvent {

    public static final String ID = "NetworkStateChangeEvent";

    /**
     * 网络状态, 默认为0
     */
    public int networkState = 0;

    public NetworkStateChangeEvent() {
        super.id = ID;
    }
}
