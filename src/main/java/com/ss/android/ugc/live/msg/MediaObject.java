/*
 * Parcelable base for message media: subclasses give a type code and may override checkArgs, which
 * accepts by default.
 */
package com.ss.android.ugc.live.msg;

import android.os.Parcelable;

public abstract class MediaObject implements Parcelable {

  public MediaObject() {
  }

  public boolean checkArgs() {
    return true;
  }

  @Override public int describeContents() {
    return 0;
  }

  public abstract int getObjectType();
}
