/*
 * Holds one plugin's metadata and runtime state and carries it across a Parcel. It extends the
 * base package info with file paths, type, dependencies, version range, lifecycle and load mode.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, after the
 * superclass handles its own four, so the two methods must change together. mAutoStart,
 * mSignature, mClosed, mMarked, the counters and the locks are never written, so a copy read from
 * a parcel holds their defaults.
 */
package com.bytedance.frameworks.plugin.attribute;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginAttribute extends PluginPackageInfo {

    public static final int TYPE_APK = 1;
    public static final int TYPE_LIBRARY = 2;

	public int mInstallVersion;
	public String mAppName;
    public String mFilePath;
    public String mOptimizedPath;
    public boolean mAutoStart = true;
    public int mPluginType;
	public boolean mStandalone2 = false;
	public boolean mNeedsUpgrade = false;
    public int mPriority = 0;
    public String mSignature = null;
    public List<String> mDependencies = new ArrayList<String>();
    // default is no limit on range.
    public int mMinVersionCode = 0;
    /**
     * Paired with mMinVersionCode; both travel through the parcel as plain ints.
     */
    public int mMaxVersionCode = Integer.MAX_VALUE;
    public String mAlias = null;

    /**
     * Volatile, so a lifecycle change made on one thread is seen by other threads that read it
     * without holding a lock.
     */
    public volatile LifeCycle mLifeCycle = LifeCycle.PENDING;
    public LoadMode mLoadMode = LoadMode.LAZY;
	public boolean mClosed = false;
	public boolean mMarked = false;

    public static final Parcelable.Creator<PluginAttribute> CREATOR = new Parcelable.Creator<PluginAttribute>() {
        @Override
        public PluginAttribute createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public PluginAttribute[] newArray(int size) {
            return newArrayImpl(size);
        }

        public PluginAttribute fromParcel(Parcel parcel) {
            return new PluginAttribute(parcel);
        }

        public PluginAttribute[] newArrayImpl(int size) {
            return new PluginAttribute[size];
        }
    };

    public PluginAttribute() {}

    protected PluginAttribute(Parcel parcel) {
		super(parcel);

        mAppName = parcel.readString();
        mPluginType = parcel.readInt();
        mStandalone2 = parcel.readByte() != 0;
        // If a null list was written, this gives back null rather than an empty list.
        mDependencies = parcel.createStringArrayList();
        mMinVersionCode = parcel.readInt();
        mMaxVersionCode = parcel.readInt();
        mAlias = parcel.readString();
        mInstallVersion = parcel.readInt();

		// Enums are decoded by ordinal, with -1 meaning null; for example 3 becomes INSTALLED.
		// Reordering or inserting constants changes how stored values decode.
		int index = parcel.readInt();
		mLifeCycle = index == -1 ? null : LifeCycle.values()[index];

        mFilePath = parcel.readString();
        mOptimizedPath = parcel.readString();
        index = parcel.readInt();
        mLoadMode = index == -1 ? null : LoadMode.values()[index];


        mNeedsUpgrade = parcel.readByte() != 0;
        mPriority = parcel.readInt();
    }

    @Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);

        parcel.writeString(mAppName);
        parcel.writeInt(mPluginType);
        parcel.writeByte(mStandalone2 ? (byte) 1 : (byte) 0);
        parcel.writeStringList(mDependencies);
        parcel.writeInt(mMinVersionCode);
        parcel.writeInt(mMaxVersionCode);
        parcel.writeString(mAlias);
        parcel.writeInt(mInstallVersion);

        // Writes the ordinal, not getIndex(), so PENDING is sent as 0 even though its index is 1.
        parcel.writeInt(mLifeCycle == null ? -1 : mLifeCycle.ordinal());

        parcel.writeString(mFilePath);
        parcel.writeString(mOptimizedPath);
        parcel.writeInt(mLoadMode == null ? -1 : mLoadMode.ordinal());

        parcel.writeByte(mNeedsUpgrade ? (byte) 1 : (byte) 0);
        parcel.writeInt(mPriority);
	}

	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        // Prints only four fields, and the mStandalone label shows mStandalone2, not the
        // superclass flag.
        return "PluginAttribute{" +
                "mPackageName=" + mPackageName +
                ", mPluginType=" + mPluginType +
                ", mStandalone=" + mStandalone2 +
                ", mLifeCycle=" + mLifeCycle +
                '}';
    }

    /**
     * getIndex returns values 1 to 8, which match PluginStatus.STATE_PENDING through
     * STATE_ACTIVED; these differ from the ordinals used in the parcel.
     */
    public static enum LifeCycle {
        PENDING(1),
        INSTALLING(2),
        INSTALL_FAILED(3),
        INSTALLED(4),
        RESOLVING(5),
        RESOLVE_FAILED(6),
        RESOLVED(7),
        ACTIVED(8);

        private int mIndex;
        private LifeCycle(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    public static enum LoadMode {
        LAZY,
        RIGHTNOW
    }

	/**
	 * Both counters start at zero for every instance, including one built from a parcel.
	 */
	public AtomicInteger mRefCount = new AtomicInteger( 0 );
	public AtomicInteger mActiveCount = new AtomicInteger( 0 );

    /**
     * Each instance gets its own monitor objects, one for install and one for resolve.
     */
    public Object mInstallLock = new Object();
    public Object mResolveLock = new Object();
}
