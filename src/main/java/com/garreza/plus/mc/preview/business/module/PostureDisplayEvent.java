/*
 * Event carrying a hidden flag; while it is true, BusinessController hides its tip and ignores new
 * effects.
 */
package com.garreza.plus.mc.preview.business.module;

import com.garreza.sweet.sdk.event.SdkEvent;

public class PostureDisplayEvent extends SdkEvent {
    public static final String ID = "PostureDisplayEvent";
    public boolean hidden;

    public PostureDisplayEvent(boolean hidden) {
        this.id = ID;
        this.hidden = hidden;
    }
}
