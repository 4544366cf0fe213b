// Stand-in for the AgileLogger SDK's ALogConfig (outside SDK, not served): the settings ALog.init
// hands to AlogThread (directories, level, sizes, clean cycle).
package com.ss.android.agilelogger;

import android.content.Context;
import android.util.Log;

import com.ss.android.agilelogger.constant.GlobalConfig;

import java.io.File;

public class ALogConfig {
    private final Context context;
    private final String logDirPath;
    private final String bufferDirPath;
    private volatile int level;
    private final int bufferSize;
    private final int maxDirSize;
    private final int perSize;
    private final int cleanCycle;
    private final int versionCode;
    private final boolean compress;
    private final boolean encrypt;

    private ALogConfig(Builder builder) {
        this.context = builder.context;
        this.logDirPath = builder.logDirPath;
        this.bufferDirPath = builder.bufferDirPath;
        this.level = builder.level;
        this.bufferSize = builder.bufferSize;
        this.maxDirSize = builder.maxDirSize;
        this.perSize = builder.perSize;
        this.cleanCycle = builder.cleanCycle;
        this.versionCode = builder.versionCode;
        this.compress = builder.compress;
        this.encrypt = builder.encrypt;
    }

    public Context getContext() { return context; }
    public String getLogDirPath() { return logDirPath; }
    public String getBufferDirPath() { return bufferDirPath; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getBufferSize() { return bufferSize; }
    public int getMaxDirSize() { return maxDirSize; }
    public int getPerSize() { return perSize; }
    public int getCleanCycle() { return cleanCycle; }
    public int getVersionCode() { return versionCode; }
    public boolean isCompress() { return compress; }
    public boolean isEncrypt() { return encrypt; }

    public static class Builder {
        private final Context context;
        private String logDirPath;
        private String bufferDirPath;
        private int level = Log.VERBOSE;
        private int bufferSize = GlobalConfig.DEFAULT_BUFFER_SIZE;
        private int maxDirSize = GlobalConfig.MAX_DIR_SIZE;
        private int perSize = GlobalConfig.DEFAULT_SHARDING_SIZE;
        private int cleanCycle = 3;
        private int versionCode = -1;
        private boolean compress;
        private boolean encrypt;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLogDirPath(String logDirPath) { this.logDirPath = logDirPath; return this; }
        public Builder setLevel(int level) { this.level = level; return this; }
        public Builder setMaxDirSize(int maxDirSize) { this.maxDirSize = maxDirSize; return this; }
        public Builder setPerSize(int perSize) { this.perSize = perSize; return this; }
        public Builder setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }
        public Builder setCompress(boolean compress) { this.compress = compress; return this; }
        public Builder setEncrypt(boolean encrypt) { this.encrypt = encrypt; return this; }

        public ALogConfig build() {
            if (logDirPath == null) {
                logDirPath = new File(context.getFilesDir(), "logs").getAbsolutePath();
            }
            if (bufferDirPath == null) {
                bufferDirPath = new File(context.getFilesDir(), "alog").getAbsolutePath();
            }
            return new ALogConfig(this);
        }
    }
}
