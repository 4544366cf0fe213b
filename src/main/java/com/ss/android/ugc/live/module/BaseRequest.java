/*
 * Adds a checkArgs validation hook; the bundle methods only delegate, so requests use just the
 * base transaction and type keys.
 */
package com.ss.android.ugc.live.module;

import android.os.Bundle;

public abstract class BaseRequest extends BaseMessage {

  public abstract boolean checkArgs();


  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
  }

  public abstract int getType();

  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
  }
}
