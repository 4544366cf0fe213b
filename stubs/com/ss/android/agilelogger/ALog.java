// Stand-in for the ALog facade of the AgileLogger SDK (outside SDK, not served): queues log items
// to the first-commit AlogThread, which writes them through AgileLogger into the log directory.
package com.ss.android.agilelogger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.agilelogger.constant.GlobalConfig;
import com.ss.android.agilelogger.printer.AndroidPrinter;
import com.ss.android.agilelogger.utils.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ALog {

    /** How the log buffer is held; this stand-in keeps it in memory, never in an mmap file. */
    public enum MMAP_STATE { NOT_INIT, MMAP, NO_MMAP }

    public interface AlogInitStateListener {
        void getInitState(MMAP_STATE state);
    }

    public interface ForceLogShardingListener {
        void onForceLogShardingComplete();
    }

    private static final int MAX_PENDING = 2000;
    private static volatile Context sContext;
    private static volatile AlogThread sThread;
    private static volatile ALogConfig sConfig;
    private static volatile boolean sDebug;
    private static volatile String sPackageClassName = "";
    private static final Queue<LogItem> sPending = new ConcurrentLinkedQueue<>();
    private static final AndroidPrinter sAndroidPrinter = new AndroidPrinter();

    public static synchronized void init(ALogConfig config) {
        if (config == null || sThread != null) {
            return;
        }
        sConfig = config;
        sContext = config.getContext();
        if (config.getPerSize() > 0) {
            GlobalConfig.DEFAULT_SHARDING_SIZE = config.getPerSize();
        }
        if (config.getMaxDirSize() > 0) {
            GlobalConfig.MAX_DIR_SIZE = config.getMaxDirSize();
        }
        AlogThread thread = new AlogThread("alog-thread", config, null);
        thread.addCachedLogItems(sPending);
        sPending.clear();
        sThread = thread;
        thread.start();
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized void release() {
        AlogThread thread = sThread;
        sThread = null;
        if (thread != null) {
            if (thread.getALogPrinter() != null) {
                thread.getALogPrinter().release();
            }
            thread.quit();
        }
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setsPackageClassName(String packageClassName) {
        sPackageClassName = packageClassName == null ? "" : packageClassName;
    }

    public static void v(String tag, String msg) { write(Log.VERBOSE, tag, LogItem.FormatType.MSG, msg, null); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, LogItem.FormatType.MSG, msg, null); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, LogItem.FormatType.MSG, msg, null); }
    public static void w(String tag, String msg) { write(Log.WARN, tag, LogItem.FormatType.MSG, msg, null); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, LogItem.FormatType.MSG, msg, null); }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, LogItem.FormatType.STACKTRACE_STR, tr, msg == null ? null : msg + "\n");
    }

    public static void w(String tag, Throwable tr) {
        write(Log.WARN, tag, LogItem.FormatType.STACKTRACE_STR, tr, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, LogItem.FormatType.STACKTRACE_STR, tr, msg == null ? null : msg + "\n");
    }

    public static void e(String tag, Throwable tr) {
        write(Log.ERROR, tag, LogItem.FormatType.STACKTRACE_STR, tr, null);
    }

    public static void header(int priority, String tag, String header) {
        write(priority, tag, LogItem.FormatType.BORDER, header, null);
    }

    public static void json(int priority, String tag, String json) {
        write(priority, tag, LogItem.FormatType.JSON, json, null);
    }

    public static void bundle(int priority, String tag, Bundle bundle) {
        write(priority, tag, LogItem.FormatType.BUNDLE, bundle, null);
    }

    public static void intent(int priority, String tag, Intent intent) {
        write(priority, tag, LogItem.FormatType.INTENT, intent, null);
    }

    public static void throwable(int priority, String tag, Throwable tr) {
        write(priority, tag, LogItem.FormatType.THROWABLE, tr, null);
    }

    public static void thread(int priority, String tag, Thread thread) {
        write(priority, tag, LogItem.FormatType.THREAD, thread, null);
    }

    public static void flush() {
        LogItem item = LogItem.obtain();
        item.oprationType = 2;
        enqueue(item);
    }

    public static void forceLogSharding() {
        forceLogSharding(null);
    }

    public static void forceLogSharding(ForceLogShardingListener listener) {
        LogItem item = LogItem.obtain();
        item.oprationType = 4;
        item.mListener = listener;
        enqueue(item);
    }

    /**
     * Log files of the directory whose time span (from the start time in the name to the last
     * write) overlaps [startTime, endTime], oldest first.
     */
    public static List<String> getALogFiles(long startTime, long endTime) {
        List<String> result = new ArrayList<>();
        ALogConfig config = sConfig;
        if (config == null || TextUtils.isEmpty(config.getLogDirPath()) || startTime > endTime) {
            return result;
        }
        File[] files = new File(config.getLogDirPath()).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(VersionUtil.getStartTimeFromFileName(a.getName()),
                        VersionUtil.getStartTimeFromFileName(b.getName()));
            }
        });
        for (File file : files) {
            String name = file.getName();
            if (!(name.endsWith(".hot") || name.endsWith(".hoting"))) {
                continue;
            }
            long begin = VersionUtil.getStartTimeFromFileName(name);
            long last = file.lastModified();
            if (begin <= endTime && last >= startTime) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    private static void write(int level, String tag, LogItem.FormatType type, Object obj, Object obj2) {
        LogItem item = LogItem.obtain();
        item.oprationType = 1;
        item.mLevel = level;
        item.mTag = tag;
        item.mFormatType = type;
        item.mObj = obj;
        item.mObj2 = obj2;
        Thread current = Thread.currentThread();
        item.mThreadId = current.getId();
        item.mMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == current;
        StackTraceElement caller = findCaller(current.getStackTrace());
        if (caller != null) {
            item.className = caller.getClassName();
            item.methodName = caller.getMethodName();
            item.lineNum = caller.getLineNumber();
        }
        if (sDebug) {
            LogItem copy = LogItem.obtain();
            copy.copyFrom(item);
            sAndroidPrinter.println(copy);
        }
        enqueue(item);
    }

    private static StackTraceElement findCaller(StackTraceElement[] stack) {
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (cls.startsWith("java.") || cls.startsWith("dalvik.") || cls.equals(ALog.class.getName())
                    || (!TextUtils.isEmpty(sPackageClassName) && cls.startsWith(sPackageClassName))) {
                continue;
            }
            return element;
        }
        return null;
    }

    private static void enqueue(LogItem item) {
        AlogThread thread = sThread;
        if (thread == null) {
            // Items written before init wait here and are handed to the thread when it starts.
            if (sPending.size() < MAX_PENDING) {
                sPending.add(item);
            }
            return;
        }
        thread.getCacheLogQueue().add(item);
        thread.notifyRun();
    }
}
