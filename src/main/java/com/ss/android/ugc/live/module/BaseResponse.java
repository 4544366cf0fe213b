/*
 * Adds a response code written after the base transaction and type keys.
 */
package com.ss.android.ugc.live.module;

import android.os.Bundle;
import android.support.annotation.Keep;

@Keep public abstract class BaseResponse extends BaseMessage {

  public int respCode;

  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    // Reads 0 when the key is absent.
    respCode = bundle.getInt("hs_resp_respcode");
  }

  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putInt("hs_resp_respcode", respCode);
  }
}
