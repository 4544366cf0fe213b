// Stand-in for the AgileLogger SDK's AgileDelegate (outside SDK, not served; the real one writes
// through a native mmap buffer): keeps lines in memory and appends them as plain text to shard
// files "<process>_<startMillis>_<version>.hoting" in the log directory, renamed to ".hot" when a
// shard is closed. Compression and encryption are not done here. Old files are cleaned once per
// clean cycle (days) and whenever the directory exceeds its maximum size.
package com.ss.android.agilelogger;

import com.ss.android.agilelogger.constant.GlobalConfig;
import com.ss.android.agilelogger.utils.ShardingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

public class AgileDelegate {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final int bufferSize;
    private final String logDirPath;
    private final String processName;
    private final int versionCode;
    private final int cleanCycle;
    private final int maxDirSize;
    private final StringBuilder buffer = new StringBuilder();
    private File currentFile;
    private boolean released;

    public AgileDelegate(String bufferPath, int bufferSize, String logDirPath, String processName, int versionCode,
                         boolean compress, boolean encrypt, int cleanCycle, int maxDirSize) {
        this.bufferSize = bufferSize > 0 ? bufferSize : GlobalConfig.DEFAULT_BUFFER_SIZE;
        this.logDirPath = logDirPath;
        this.processName = processName == null || processName.isEmpty()
                ? "main" : processName.replace(':', '-').replace('_', '-');
        this.versionCode = versionCode;
        this.cleanCycle = cleanCycle > 0 ? cleanCycle : 3;
        this.maxDirSize = maxDirSize;
        new File(logDirPath).mkdirs();
        cleanIfDue();
    }

    public synchronized void write(String msg) {
        if (released || msg == null) {
            return;
        }
        buffer.append(msg);
        if (buffer.length() >= bufferSize) {
            flushBuffer();
        }
    }

    public synchronized void asyncFlush() {
        flushBuffer();
    }

    /** Closes the current shard; the next write opens a new one. */
    public synchronized void changeLogPath(boolean isSdcard) {
        flushBuffer();
        closeShard();
    }

    public synchronized void release() {
        flushBuffer();
        closeShard();
        released = true;
    }

    public ALog.MMAP_STATE usingMmap() {
        return ALog.MMAP_STATE.NO_MMAP;
    }

    private void flushBuffer() {
        if (buffer.length() == 0) {
            return;
        }
        byte[] bytes = buffer.toString().getBytes(UTF8);
        buffer.setLength(0);
        if (currentFile == null) {
            currentFile = new File(logDirPath, processName + "_" + System.currentTimeMillis() + "_" + versionCode + ".hoting");
            ShardingUtils.resetLength();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(currentFile, true);
            out.write(bytes);
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (ShardingUtils.addLength(bytes.length) >= GlobalConfig.DEFAULT_SHARDING_SIZE) {
            closeShard();
        }
        trimDirectory();
    }

    private void closeShard() {
        if (currentFile != null && currentFile.exists()) {
            String path = currentFile.getPath();
            currentFile.renameTo(new File(path.substring(0, path.length() - ".hoting".length()) + ".hot"));
        }
        currentFile = null;
        ShardingUtils.resetLength();
    }

    private void cleanIfDue() {
        try {
            long now = System.currentTimeMillis();
            if (now - SPUtil.getLastCleanTimeStamp() < DAY_MS * cleanCycle) {
                return;
            }
            File[] files = new File(logDirPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && now - file.lastModified() > DAY_MS * cleanCycle) {
                        file.delete();
                    }
                }
            }
            SPUtil.setLastCleanTimestamp(now);
        } catch (Throwable ignored) {
            // no context yet: clean on the next start
        }
    }

    private void trimDirectory() {
        if (maxDirSize <= 0) {
            return;
        }
        File[] files = new File(logDirPath).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxDirSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxDirSize) {
                break;
            }
            if (currentFile != null && file.equals(currentFile)) {
                continue;
            }
            total -= file.length();
            file.delete();
        }
    }
}
