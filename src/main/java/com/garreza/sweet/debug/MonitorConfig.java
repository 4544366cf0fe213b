/*
 * Holds the settings for performance sampling. For each of memory, CPU, FPS, network and disk it
 * keeps an interval in milliseconds, a retry count and an on/off switch, and it also keeps an
 * on/off switch, a delay and a timeout for reporting. Instances come only from of(), which stores
 * the application Context. Every setter returns the same object, so calls chain, e.g.
 * MonitorConfig.of(ctx).setCpuEnabled(false).setFpsIntervalMs(500). No value is range-checked, and
 * the finished object is the type that Monitor.init takes.
 */
package com.garreza.sweet.debug;

import android.content.Context;

/**
 * <p>监控配置信息.
 */
public class MonitorConfig {
    /**
     * Default interval of 1000 ms for every sampling kind; the report delay and timeout derive
     * from it as 2 × 1000 = 2000 ms and 5 × 1000 = 5000 ms.
     */
    private static final int DEFAULT_INTERVAL_MS = 1000;
    /**
     * Default retry count shared by all five sampling kinds.
     */
    private static final int DEFAULT_RETRY_COUNT = 5;
    /**
     * All five sampling kinds and reporting start enabled until a setter turns them off.
     */
    private static final boolean DEFAULT_ENABLED = true;

    //内存采样间隔时间
    private int memoryIntervalMs = DEFAULT_INTERVAL_MS;
    //内存采样重试次数
    private int memoryRetryCount = DEFAULT_RETRY_COUNT;
    //是否启动内存采样
    private boolean memoryEnabled = DEFAULT_ENABLED;
    //cpu采样间隔时间
    private int cpuIntervalMs = DEFAULT_INTERVAL_MS;
    //cpu采样重试次数
    private int cpuRetryCount = DEFAULT_RETRY_COUNT;
    //是否启动cpu采样
    private boolean cpuEnabled = DEFAULT_ENABLED;
    //fps采样间隔时间
    private int fpsIntervalMs = DEFAULT_INTERVAL_MS;
    //fps采样重试次数
    private int fpsRetryCount = DEFAULT_RETRY_COUNT;
    //是否启动fps采样
    private boolean fpsEnabled = DEFAULT_ENABLED;
    //网络数据采集间隔时间
    private int netIntervalMs = DEFAULT_INTERVAL_MS;
    //网络数据采集重试次数
    private int netRetryCount = DEFAULT_RETRY_COUNT;
    //是否启动网络数据采集
    private boolean netEnabled = DEFAULT_ENABLED;
    //磁盘数据采集间隔时间
    private int diskIntervalMs = DEFAULT_INTERVAL_MS;
    //磁盘数据采集重试次数
    private int diskRetryCount = DEFAULT_RETRY_COUNT;
    //是否启动磁盘数据采集
    private boolean diskEnabled = DEFAULT_ENABLED;
    //是否启动数据上报
    private boolean reportEnabled = DEFAULT_ENABLED;
    //数据上报延时时间
    private int reportDelayMs = 2 * DEFAULT_INTERVAL_MS;
    //数据上报超时时间
    private int reportTimeoutMs = 5 * DEFAULT_INTERVAL_MS;

    /**
     * Set once in the constructor and never reassigned; there is no setter for it.
     */
    private Context mContext;


    /**
     * This is the only way to create a config; context must be non-null, since the constructor
     * calls getApplicationContext() on it.
     */
    public static MonitorConfig of(Context context) {
        return new MonitorConfig(context);
    }

    private MonitorConfig(Context context) {
        // Keeping the application Context instead of the one passed in means a config built from
        // an Activity does not keep that Activity referenced.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public int getMemoryIntervalMs() {
        return memoryIntervalMs;
    }

    /**
     * Stores the value exactly as given, so a zero or negative interval is kept; it returns this
     * for chaining, as every setter here does.
     */
    public MonitorConfig setMemoryIntervalMs(int memoryIntervalMs) {
        this.memoryIntervalMs = memoryIntervalMs;
        return this;
    }

    public int getMemoryRetryCount() {
        return memoryRetryCount;
    }

    public MonitorConfig setMemoryRetryCount(int memoryRetryCount) {
        this.memoryRetryCount = memoryRetryCount;
        return this;
    }

    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    /**
     * Only flips the flag; the interval and retry count stay as they were, so re-enabling later
     * restores the earlier settings.
     */
    public MonitorConfig setMemoryEnabled(boolean memoryEnabled) {
        this.memoryEnabled = memoryEnabled;
        return this;
    }

    public int getCpuIntervalMs() {
        return cpuIntervalMs;
    }

    public MonitorConfig setCpuIntervalMs(int cpuIntervalMs) {
        this.cpuIntervalMs = cpuIntervalMs;
        return this;
    }

    public int getCpuRetryCount() {
        return cpuRetryCount;
    }

    public MonitorConfig setCpuRetryCount(int cpuRetryCount) {
        this.cpuRetryCount = cpuRetryCount;
        return this;
    }

    public boolean isCpuEnabled() {
        return cpuEnabled;
    }

    public MonitorConfig setCpuEnabled(boolean cpuEnabled) {
        this.cpuEnabled = cpuEnabled;
        return this;
    }

    public int getFpsIntervalMs() {
        return fpsIntervalMs;
    }

    public MonitorConfig setFpsIntervalMs(int fpsIntervalMs) {
        this.fpsIntervalMs = fpsIntervalMs;
        return this;
    }

    public int getFpsRetryCount() {
        return fpsRetryCount;
    }

    public MonitorConfig setFpsRetryCount(int fpsRetryCount) {
        this.fpsRetryCount = fpsRetryCount;
        return this;
    }

    public boolean isFpsEnabled() {
        return fpsEnabled;
    }

    public MonitorConfig setFpsEnabled(boolean fpsEnabled) {
        this.fpsEnabled = fpsEnabled;
        return this;
    }

    public int getNetIntervalMs() {
        return netIntervalMs;
    }

    public MonitorConfig setNetIntervalMs(int netIntervalMs) {
        this.netIntervalMs = netIntervalMs;
        return this;
    }

    public int getNetRetryCount() {
        return netRetryCount;
    }

    public MonitorConfig setNetRetryCount(int netRetryCount) {
        this.netRetryCount = netRetryCount;
        return this;
    }

    public boolean isNetEnabled() {
        return netEnabled;
    }

    public MonitorConfig setNetEnabled(boolean netEnabled) {
        this.netEnabled = netEnabled;
        return this;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public MonitorConfig setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    public int getReportDelayMs() {
        return reportDelayMs;
    }

    /**
     * Report delay in milliseconds, default 2000; stored unchecked like every other value.
     */
    public MonitorConfig setReportDelayMs(int reportDelayMs) {
        this.reportDelayMs = reportDelayMs;
        return this;
    }

    public int getReportTimeoutMs() {
        return reportTimeoutMs;
    }

    /**
     * Report timeout in milliseconds, default 5 × 1000 = 5000; stored unchecked.
     */
    public MonitorConfig setReportTimeoutMs(int reportTimeoutMs) {
        this.reportTimeoutMs = reportTimeoutMs;
        return this;
    }

    /**
     * Disk accessors follow the same pattern as the other kinds, with a default interval of 1000
     * ms and a default retry count of 5.
     */
    public int getDiskIntervalMs() {
        return diskIntervalMs;
    }

    public MonitorConfig setDiskIntervalMs(int diskIntervalMs) {
        this.diskIntervalMs = diskIntervalMs;
        return this;
    }

    public int getDiskRetryCount() {
        return diskRetryCount;
    }

    public MonitorConfig setDiskRetryCount(int diskRetryCount) {
        this.diskRetryCount = diskRetryCount;
        return this;
    }

    public boolean isDiskEnabled() {
        return diskEnabled;
    }

    /**
     * Like every setter here, this changes this object in place, so any holder of the same config
     * sees the new value.
     */
    public MonitorConfig setDiskEnabled(boolean diskEnabled) {
        this.diskEnabled = diskEnabled;
        return this;
    }
}
