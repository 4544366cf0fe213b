package com.garreza.plus.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.constants.Constants;
import com.monitor.cloudmessage.CloudMessageManager;
import com.monitor.cloudmessage.result.ConsumerResult;
import com.ss.android.agilelogger.ALog;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own init starts the startup-crash protector, the block monitor,
 * the background cleaner, the plug-in manager with its hooks, and gives the pulled logs their
 * upload address (here the log host setting points it at a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorsBootTest {

    private HttpServer server;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final List<Throwable> platformHandled = new CopyOnWriteArrayList<>();
    private File oldLog;
    private File newLog;

    @Before
    public void boot() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/monitor/collect/c/logcollect", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                uploads.add(body.toString("ISO-8859-1"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("sweetcam.log.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // A device's runtime always has a last-resort handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> platformHandled.add(e));

        // Log files of the app's naming: one 6 days old, one of today.
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        assertTrue(logs.mkdirs() || logs.isDirectory());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        oldLog = new File(logs, "Fu_" + day.format(new Date(System.currentTimeMillis() - 6 * 86400000L)) + ".flog");
        newLog = new File(logs, "Fu_" + day.format(new Date()) + ".flog");
        new FileOutputStream(oldLog).close();
        new FileOutputStream(newLog).close();

        AppBoot.boot("com.garreza.plus.data.FuApplication");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
    }

    @After
    public void stop() {
        ALog.release();
        System.clearProperty("sweetcam.log.host");
        server.stop(0);
    }

    @Test
    public void initStartsTheMonitorsCleanerPluginsAndLogUpload() throws Exception {
        // Block monitor: the main looper's message printer is the block core's.
        assertSame(BlockCore.Companion.getInstance().getMMonitor(), ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging"));

        // Cleaner: the 6-day-old log went, today's stays.
        assertEquals(Constants.logsDir, oldLog.getParent());
        assertFalse(oldLog.exists());
        assertTrue(newLog.exists());

        // Plug-in manager: its hooks are installed in the main process.
        assertTrue(InstrumentationHook.isInstalled());

        // A pulled-log command uploads the app's log files to the log collector.
        long now = System.currentTimeMillis();
        ConsumerResult result = CloudMessageManager.handleMessage(new JSONObject().put("type", "alog")
                .put("start", now - 3_600_000L).put("end", now + 3_600_000L).put("command_id", "c-42"));
        assertNotNull(result);
        assertTrue(result.isSuccess());
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("c-42"));

        // Startup-crash protector: a crash within 5 s of start is counted, a later one is not.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("repeated_crash_configs", Context.MODE_PRIVATE);
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, prefs.getInt("crash_count", 0));
        assertTrue(prefs.getBoolean("startup_crash_happened_in_last_life_cycle", false));
        assertTrue(platformHandled.contains(crash));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        assertEquals(1, prefs.getInt("crash_count", 0));
        assertTrue(SystemClock.elapsedRealtime() > 0);
    }
}
