package com.ss.android.agilelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.agilelogger.logger.AgileLogger;
import com.ss.android.agilelogger.printer.ALogPrinter;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlogLoggingTest {

    private static String read(List<String> paths) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            sb.append(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        }
        return sb.toString();
    }

    /** B9: lines written through ALog end up in the log directory and are found by time span. */
    @Test
    public void writtenLinesReachTheLogFilesAndOldVersionsAreCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
        File older = new File(logDir, "proc_1000_4.hot");
        File current = new File(logDir, "proc_1000_5.hot");
        older.createNewFile();
        current.createNewFile();

        long start = System.currentTimeMillis();
        ALog.init(new ALogConfig.Builder(context).setLogDirPath(logDir.getAbsolutePath())
                .setVersionCode(5).setLevel(Log.INFO).build());
        ALog.d("AlogTest", "below the level");
        ALog.i("AlogTest", "hello alog");
        ALog.e("AlogTest", "failed", new IllegalStateException("boom"));
        ALog.flush();
        ALog.forceLogSharding();

        List<String> files = Collections.emptyList();
        for (long end = System.currentTimeMillis() + 60000; !read(files).contains("boom") && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            files = ALog.getALogFiles(start, System.currentTimeMillis());
        }
        String text = read(files);
        assertTrue(text, text.contains("[I][AlogTest]"));
        assertTrue(text.contains("hello alog"));
        assertTrue(text.contains("failed\njava.lang.IllegalStateException: boom"));
        assertFalse(text.contains("below the level"));
        assertFalse("a file of an older version is removed at init", older.exists());
        assertTrue(current.exists());
        ALog.release();
    }

    @Test
    public void printerSkipsBlacklistedTagsButNeverAnEmptyTag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "printer-logs");
        AgileLogger logger = new AgileLogger.Builder(context).logDirPath(dir.getAbsolutePath()).level(Log.VERBOSE).create();
        ALogPrinter printer = new ALogPrinter.Builder().addLogger(logger).build();
        printer.setBlackTagSet(new java.util.HashSet<>(java.util.Arrays.asList("secret", "")));
        printer.println(item("secret", "hidden line"));
        printer.println(item("", "untagged line"));
        printer.println(item("open", "open line"));
        logger.release();

        StringBuilder all = new StringBuilder();
        for (File f : dir.listFiles()) {
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        assertFalse(all.toString().contains("hidden line"));
        assertTrue(all.toString().contains("untagged line"));
        assertTrue(all.toString().contains("open line"));
    }

    @Test
    public void builderNeedsALogDirectory() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new AgileLogger.Builder(context).create();
            throw new AssertionError("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
            assertEquals("log path cannot be null!", expected.getMessage());
        }
    }

    private static LogItem item(String tag, String msg) {
        LogItem item = new LogItem();
        item.oprationType = 1;
        item.mLevel = Log.INFO;
        item.mTag = tag;
        item.mMsg = msg;
        return item;
    }
}
