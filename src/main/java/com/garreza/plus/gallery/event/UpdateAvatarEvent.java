/*
 * Event carrying an avatar update's status and URL; the constructor sets its id to ID.
 */
package com.garreza.plus.gallery.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public class UpdateAvatarEvent extends SdkEvent {

    public static final String ID = "UpdateAvatarEvent";

    public int status;

    public String avatarUrl;

    public UpdateAvatarEvent() {
        id = ID;
    }
}
