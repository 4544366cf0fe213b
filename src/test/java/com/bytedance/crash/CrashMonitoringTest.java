package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lm.components.npth.NpthConfig;
import com.lm.components.npth.NpthServiceImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashMonitoringTest {

    /** A crash right after start is a launch crash: reported, posted, then handed on. */
    @Test
    public void launchCrashIsReportedPostedAndHandedOn() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bodies.add(exchange.getRequestURI().getPath() + " " + out.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Context context = RuntimeEnvironment.getApplication();
            final Throwable[] handedOn = new Throwable[1];
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
            final List<g_2> told = new ArrayList<>();
            // As SlardarModuleInit starts it.
            NpthServiceImpl npth = NpthServiceImpl.Companion.getInstance();
            npth.init(context, new NpthConfig(1234, 100, "5", "1.0", "local", "1", "9876", "7", "s-1", false));
            npth.getConfigManager().cJ("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
            npth.registerCrashCallback((type, stack, thread) -> told.add(type), g_2.ALL);
            npth.stopCrashMonitoring();
            npth.startCrashMonitoring();
            npth.enableCrashCapture();

            IllegalStateException boom = new IllegalStateException("boom at start");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

            assertSame(boom, handedOn[0]);
            assertEquals(Collections.singletonList(g_2.LAUNCH), told);
            for (long end = System.currentTimeMillis() + 60000; bodies.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0).startsWith("/crash "));
            JSONObject report = new JSONObject(bodies.get(0).substring("/crash ".length()));
            assertEquals("start_crash", report.getString("event_type"));
            assertTrue(report.getString("stack").contains("boom at start"));
            assertEquals("s-1", report.getString("session_id"));
            File pending = new File(new File(context.getFilesDir(), "npth"), "pending");
            for (long end = System.currentTimeMillis() + 60000; pending.list().length > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals("a posted report is removed", 0, pending.list().length);
            File config = new File(new File(context.getFilesDir(), "npth"), "config.json");
            for (long end = System.currentTimeMillis() + 60000; !config.exists() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("\"aid\":1234"));

            // An error report goes to the log collect address.
            npth.getConfigManager().cL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
            npth.reportError("bad state");
            for (long end = System.currentTimeMillis() + 60000; bodies.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals(2, bodies.size());
            assertTrue(bodies.get(1).startsWith("/log "));
            JSONObject ensure = new JSONObject(bodies.get(1).substring("/log ".length()));
            assertEquals("bad state", ensure.getString("data"));
            assertEquals("ENSURE", ensure.getString("crash_type"));
        } finally {
            l.FV();
            Thread.setDefaultUncaughtExceptionHandler(original);
            server.stop(0);
        }
    }
}
