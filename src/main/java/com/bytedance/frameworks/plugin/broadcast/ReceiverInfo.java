/*
 * Parcelable record of a receiver's class name and its intent filters. The Parcel constructor
 * reads the name and then the filter list in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.bytedance.frameworks.plugin.broadcast;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiverInfo implements Parcelable {

    public String name = "";
    public List<IntentFilter> intentFilters = new ArrayList<>();

    public ReceiverInfo(Parcel in) {
        name = in.readString();
        // readList appends into the already-initialised empty list, using IntentFilter's class
        // loader to recreate each filter.
        in.readList(intentFilters, IntentFilter.class.getClassLoader());
    }

    /**
     * Keeps the defaults (empty name, empty list) when given a null or empty name or a null or
     * empty filter list; a non-empty list is stored by reference, not copied.
     */
    public ReceiverInfo(String name, List<IntentFilter> intentFilters) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
        if (null != intentFilters && intentFilters.size() > 0) {
            this.intentFilters = intentFilters;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeList(intentFilters);
    }

    public static final Parcelable.Creator<ReceiverInfo> CREATOR = new Parcelable.Creator<ReceiverInfo>() {
        @Override
        public ReceiverInfo createFromParcel(Parcel source) {
            return new ReceiverInfo(source);
        }

        @Override
        public ReceiverInfo[] newArray(int size) {
            return createArray(size);
        }


        public ReceiverInfo[] createArray(int size) {
            return new ReceiverInfo[size];
        }

    };

}
