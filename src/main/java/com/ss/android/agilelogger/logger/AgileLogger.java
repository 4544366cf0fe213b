/*
 * Writes log items to files through an AgileDelegate once BaseLogger's interceptors have let them
 * through. A Builder collects paths, sizes, level, interceptors and the compression, encryption
 * and cleanup options. Its create() fills in a default buffer path and size, then the constructor
 * builds the delegate and configures the base class. appendMsg turns each item into one bracketed
 * text line and hands it to the delegate, while flush, release and changeLogPath are forwarded to
 * the delegate.
 */
package com.ss.android.agilelogger.logger;

import android.content.Context;
import android.os.Environment;

import com.ss.android.agilelogger.ALog;
import com.ss.android.agilelogger.AgileDelegate;
import com.ss.android.agilelogger.LogItem;
import com.ss.android.agilelogger.LogLevel;
import com.ss.android.agilelogger.constant.GlobalConfig;
import com.ss.android.agilelogger.interceptor.Interceptor;
import com.ss.android.agilelogger.utils.ProcessUtils;
import com.ss.android.agilelogger.utils.VersionUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Agile Logger.默认的Logger.
 */
public class AgileLogger extends BaseLogger {

    /**
     * Copied from the builder, where cleanCycle() replaces zero or negative values with 3; the
     * same value is also handed to the delegate.
     */
    private final int mCleanCycle; // 默认为3

    private final Context mContext;

    private AgileDelegate mDelegate;

    public AgileLogger(Builder builder) {
        this.mContext = builder.context;
        this.mCleanCycle = builder.cleanCycle;
        // A versionCode of -1 means none was set, so the version is read from the Context through
        // VersionUtil instead.
        this.mDelegate = new AgileDelegate(builder.bufferPath,//缓存路径
                builder.bufferSize,//缓冲区大小
                builder.logDirPath,//日志路径
                ProcessUtils.getCurrentProcessName(mContext),//当前进程名
                builder.versionCode == -1 ? VersionUtil.getVersionCode(mContext) : builder.versionCode,//版本号
                builder.compress,//是否压缩
                builder.encrypt,//是否加密

                builder.cleanCycle,//默认为3
                builder.maxDirSize//指定日志文件夹的大小的最大值
        );

        // The buffer size in bytes is reused as the per-line character limit, for example 10240
        // when the default buffer size applied.
        setmMaxCharsPerLine(builder.bufferSize);
        setLevel(builder.level);
        addInterceptors(builder.interceptorList);
    }

    @Override
    protected void appendMsg(LogItem logItem) {
        String formatMsg = getFormatMsg(logItem);
        // Each item that passed the interceptors becomes exactly one write call on the delegate.
        mDelegate.write(formatMsg);
    }

    // [时间][pid:tid(主线程带*)][级别][tag][类, 方法, 行号]日志内容
    private String getFormatMsg(LogItem logItem) {
        // With pid 1234, main-thread id 1, tag net and message hi, this yields
        // [time][1234:1*][level][net][class, method, line]hi plus a newline; Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "[%s][%d:%d%s][%s][%s][%s, %s, %s]%s\n",
                mSimpleDateFormat.format(System.currentTimeMillis()),
                android.os.Process.myPid(),
                logItem.mThreadId,
                logItem.mMainThread ? "*" : "",
                LogLevel.getShortLevelName(logItem.mLevel),
                logItem.mTag,
                logItem.className,
                logItem.methodName,
                logItem.lineNum,
                logItem.mMsg);
    }

    public void changeLogPath(boolean isSdcard) {
        mDelegate.changeLogPath(isSdcard);
    }

    @Override
    public void flush() {
        super.flush();
        mDelegate.asyncFlush();
    }

    @Override
    public void release() {
        super.release();
        mDelegate.release();
    }

    /**
     * 输出mmap方面的使用状态
     */
    public ALog.MMAP_STATE usingMmap() {
        // The null check covers a delegate that was never assigned, in which case NOT_INIT is
        // reported.
        if (mDelegate != null) {
            return mDelegate.usingMmap();
        }

        return ALog.MMAP_STATE.NOT_INIT;
    }

    /**
     * Mutable settings holder whose setters return this for chaining; the required log path and
     * the size defaults are only checked in create().
     */
    public static class Builder {
        private final Context context;
        private String bufferPath;
        private String logDirPath;
        private int level = 2;
        private int bufferSize;
        private List<Interceptor> interceptorList;
        private boolean compress;
        private boolean encrypt;
        private int cleanCycle = 3;
        private int versionCode = -1;
        private int maxDirSize = GlobalConfig.MAX_DIR_SIZE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder bufferFilePath(String bufferFilePath) {
            this.bufferPath = bufferFilePath;

            return this;
        }

        public Builder logDirPath(String logDirPath) {
            this.logDirPath = logDirPath;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * The list is created on first use, so if no interceptor is added it stays null and is
         * passed as null to addInterceptors.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (this.interceptorList == null) {
                this.interceptorList = new LinkedList<>();
            }
            this.interceptorList.add(interceptor);
            return this;
        }

        public Builder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder cleanCycle(int cleanCycle) {
            // Zero or negative cycles fall back to 3, so both 0 and -5 become 3.
            if (cleanCycle <= 0) {
                cleanCycle = 3;
            }
            this.cleanCycle = cleanCycle;
            return this;
        }

        public Builder maxDirSize(int maxDirSize) {
            // Only negative sizes are replaced by MAX_DIR_SIZE; zero is kept as given.
            if (maxDirSize < 0) {
                maxDirSize = GlobalConfig.MAX_DIR_SIZE;
            }
            this.maxDirSize = maxDirSize;
            return this;
        }

        public AgileLogger create() {
            // The log directory is the only required setting, and a missing one fails here rather
            // than inside the delegate.
            if (logDirPath == null) {
                throw new IllegalArgumentException("log path cannot be null!");
            }

            if (bufferPath == null) {
                bufferPath = getDefaultBufferPath(context);//给出默认的buffer路径
            }

            // Only exactly zero triggers the 10240-byte default; a negative size passes through
            // unchanged.
            if (bufferSize == 0) {
                bufferSize = GlobalConfig.DEFAULT_BUFFER_SIZE;//给出默认的buffer大小
            }


            return new AgileLogger(this);
        }

        /**
         * 获取默认buffer文件路径，如果获不到sdcard，则直接存到data的files目录下.
         */
        private String getDefaultBufferPath(Context context) {
            File alogDir;
            // External app storage is used only when media is mounted and getExternalFilesDir
            // returns a directory; otherwise files/alog in internal storage is used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && context.getExternalFilesDir("alog") != null) {//如果操作时SD卡的话，会返回SD卡的路径
                //路径：/storage/emulated/0/Android/data/com.ss.android.agilelogger/files/alog
                alogDir = context.getExternalFilesDir("alog");
            } else {//如果是内部存储器的话，那就返回内部存储器的路径
                alogDir = new File(context.getFilesDir(), "alog");
                //路径：/data/user/0/com.ss.android.agilelogger/files/alog
            }
            // The directory is created if absent; the path returned is the hidden file .alog
            // inside it, not the directory itself.
            if (null != alogDir && !alogDir.exists()) {
                alogDir.mkdirs();
            }
            //路径：.../alog/.alog
            return new File(alogDir, ".alog").getAbsolutePath();
        }
    }
}
