/*
 * Base Parcelable identity of a plugin package: name, version code, and enabled and standalone
 * flags. writeToParcel emits the four fields in a fixed order, and subclasses call it first, so
 * these fields always lead the parcel. equals and hashCode use all four fields and require the
 * exact same class.
 */
package com.bytedance.frameworks.plugin.attribute;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginPackageInfo implements Parcelable {

    /**
     * Builds only the base type, so a parcel written by PluginAttribute must be read through that
     * class's CREATOR, or its extra fields are left unread.
     */
    public static final Parcelable.Creator<PluginPackageInfo> CREATOR = new Parcelable.Creator<PluginPackageInfo>() {
        @Override
        public PluginPackageInfo createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public PluginPackageInfo[] newArray(int size) {
            return newArrayImpl(size);
        }

        public PluginPackageInfo fromParcel(Parcel parcel) {
            return new PluginPackageInfo(parcel);
        }

        public PluginPackageInfo[] newArrayImpl(int size) {
            return new PluginPackageInfo[size];
        }
    };

    public String mPackageName;
    /**
     * Stays -1 unless set through the two-argument constructor or read from a parcel.
     */
    public int mVersionCode = -1;
    public boolean mEnabled = false;
    public boolean mStandalone = false;

    public PluginPackageInfo() {
    }

    public PluginPackageInfo(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }

    protected PluginPackageInfo(Parcel parcel) {
        mPackageName = parcel.readString();
        mVersionCode = parcel.readInt();
        mEnabled = (parcel.readByte() != 0);
        mStandalone = (parcel.readByte() != 0);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mPackageName);
        parcel.writeInt(mVersionCode);
        parcel.writeByte(mEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(mStandalone ? (byte) 1 : (byte) 0);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a PluginAttribute never equals a
        // PluginPackageInfo, even when all four fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PluginPackageInfo that = (PluginPackageInfo) o;

        if (mVersionCode != that.mVersionCode) {
            return false;
        }
        if (mEnabled != that.mEnabled) {
            return false;
        }
        if (mStandalone != that.mStandalone) {
            return false;
        }
        // Two null package names count as equal.
        return mPackageName != null ? mPackageName.equals(that.mPackageName) : that.mPackageName == null;

    }

    public int hashCode() {
        // Mixes the same fields as equals, so equal objects hash alike. For example, null name,
        // version 3, enabled and not standalone gives 0, then 3, then 94, then 2914.
        int result = mPackageName != null ? mPackageName.hashCode() : 0;
        result = 31 * result + mVersionCode;
        result = 31 * result + (mEnabled ? 1 : 0);
        result = 31 * result + (mStandalone ? 1 : 0);
        return result;
    }
}
