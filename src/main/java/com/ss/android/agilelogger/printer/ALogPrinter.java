/*
 * Fans each log item out to every registered ILogger, after dropping items whose non-empty tag is
 * in the blacklist. flush and release are forwarded to each logger in the order the loggers were
 * added. The Builder collects loggers on one printer instance and returns it.
 */
package com.ss.android.agilelogger.printer;

import android.text.TextUtils;

import com.ss.android.agilelogger.LogItem;
import com.ss.android.agilelogger.logger.ILogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * ALog的controller
 */
public class ALogPrinter implements Printer {

    private List<ILogger> mLoggerList = new ArrayList<>();

    /**
     * volatile so that a set installed by setBlackTagSet on one thread is seen by println on other
     * threads.
     */
    private volatile Set<String> mBlackTagSet = null;

    public ALogPrinter() {
    }

    public List<ILogger> getLoggerList() {
        return mLoggerList;
    }

    public void setBlackTagSet(Set<String> tagSet) {
        // A null argument leaves the current blacklist in place, so passing null cannot clear it.
        if (tagSet != null) {
            // mBlackTagSet 会被外界引用，防止被修改
            mBlackTagSet = Collections.unmodifiableSet(tagSet);
        }
    }

    public Set<String> getBlackTagSet() {
        return mBlackTagSet;
    }

    public void addLogger(ILogger logger) {
        if (mLoggerList != null) {
            mLoggerList.add(logger);
        }
    }

    @Override
    public void println(LogItem logItem) {
        if (mLoggerList == null) {
            return;
        }
        if ((mBlackTagSet != null) && (!TextUtils.isEmpty(logItem.mTag)) && mBlackTagSet.contains(logItem.mTag)) {
            // tag在黑名单中，不输出
            return;
        }
        for (ILogger logger : mLoggerList) {
            logger.append(logItem);
        }
    }

    @Override
    public void flush() {
        if (mLoggerList == null) {
            return;
        }
        for (ILogger logger : mLoggerList) {
            logger.flush();
        }
    }

    @Override
    public void release() {
        if (mLoggerList == null) {
            return;
        }
        for (ILogger logger : mLoggerList) {
            logger.release();
        }
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so loggers added through the builder after
         * build still reach the printer.
         */
        private ALogPrinter printer = new ALogPrinter();

        public Builder addLogger(ILogger logger) {
            printer.addLogger(logger);

            return this;
        }

        public ALogPrinter build() {
            return printer;
        }
    }
}
