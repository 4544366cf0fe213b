/*
 * Video media identified by a file path, with object type 1. Its Parcelable form holds only the
 * path, which writeToParcel writes and the parcel constructor reads back when CREATOR calls it.
 * checkArgs accepts the object only when the path is non-empty and names an existing file.
 */
package com.ss.android.ugc.live.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ss.android.ugc.live.util.FileUtils;

@Keep public class HotSoonVideoObject extends MediaObject {

  public static final Parcelable.Creator<HotSoonVideoObject> CREATOR = new Parcelable.Creator<HotSoonVideoObject>() {
    public HotSoonVideoObject readVideoObject(Parcel parcel) {
      return new HotSoonVideoObject(parcel);
    }

    public HotSoonVideoObject[] createArray(int size) {
      return new HotSoonVideoObject[size];
    }

    // Goes through readVideoObject to the parcel constructor, whose read order must match
    // writeToParcel.
    @Override public HotSoonVideoObject createFromParcel(Parcel source) {
      return readVideoObject(source);
    }

    @Override public HotSoonVideoObject[] newArray(int size) {
      return createArray(size);
    }
  };

  public String videoPath;

  public HotSoonVideoObject() {

  }

  public HotSoonVideoObject(Parcel parcel) {
    this.videoPath = parcel.readString();
  }

  @Override public boolean checkArgs() {
    return !TextUtils.isEmpty(this.videoPath) && FileUtils.fileExists(this.videoPath);
  }

  @Override public int getObjectType() {
    return 1;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.videoPath);
  }
}
