// Stand-in for the AgileLogger SDK's LogItem (outside SDK, not served): one queued operation
// (init, write, flush, level change, sharding) with the log line's fields, kept in a small pool.
package com.ss.android.agilelogger;

public class LogItem {

    public enum FormatType { MSG, STACKTRACE_STR, BORDER, JSON, BUNDLE, INTENT, THROWABLE, THREAD, STACKTRACE }

    private static final int MAX_POOL = 50;
    private static final Object sPoolLock = new Object();
    private static LogItem sPool;
    private static int sPoolSize;
    private LogItem next;

    /** 0 init, 1 write, 2 flush, 3 change level, 4 force sharding. */
    public int oprationType;
    public FormatType mFormatType = FormatType.MSG;
    public Object mObj;
    public Object mObj2;
    public String mMsg;
    public ALog.ForceLogShardingListener mListener;
    public long mThreadId;
    public boolean mMainThread;
    public int mLevel;
    public String mTag;
    public String className;
    public String methodName;
    public int lineNum;

    public static LogItem obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                LogItem item = sPool;
                sPool = item.next;
                item.next = null;
                sPoolSize--;
                return item;
            }
        }
        return new LogItem();
    }

    void copyFrom(LogItem other) {
        oprationType = other.oprationType;
        mFormatType = other.mFormatType;
        mObj = other.mObj;
        mObj2 = other.mObj2;
        mMsg = other.mMsg;
        mListener = other.mListener;
        mThreadId = other.mThreadId;
        mMainThread = other.mMainThread;
        mLevel = other.mLevel;
        mTag = other.mTag;
        className = other.className;
        methodName = other.methodName;
        lineNum = other.lineNum;
    }

    public void recycle() {
        oprationType = 0;
        mFormatType = FormatType.MSG;
        mObj = null;
        mObj2 = null;
        mMsg = null;
        mListener = null;
        mThreadId = 0;
        mMainThread = false;
        mLevel = 0;
        mTag = null;
        className = null;
        methodName = null;
        lineNum = 0;
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
