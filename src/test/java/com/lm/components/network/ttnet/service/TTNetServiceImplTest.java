package com.lm.components.network.ttnet.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.z;
import com.lm.components.network.ttnet.AppInfo;
import com.lm.components.network.ttnet.VersionInfo;
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider;
import com.lm.components.network.ttnet.download.ResponseCallback;
import com.lm.components.network.ttnet.core.model.header.cache.CacheHeader;
import com.lm.components.network.ttnet.executor.TaskExecutor;
import com.lm.components.network.ttnet.header.NetworkHeader;
import com.lm.components.network.ttnet.header.option.CacheHeaderCallback;
import com.lm.components.network.ttnet.executor.TaskPriority;
import com.lm.components.network.ttnet.monitor.MonitorReporter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The network service the app's NetworkManager calls: JSON posts, text gets, byte downloads and
 * the asynchronous download callback, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class TTNetServiceImplTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // As the app's net module does: header info, then init with its monitor, executor and
        // common-parameter provider.
        service().registerHeader(new AppInfo("en", "android", "282", "", "dev-1", "inst-1", "35",
                "google", "uniq-1", "US", "2.8.2", "", false, "gpu",
                new VersionInfo(138, "app", "138", "2.8.2.4", "2.8.2.4", "138")));
        service().init(RuntimeEnvironment.getApplication(), new NoMonitor(), new MainExecutor(), new Params());
    }

    /** Adds cp=1 to every URL that gets common parameters. */
    private static class Params implements CommonParamsProvider {
        @Override public String addCommonParams(String url, boolean urlFlag) {
            return url + (url.contains("?") ? "&" : "?") + "cp=1";
        }
        @Override public Map<String, String> processCommonParams(Map<String, String> commonParams) { return commonParams; }
        @Override public String getUserId() { return ""; }
        @Override public void setUserInfo(Context context, String userId, String userName) { }
        @Override public void onNetConfigUpdate(JSONObject config, boolean immediate) { }
        @Override public void onEvent(Context c, String a, String b, String d, long e, long f, JSONObject g) { }
        @Override public void initDeviceInfo(Context context, JSONObject info) { }
        @Override public void putCommonParams(Map<String, String> params, boolean get) { }
        @Override public void tryWaitDeviceInit() { }
    }

    private static class NoMonitor implements MonitorReporter {
        @Override public void reportApiSample(long a, long b, String c, String d, String e, int f, int g, JSONObject h) { }
        @Override public void reportApiError(long a, long b, String c, String d, String e, int f, int g, JSONObject h) { }
        @Override public boolean getLogTypeSwitch(String logType) { return false; }
        @Override public void monitorLogSend(String logType, JSONObject json) { }
    }

    private static class MainExecutor implements TaskExecutor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override public void post(Runnable task, String name, TaskPriority priority) { handler.post(task); }
        @Override public void postDelayed(Runnable task, String name, TaskPriority priority, long delay) { handler.postDelayed(task, delay); }
        @Override public void postDelayed(Runnable task, String name, long delay) { handler.postDelayed(task, delay); }
        @Override public void remove(Runnable key) { handler.removeCallbacks(key); }
        @Override public Handler getHandler() { return handler; }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            body.write(buf, 0, n);
        }
        String path = exchange.getRequestURI().getPath();
        seen.put(path + "#body", body.toString("UTF-8"));
        seen.put(path + "#query", String.valueOf(exchange.getRequestURI().getRawQuery()));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        seen.put(path + "#type", type == null ? "" : type);
        exchange.getResponseHeaders().add("ETag", "\"v1\"");
        exchange.getResponseHeaders().add("X-Other", "x");
        byte[] reply = path.startsWith("/missing") ? new byte[0] : ("reply" + path).getBytes("UTF-8");
        exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private TTNetServiceImpl service() {
        return TTNetServiceImpl.getSharedInstance();
    }

    @Test
    public void postJsonSendsTheObjectAsJsonAndReturnsTheAnswer() throws Exception {
        z<String> response = service().postJson(base + "/v1/scene?from=app",
                new JSONObject().put("fuid", "u1"), null);
        assertNotNull(response);
        assertTrue(response.isSuccessful());
        assertEquals("reply/v1/scene", response.OM());
        assertEquals("from=app", seen.get("/v1/scene#query"));
        assertEquals("u1", new JSONObject(seen.get("/v1/scene#body")).getString("fuid"));
        assertTrue(seen.get("/v1/scene#type").startsWith("application/json"));
    }

    @Test
    public void getTextAndLoadBytesReadTheBody() throws Exception {
        assertEquals("reply/config", service().getText(base + "/config?a=1").OM());
        // getText asks for common parameters, which the app's provider adds.
        assertEquals("a=1&cp=1", seen.get("/config#query"));
        assertArrayEquals("reply/res.bin".getBytes("UTF-8"), service().loadBytes(0, base + "/res.bin"));
    }

    @Test
    public void cacheHeadersOfTheAnswerAreReportedToTheCaller() throws Exception {
        final java.util.List<String> names = new java.util.ArrayList<>();
        z<String> response = service().sendRequest(Integer.MAX_VALUE, base + "/effects", false,
                java.util.Collections.singletonList(new NetworkHeader("If-None-Match", "\"v0\"")),
                new CacheHeaderCallback() {
                    @Override
                    public void onCacheHeader(CacheHeader header) {
                        names.add(header.getName() + "=" + header.getValue());
                    }
                }, new com.bytedance.ttnet.c.e_2());
        assertEquals("reply/effects", response.OM());
        assertEquals(java.util.Collections.singletonList("Etag=\"v1\""), names);
    }

    @Test
    public void missingResourceGivesNoTextAndAFailureToTheDownloadCallback() throws Exception {
        assertNull(service().getText(base + "/missing"));
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        service().addCallback(base + "/missing/file", new ResponseCallback() {
            @Override
            public void onResponse(z<g> response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                result.set(e);
                done.countDown();
            }
        });
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertTrue(result.get() instanceof Exception);
    }

    @Test
    public void downloadCallbackGetsTheStreamedBody() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> text = new AtomicReference<>();
        service().addCallback(base + "/pic.jpg", new ResponseCallback() {
            @Override
            public void onResponse(z<g> response) {
                try {
                    InputStream in = response.OM().in();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[256];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    text.set(out.toString("UTF-8"));
                } catch (Exception e) {
                    text.set("error " + e);
                }
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                text.set("failure " + e);
                done.countDown();
            }
        });
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertEquals("reply/pic.jpg", text.get());
    }
}
