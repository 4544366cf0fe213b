/*
 * An SDK event under a fixed ID carrying a show, hide or reset guide type; the constructor
 * overrides the default show type.
 */
package com.garreza.plus.userguide;

import com.garreza.sweet.sdk.event.SdkEvent;

public class UserGuideEvent extends SdkEvent {

    public static final String ID = "UserGuideEvent";

    public static final int TYPE_SHOW_GUIDE = 1;
    public static final int TYPE_HIDE_GUIDE = 2;
    public static final int TYPE_RESET_GUIDE = 3;

    public int type = TYPE_SHOW_GUIDE;

    public UserGuideEvent(int type) {
        id = ID;
        this.type = type;
    }
}
