package com.lm.components.network.ttnet.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.z;
import com.lm.components.network.ttnet.AppInfo;
import com.lm.components.network.ttnet.ICommonApi;
import com.lm.components.network.ttnet.VersionInfo;
import com.lm.components.network.ttnet.services.ServiceLocator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server requests go through the app's service interfaces and the common-header interceptor to a
 * local HTTP server (the address is the caller's, here this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {
    private static final HeaderInterceptor INTERCEPTOR = new HeaderInterceptor();
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ServiceLocator.setHeaderBase(new AppInfo("zh", "android", "282", "ssid-1", "dev-1", "inst-1",
                "35", "google", "uniq-1", "CN", "2.8.2", "user-1", false, "Adreno",
                new VersionInfo(138, "app", "138", "2.8.2.4", "2.8.2.4", "138")));
        TTNetManager.INSTANCE.addInterceptor(INTERCEPTOR);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            seen.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            body.write(buf, 0, n);
        }
        seen.put("#body", body.toString("UTF-8"));
        seen.put("#uri", exchange.getRequestURI().toString());
        int status = exchange.getRequestURI().getPath().startsWith("/fail") ? 503 : 200;
        byte[] reply = ("ok:" + exchange.getRequestMethod()).getBytes("UTF-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private ICommonApi api() {
        return com.bytedance.ttnet.f.f.b(base, ICommonApi.class);
    }

    @Test
    public void getCarriesCommonHeadersAndReturnsTheBody() throws Exception {
        z<String> response = api().get(-1, "/api/v1/list?x=1", null, false).Oa();
        assertEquals(200, response.code());
        assertEquals("ok:GET", response.OM());
        assertEquals("/api/v1/list?x=1", seen.get("#uri"));
        assertEquals("android", seen.get("pf"));
        assertEquals("282", seen.get("vr"));
        assertEquals("uniq-1", seen.get("did"));
        assertEquals("dev-1", seen.get("hdr-tdid"));
        assertEquals("2.8.2", seen.get("appvr"));
        assertNotNull(seen.get("hdr-sign"));
        assertEquals("no-cache", seen.get("cache-control"));
    }

    @Test
    public void formPostSendsEncodedFieldsAndCallerHeaders() throws Exception {
        z<String> response = api().postForm(-1, "/api/post", Collections.singletonMap("name", "a b&c"),
                Collections.singletonList(new com.bytedance.retrofit2.a.b_2("X-Test", "1")), false).Oa();
        assertEquals("ok:POST", response.OM());
        assertEquals("name=a+b%26c", seen.get("#body"));
        assertEquals("1", seen.get("x-test"));
        assertTrue(seen.get("content-type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void serverErrorComesBackAsHttpResponseExceptionWithItsStatus() throws Exception {
        try {
            api().get(-1, "/fail", null, false).Oa();
            fail("expected HttpResponseException");
        } catch (HttpResponseException e) {
            assertEquals(503, e.getStatusCode());
        }
    }
}
