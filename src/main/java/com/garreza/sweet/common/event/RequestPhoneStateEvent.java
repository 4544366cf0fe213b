/*
 * Event tagged with ID that carries an integer type chosen by the caller.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 请求手机状态.
 */
public class RequestPhoneStateEvent extends SdkEvent {

    public static final String ID = "RequestPhoneState";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * Overwritten by the only constructor, so TYPE_TWO never survives construction.
     */
    public int type = TYPE_TWO;

    public RequestPhoneStateEvent(int type) {
        super.id = ID;
        this.type = type;
    }
}
