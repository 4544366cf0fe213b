/*
 * Casts each received event to NetworkStateChangeEvent and always returns false, doing nothing
 * else with it.
 */
package com.garreza.plus.data;

import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;

public class MessageInterceptor extends EventListener {

    @Override
    public boolean onEvent(SdkEvent event) {
        NetworkStateChangeEvent networkChangeEvent = (NetworkStateChangeEvent) event;
        return false;
    }
}
