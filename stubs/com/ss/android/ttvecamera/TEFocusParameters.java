// Stand-in for the camera SDK's TEFocusParameters (outside SDK, not served): the camera's focus/metering
// capabilities (active array and region counts) handed out through queryFeatures.
package com.ss.android.ttvecamera;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class TEFocusParameters implements Parcelable {
    public Rect mActiveSize;
    public int mMaxRegionsAE;
    public int mMaxRegionsAF;

    public TEFocusParameters() {
    }

    protected TEFocusParameters(Parcel in) {
        mActiveSize = in.readParcelable(Rect.class.getClassLoader());
        mMaxRegionsAE = in.readInt();
        mMaxRegionsAF = in.readInt();
    }

    public static final Creator<TEFocusParameters> CREATOR = new Creator<TEFocusParameters>() {
        @Override
        public TEFocusParameters createFromParcel(Parcel in) { return new TEFocusParameters(in); }

        @Override
        public TEFocusParameters[] newArray(int size) { return new TEFocusParameters[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mActiveSize, flags);
        dest.writeInt(mMaxRegionsAE);
        dest.writeInt(mMaxRegionsAF);
    }
}
