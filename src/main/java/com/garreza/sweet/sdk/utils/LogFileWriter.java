/*
 * Saves crash-style reports to a daily log file: each report holds a message, a stack trace with
 * its cause chain and a logcat dump, appended between start and end markers. setLogFile must be
 * called first; until then mFilePath is null and every save task returns without writing.
 * saveLogcat hands a LogSaveTask to ThreadUtils under the IO type, and the task holds fileLock
 * while it deletes other files with the same suffix, halves the current file once it is over 2 MB,
 * and then appends the report. getInfo returns the same logcat dump as a string on the calling
 * thread.
 */
package com.garreza.sweet.sdk.utils;

import android.text.TextUtils;

import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {

    /**
     * With dir "/logs", filename "app" and suffix ".log" the path becomes
     * "/logs/app_<yyyyMMdd>.log". The date is fixed when this is called, so the name does not
     * change until the method is called again.
     */
    public static void setLogFile(String dir, String filename, String suffix) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date = formater.format(new Date());
        fileSuffix = suffix;
        mFilePath = dir + "/" + filename + "_" + date + suffix;
    }

    public static String getFile() {
        return mFilePath;
    }


    static class LogSaveTask implements Runnable {
        private String msg;
        private Throwable throwable;

        public LogSaveTask(String msg, Throwable throwable) {
            this.msg = msg;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            // Holding fileLock keeps two reports from interleaving and keeps trimming from racing
            // with an append.
            synchronized (fileLock) {
                boolean result = trimOldLogs();
                // trimOldLogs returns false only when no path has been set.
                if (!result) {
                    return;
                }
                BufferedWriter bw = null;
                Process process = null;
                BufferedReader br = null;
                try {
                    // The file is opened in append mode, so earlier reports from the same day are
                    // kept.
                    bw = new BufferedWriter(new FileWriter(mFilePath, true));
                    bw.write(LOG_START_MARKER);
                    bw.write(MSG_LABEL + msg);
                    bw.newLine();
                    bw.write(STACK_LABEL + stackTraceToString(throwable));
                    bw.write("\n\n");

                    // With -d, logcat dumps its current buffer and exits, so the readLine loop
                    // ends; threadtime adds time, process id and thread id to each line.
                    String cmd = "logcat -v threadtime -d";
                    process = Runtime.getRuntime().exec(cmd);
                    String newLine = null;
                    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while ((newLine = br.readLine()) != null) {
                        bw.write(newLine);
                        bw.newLine();
                    }
                    bw.write(LOG_END_MARKER);
                    bw.flush();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    safeClose(br);
                    safeClose(bw);
                    destroyProcess(process);
                }
            }
        }
    }


    private static final String LOG_START_MARKER = "...............................FuMsg start...................................\n\n\n";
    private static final String LOG_END_MARKER = "\n\n\n...............................FuMsg end........................................\n\n\n";
    private static final String MSG_LABEL = "Msg:";
    private static final String STACK_LABEL = "StackTrace:";

    public static void saveLogcatDefault() {
        // A fresh Throwable records the caller's stack, so the report shows where saving was
        // requested.
        saveLogcat("", new Throwable());
    }

    public static void saveLogcatWithMessage(String msg) {
        saveLogcat(msg, new Throwable());
    }

    public static void saveLogcat(String msg, Throwable t) {
        if (t == null) {
            // A null throwable is replaced so that stackTraceToString always has a trace to print.
            t = new Throwable();
        }
        Runnable task = new LogSaveTask(msg, t);
        // The report is written by the task, not by this method; the task is submitted under the
        // name "save_logcat" with the IO executor type.
        ThreadUtils.executeTaskWithType(task, "save_logcat", ExecutorType.IO);
    }

    /**
     * 对提交日志进行截断
     */
    private static boolean trimOldLogs() {
        if (TextUtils.isEmpty(mFilePath)) return false;
        final File logFile = new File(mFilePath);
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        // Matches every file in the folder that ends with the suffix except the current one: with
        // ".log", a file from another day is deleted and today's file is kept.
        String[] oldFiles = logFile.getParentFile().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(fileSuffix) && !name.equals(logFile.getName());
            }
        });
        if (oldFiles != null) for (String deleteFileName : oldFiles) {
            File deleteFile = new File(logFile.getParent(), deleteFileName);
            if (deleteFile.exists()) if (!deleteFile.delete()) {
                // A file that cannot be deleted now is scheduled for deletion at exit.
                deleteFile.deleteOnExit();
            }
        }
        // Above MAX_LENGTH, only the later half is kept: a 3,000,000 byte file skips 1,500,000
        // bytes and rewrites the remaining 1,500,000, which can start mid-line.
        if (logFile.exists() && logFile.length() > MAX_LENGTH) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            byte[] bytes = null;
            try {
                fis = new FileInputStream(logFile);
                fis.skip(logFile.length() / 2);
                bytes = new byte[(int) (logFile.length() / 2)];
                fis.read(bytes);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                safeClose(fis);
            }
            try {
                // Opening the stream truncates the file; if the read failed before bytes was
                // allocated, the file is left empty.
                fos = new FileOutputStream(logFile);
                if (bytes != null) fos.write(bytes, 0, bytes.length);
                fos.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                safeClose(fos);
            }
        }
        return true;
    }

    private static void safeClose(Closeable closable) {
        if (closable == null) return;
        try {
            closable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void destroyProcess(Process process) {
        if (process == null) return;
        // All three pipes of the logcat process are closed before it is destroyed.
        safeClose(process.getErrorStream());
        safeClose(process.getOutputStream());
        safeClose(process.getInputStream());
        try {
            process.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the trace of tr and then the trace of each cause in its chain into one string.
     */
    private static String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        Throwable t = tr.getCause();
        while (t != null) {
            t.printStackTrace(pw);
            t = t.getCause();
        }
        pw.close();
        return sw.toString();
    }

    /**
     * Runs logcat on the calling thread and returns its lines joined with newlines; if the command
     * fails it returns an empty string.
     */
    public static String getInfo() {
        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        Process process = null;
        try {
            // 读取应用程序的进程的日志
            String cmd = "logcat -v threadtime -d";
            process = Runtime.getRuntime().exec(cmd);
            String newLine = null;
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((newLine = br.readLine()) != null) {
                result.append(newLine);
                result.append("\n");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeClose(br);
            destroyProcess(process);
        }
        return result.toString();
    }

    private static String mFilePath;
    private static String fileSuffix;
    /**
     * 2 MB, that is 2,097,152 bytes, the size above which trimOldLogs halves the file.
     */
    private static final long MAX_LENGTH = 1024 * 1024 * 2;
    /**
     * Shared by every LogSaveTask, so only one report is written or trimmed at a time.
     */
    final static private Object fileLock = new Object();
}
