/*
 * Event tagged with ID that carries a JSON configuration object and an integer version, both set
 * by the sender.
 */
package com.garreza.sweet.common.event;

import org.json.JSONObject;

import com.garreza.sweet.sdk.event.SdkEvent;

public class ForceUpdateEvent extends SdkEvent {

    public static final String ID = "ForceUpdateEvent";

    public JSONObject config;

    public int version;

    public ForceUpdateEvent() {
        super.id = ID;
    }
}
