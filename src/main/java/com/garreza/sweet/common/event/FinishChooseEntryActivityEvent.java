/*
 * Payload-free event; its constructor copies ID into the inherited id field, which is all
 * receivers can match on.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 结束开始页选项的Activity
 */
public class FinishChooseEntryActivityEvent extends SdkEvent {

    public static final String ID = "FinishChooseEntryActivityEvent";

    public FinishChooseEntryActivityEvent() {
        super.id = ID;
    }
}
