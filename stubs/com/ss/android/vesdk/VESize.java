// Stand-in for the VE SDK's VESize (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk;

public class VESize implements android.os.Parcelable {
    public int width;
    public int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() { return width > 0 && height > 0; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VESize)) return false;
        VESize s = (VESize) o;
        return s.width == width && s.height == height;
    }

    @Override
    public int hashCode() { return width * 65537 + height; }

    @Override
    public String toString() { return width + "*" + height; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<VESize> CREATOR = new Creator<VESize>() {
        @Override
        public VESize createFromParcel(android.os.Parcel in) { return new VESize(in.readInt(), in.readInt()); }

        @Override
        public VESize[] newArray(int size) { return new VESize[size]; }
    };
}

