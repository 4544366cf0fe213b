/*
 * Provides the shared filter pipeline for loggers: every item passed to append goes through all
 * registered interceptors, and only if none rejects it and it has a message does the subclass's
 * appendMsg write it. The level interceptor is registered first, and a shared SimpleDateFormat
 * gives subclasses their timestamp pattern.
 */
package com.ss.android.agilelogger.logger;

import com.ss.android.agilelogger.LogItem;
import com.ss.android.agilelogger.interceptor.Interceptor;
import com.ss.android.agilelogger.interceptor.LogLevelInterceptor;
import com.ss.android.agilelogger.utils.Lists;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base Logger.具体的Logger需要继承该类.
 */
public abstract class BaseLogger implements ILogger {

    @SuppressWarnings("unused")
    protected int mMaxCharsPerLine;
    protected List<Interceptor> mInterceptorList = new LinkedList<>();
    protected LogLevelInterceptor mLevelInterceptor = new LogLevelInterceptor(); // 默认拦截器
    /**
     * Built in a field initializer, so an overriding getPattern runs before the subclass's own
     * fields are set.
     */
    protected SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(getPattern(), Locale.ENGLISH);

    public BaseLogger() {
        // Timestamps are rendered in Asia/Shanghai time whatever the device's zone, with the zone
        // name shown through the z in the pattern.
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        addInterceptor(mLevelInterceptor);
    }

    public void addInterceptors(List<Interceptor> interceptorList) {
        if (Lists.isEmpty(interceptorList)) {
            return;
        }
        mInterceptorList.addAll(interceptorList);
    }

    public void addInterceptor(Interceptor interceptor) {
        mInterceptorList.add(interceptor);
    }

    public void setLevel(int level) {
        mLevelInterceptor.setLevel(level);
    }

    public void setmMaxCharsPerLine(int mMaxCharsPerLine) {
        this.mMaxCharsPerLine = mMaxCharsPerLine;
    }

    /**
     * 提供给子类根据自己的实现去写入日志
     *
     * @param logItem 日志内容
     */
    protected abstract void appendMsg(LogItem logItem);

    @Override
    public void append(LogItem logItem) {
        // Every interceptor is called even after one rejects the item, because the loop never
        // breaks; a single false result is enough to drop the item.
        boolean intercept = false;
        for (Interceptor interceptor : mInterceptorList) {
            if (!interceptor.intercept(logItem)) {
                intercept = true;
            }
        }

        if (!intercept) {
            handleMsg(logItem);
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void release() {

    }

    private void handleMsg(LogItem logItem) {
        // Items without a message are skipped without any output.
        if (logItem == null || logItem.mMsg == null) {
            return;
        }
        appendMsg(logItem);
    }

    protected String getPattern() {
        return "yyyy-MM-dd z HH:mm:ss.SSS";
    }


}
