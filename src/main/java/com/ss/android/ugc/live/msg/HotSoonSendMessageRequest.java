/*
 * Wraps a HotSoonMessage and a scene code as a request that round-trips through a Bundle. toBundle
 * and fromBundle handle the base request first, then the message, then the scene under
 * "req_scene". checkArgs passes only when a message is set and valid.
 */
package com.ss.android.ugc.live.msg;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.ss.android.ugc.live.module.BaseRequest;
import com.ss.android.ugc.live.util.Logger;

@Keep public class HotSoonSendMessageRequest extends BaseRequest {

  public static final int SCENE_FEED = 1;

  private HotSoonMessage message;
  private int scene;

  public HotSoonSendMessageRequest() {
    this.scene = SCENE_FEED;
  }

  @Override public boolean checkArgs() {
    if (message == null) {
      Logger.log("-checkArgs fail, message is null");
      return false;
    }

    return message.checkArgs();
  }

  /**
   * This constructor reads the transaction, message and scene from the bundle; a missing scene
   * stays SCENE_FEED.
   */
  public HotSoonSendMessageRequest(Bundle bundle) {
    this.scene = SCENE_FEED;
    fromBundle(bundle);
  }

  @Override public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    // A fresh message is built on each call, replacing any earlier one.
    message = new HotSoonMessage().toObject(bundle);
    scene = bundle.getInt("req_scene", SCENE_FEED);
  }

  public HotSoonMessage getMessage() {
    return this.message;
  }

  public int getScene() {
    return this.scene;
  }

  @Override public int getType() {
    return 0;
  }

  public void setMessage(HotSoonMessage message) {
    this.message = message;
  }

  public void setScene(int scene) {
    this.scene = scene;
  }

  @Override public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    // The message must already be set, for example by setMessage or fromBundle.
    message.toBundle(bundle);
    bundle.putInt("req_scene", this.scene);
  }
}
