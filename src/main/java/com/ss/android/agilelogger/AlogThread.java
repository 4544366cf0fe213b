/*
 * A background worker thread that drains a queue of LogItem requests and handles each one by its
 * operation type: init, write a formatted message, flush, change the level, or force a new log
 * shard. The constructor queues an init item first, so the printer and AgileLogger are built on
 * this thread before any item added later is handled. Producers add items and call notifyRun. The
 * run loop polls the queue under a shared monitor and waits when the queue is empty, until quit
 * clears the run flag. A black tag set given before the printer exists is cached, and init applies
 * it.
 */
package com.ss.android.agilelogger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.agilelogger.logger.AgileLogger;
import com.ss.android.agilelogger.logger.BaseLogger;
import com.ss.android.agilelogger.logger.ILogger;
import com.ss.android.agilelogger.printer.ALogPrinter;
import com.ss.android.agilelogger.utils.FileUtils;
import com.ss.android.agilelogger.utils.FormatUtils;
import com.ss.android.agilelogger.utils.ShardingUtils;
import com.ss.android.agilelogger.utils.StackTraceUtils;
import com.ss.android.agilelogger.utils.VersionUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * ALOG LOG线程,真正做业务里处理的类
 */
public class AlogThread extends Thread {
    /**
     * Shared between producer threads and this thread. Its head is always the init item added by
     * the constructor.
     */
    private ConcurrentLinkedQueue<LogItem> mCacheLogQueue;
    /**
     * Read and written only while holding sync. It is false only while the loop is idle in wait,
     * which tells notifyRun and quit whether a notify is needed.
     */
    private boolean mIsWorking;
    private final Object sync = new Object();
    /**
     * Cleared by quit and checked once per loop pass, so the thread exits after its current item.
     */
    private volatile boolean mIsRun = true;
    /**
     * Stays null until init runs on this thread, and stays null if init returns early. Volatile so
     * that getters on other threads see the printer once it is built.
     */
    private volatile ALogPrinter aLogPrinter;
    private volatile ALogConfig aLogConfig;
    private ALog.AlogInitStateListener mAlogInitStateListener;
    /**
     * Holds a set passed in before the printer existed, for init to apply.
     */
    private volatile Set<String> mCachedBlackTagSet = null;

    public AlogThread(String name, @NonNull ALogConfig aLogConfig, ALog.AlogInitStateListener alogInitStateListener) {
        super(name);
        this.aLogConfig = aLogConfig;
        mCacheLogQueue = new ConcurrentLinkedQueue<>();
        // The init item goes first, so that later writes find a printer when they run.
        LogItem logItem = new LogItem();
        // 0: init operation
        logItem.oprationType = 0;
        mCacheLogQueue.add(logItem);
        mAlogInitStateListener = alogInitStateListener;
    }

    public ConcurrentLinkedQueue<LogItem> getCacheLogQueue() {
        return mCacheLogQueue;
    }

    /**
     * A null or empty queue is ignored. Items go after any already queued, and this call does not
     * wake the thread.
     */
    public void addCachedLogItems(Queue<LogItem> cacheLogItemList) {
        if (cacheLogItemList != null && cacheLogItemList.size() != 0) {
            mCacheLogQueue.addAll(cacheLogItemList);
        }
    }

    public ALogPrinter getALogPrinter() {
        return aLogPrinter;
    }

    public void setBlackTagSet(Set<String> set) {
        if (aLogPrinter != null) {
            aLogPrinter.setBlackTagSet(set);
        } else {
            // Once the set is cached, the printer is read again. If init built the printer after
            // the first check but read the cache before this write, the set still reaches the
            // printer.
            mCachedBlackTagSet = set;
            ALogPrinter printer = aLogPrinter;
            if (printer != null) {
                printer.setBlackTagSet(set);
            }
        }
    }

    @Nullable
    public Set<String> getBlackTagSet() {
        // Returns null until init has built the printer.
        return aLogPrinter == null ? null : aLogPrinter.getBlackTagSet();
    }

    public ALogConfig getAlogConfig() {
        return aLogConfig;
    }

    /**
     * Runs on this thread for the init item. An empty buffer dir path releases ALog and leaves the
     * printer null, so later writes and flushes do nothing. Old-version logs are deleted before
     * the logger is created on that directory.
     */
    private void init() {
        if (TextUtils.isEmpty(aLogConfig.getBufferDirPath())) {
            ALog.release();
            return;
        }
        Context context = ALog.getContext();
        clearOldVersionLog(context, new File(aLogConfig.getLogDirPath()), aLogConfig.getVersionCode());
        AgileLogger logger = new AgileLogger.Builder(context)
                .logDirPath(aLogConfig.getLogDirPath())
                .level(aLogConfig.getLevel())
                .bufferFilePath(
                        new File(aLogConfig.getBufferDirPath(), FileUtils.getDefaultCacheName(context)).getAbsolutePath()
                ).compress(aLogConfig.isCompress())
                .encrypt(aLogConfig.isEncrypt())
                .bufferSize(aLogConfig.getBufferSize())
                .cleanCycle(aLogConfig.getCleanCycle())
                .maxDirSize(aLogConfig.getMaxDirSize())
                .setVersionCode(aLogConfig.getVersionCode())
                .create();
        // The printer is published before the listener and the cached tags are handled, so it is
        // already usable when they run.
        aLogPrinter = new ALogPrinter.Builder().addLogger(logger).build();
        if (mAlogInitStateListener != null) {
            // Tells the listener whether the logger ended up using mmap.
            mAlogInitStateListener.getInitState(logger.usingMmap());
        }
        if (mCachedBlackTagSet != null) {
            aLogPrinter.setBlackTagSet(mCachedBlackTagSet);
        }
    }

    /**
     * Deletes only .hot and .hoting files whose version, parsed from the name, is lower than the
     * current one. For example, with current version 120, a .hot file whose name yields 119 is
     * deleted, and one yielding 120 is kept.
     */
    private void clearOldVersionLog(Context context, File logDir, int version) {
        //No version configured, fall back to the app's version code
        if (version == -1) {
            version = VersionUtil.getVersionCode(context);
        }
        if (logDir == null || !logDir.exists()) {
            return;
        }
        final int currentVersion = version;
        //清理旧版本的日志
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                boolean isLogFile = name.endsWith(".hot") || name.endsWith(".hoting");
                int version = VersionUtil.getVersionFromFileName(name);
                return isLogFile && currentVersion > version;
            }
        });
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    // The result of delete is ignored, so a file that cannot be deleted stays
                    // where it is.
                    file.delete();
                }
            }
        }
    }

    /**
     * 唤醒
     * synchronized
     */
    public void notifyRun() {
        // A notify is sent only when the loop is idle. While mIsWorking is true, the loop polls
        // again before it waits, so a newly added item is still seen.
        synchronized (sync) {
            if (!mIsWorking) {
                sync.notify();
            }
        }
    }

    /**
     * 退出
     */
    public void quit() {
        // The flag is cleared before the notify, so the woken loop exits at its next check. Items
        // still queued at that point are not handled.
        mIsRun = false;
        synchronized (sync) {
            if (!mIsWorking) {
                sync.notify();
            }
        }
    }


    @Override
    public void run() {
        super.run();
        while (mIsRun) {
            // Polling and handling happen inside the monitor, so notifyRun and quit block until
            // the current item finishes.
            synchronized (sync) {
                mIsWorking = true;
                try {
                    LogItem msg = mCacheLogQueue.poll();
                    if (msg == null) {
                        mIsWorking = false; //need wait
                        // wait releases the monitor; that is what lets notifyRun and quit get in.
                        sync.wait();
                        mIsWorking = true;
                    } else {
                        handleMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mIsWorking = false;
                }
            }
        }
    }

    /**
     * Builds the text from mObj according to the format type, then prints it. For STACKTRACE_STR
     * with mObj2 set, the text is mObj2 followed by the stack trace of the Throwable. Unlisted
     * format types print an empty string.
     */
    private void handleMsgWrite(LogItem item) {
        if (item instanceof LogItem && aLogPrinter != null) {
            String msg = "";
            switch (item.mFormatType) {
                case STACKTRACE_STR:
                    if (item.mObj2 != null) {
                        msg = item.mObj2 + StackTraceUtils.getStackTraceString((Throwable) item.mObj);
                    } else {
                        msg = StackTraceUtils.getStackTraceString((Throwable) item.mObj);
                    }
                    break;

                case MSG:
                    msg = (String) item.mObj;
                    break;

                case BORDER:
                    msg = FormatUtils.format(item.mFormatType, (String) item.mObj);
                    break;

                case STACKTRACE:
                    msg = FormatUtils.format(item.mFormatType, (StackTraceElement[]) item.mObj);
                    break;

                case THREAD:
                    msg = FormatUtils.format(item.mFormatType, (Thread) item.mObj);
                    break;

                case THROWABLE:
                    msg = FormatUtils.format(item.mFormatType, (Throwable) item.mObj);
                    break;

                case JSON:
                    msg = FormatUtils.format(item.mFormatType, (String) item.mObj);
                    break;

                case BUNDLE:
                    msg = FormatUtils.format(item.mFormatType, (Bundle) item.mObj);
                    break;

                case INTENT:
                    msg = FormatUtils.format(item.mFormatType, (Intent) item.mObj);
                    break;

                default:
                    break;
            }
            // The formatted text is stored on the item, because the printer receives the item and
            // not the string.
            item.mMsg = msg;
            aLogPrinter.println(item);
        }
    }

    private void handleMsgFlush(LogItem item) {
        if (aLogPrinter != null) {
            aLogPrinter.flush();
        }
    }

    /**
     * mObj must be an Integer. The config and each BaseLogger get the new level, and other logger
     * types are left unchanged.
     */
    private void handleMsgChangeLevel(LogItem item) {
        if (aLogConfig != null) {
            aLogConfig.setLevel((Integer) item.mObj);
        }
        if (aLogPrinter != null) {
            List<ILogger> loggers = aLogPrinter.getLoggerList();
            if (loggers == null) {
                return;
            }
            for (ILogger logger : loggers) {
                if (logger instanceof BaseLogger) {
                    ((BaseLogger) logger).setLevel((Integer) item.mObj);
                }
            }
        }
    }

    /**
     * Resets the sharding length, then has each AgileLogger change its path with false. The
     * completion listener is skipped when the logger list is null.
     */
    private void handleMsgForceSharding(LogItem item) {
        ShardingUtils.resetLength();
        List<ILogger> loggers = aLogPrinter.getLoggerList();
        if (loggers == null) {
            return;
        }
        for (ILogger logger : loggers) {
            if (logger instanceof AgileLogger) {
                ((AgileLogger) logger).changeLogPath(false);
            }
        }
        if (item.mListener != null) {
            // The listener is called on this logging thread.
            item.mListener.onForceLogShardingComplete();
        }
    }

    /**
     * Unknown operation codes are ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void handleMessage(LogItem msg) {
        // 0: init, 1: write, 2: flush, 3: change level, 4: force sharding
        switch (msg.oprationType) {
            case 0:
                init();
                break;
            case 1:
                handleMsgWrite(msg);
                break;
            case 2:
                handleMsgFlush(msg);
                break;
            case 3:
                handleMsgChangeLevel(msg);
                break;
            case 4:
                handleMsgForceSharding(msg);
                break;
            default:
                break;
        }
        // Every item is recycled after dispatch, whatever its type, once its handler returns.
        msg.recycle();
    }
}
