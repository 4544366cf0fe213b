/*
 * Event carrying a Context and a source tag string; sourceTag starts empty rather than null until
 * the sender sets it.
 */
package com.garreza.sweet.common.event;

import android.content.Context;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 前往主界面的事件.
 */
public class StartMainActivityEvent extends SdkEvent {

    public static final String ID = "StartMainActivityEvent";

    public Context context;
    public String sourceTag = "";

    public StartMainActivityEvent() {
        super.id = ID;
    }
}
