/*
 * Event carrying a hideRequested flag; when the flag is true, CommercialController suppresses and
 * hides its badge.
 */
package com.garreza.plus.commercial;

import com.garreza.sweet.sdk.event.SdkEvent;

public class PostureDisplayEvent extends SdkEvent{
  public static final String ID = "PostureDisplayEvent";
  public PostureDisplayEvent(boolean hide) {
    this.id = ID;
    hideRequested = hide;
  }

  public boolean hideRequested;
}
