package com.garreza.plus.splash;

import static org.junit.Assert.assertEquals;

import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** The splash loader asks its primary ad host; the fallback host is there for when it gives no answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashNetworkLoaderTest {

    @Test
    public void theAdListComesFromThePrimaryHost() throws Exception {
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        }
        HttpServer primary = host("primary", "sweetcam.splash.host");
        HttpServer fallback = host("fallback", "sweetcam.splash.fallback.host");
        try {
            SplashNetworkLoader loader = new SplashNetworkLoader();
            assertEquals("primary", loader.loadAdMessage("/api/ad/splash/v15/?device_id=1", null).getData().getString("from"));
        } finally {
            AppBoot.stop(primary);
            AppBoot.stop(fallback);
        }
    }

    private static HttpServer host(String name, String property) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ad/splash/", exchange -> AppBoot.answer(exchange, "{\"from\":\"" + name + "\"}"));
        server.start();
        System.setProperty(property, AppBoot.url(server));
        return server;
    }
}
