package com.garreza.sweet.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.cache.FileCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads into a store: where the bytes land, and which callback reports the outcome. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerHolderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private static final byte[] BODY = "zip bytes".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res.zip", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(BODY);
            }
        });
        server.createContext("/gone.zip", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static class Recorder implements DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String outcome;
        String output;
        int code;
        Map<String, String> details;

        @Override
        public void onResponse(String url, String output, int code, Map<String, String> details) {
            record("response", output, code, details);
        }

        @Override
        public void onStatus(String url, int code, Map<String, String> details) {
            record("status", null, code, details);
        }

        @Override
        public void onSuccess(String url, String output) {
            record("success", output, 0, null);
        }

        @Override
        public void onFailure(String url) {
            record("failure", null, 0, null);
        }

        private void record(String what, String out, int c, Map<String, String> d) {
            outcome = what;
            output = out;
            code = c;
            details = d;
            done.countDown();
        }
    }

    @Test
    public void detailedDownloadLandsInStoreUnderUrlMd5AndReportsResponse() throws Exception {
        FileCache store = new FileCache(dir.getRoot().getAbsolutePath(), "test");
        Recorder r = new Recorder();
        String url = base + "/res.zip";

        TaskSchedulerHolder.getInstance().download(url, 5000, store, r, true);
        assertTrue(r.done.await(1, TimeUnit.MINUTES));

        assertEquals("response", r.outcome);
        assertEquals(200, r.code);
        assertEquals(TaskSchedulerHolder.md5(url), r.output);
        assertEquals(String.valueOf(BODY.length), r.details.get("response_size"));
        assertEquals(TaskSchedulerHolder.md5("zip bytes"), r.details.get("md5"));
        InputStream in = store.getInputStream(r.output, null);
        assertNotNull(in);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        int n;
        while ((n = in.read(buf)) != -1) {
            read.write(buf, 0, n);
        }
        in.close();
        assertEquals("zip bytes", read.toString("UTF-8"));
    }

    @Test
    public void missingResourceEndsInStatusOrFailureAndStoresNothing() throws Exception {
        FileCache store = new FileCache(dir.getRoot().getAbsolutePath(), "test");
        String url = base + "/gone.zip";

        Recorder detailed = new Recorder();
        TaskSchedulerHolder.getInstance().download(url, 5000, store, detailed, true);
        assertTrue(detailed.done.await(1, TimeUnit.MINUTES));
        assertEquals("status", detailed.outcome);
        assertEquals(404, detailed.code);

        Recorder plain = new Recorder();
        TaskSchedulerHolder.getInstance().download(url, 5000, store, plain);
        assertTrue(plain.done.await(1, TimeUnit.MINUTES));
        assertEquals("failure", plain.outcome);
        assertEquals(null, store.getInputStream(TaskSchedulerHolder.md5(url), null));
    }
}
