package com.garreza.plus.start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Creates the manifest's application as a device's process does: the class the manifest names,
 * attached to the app's context (attachBaseContext runs), then onCreate. Robolectric's own
 * application gives the context (robolectric.properties keeps it plain, so other tests don't boot
 * the whole app). A device always names the app's native library folder, which Fresco's loader
 * reads at init; Robolectric leaves it unset, so it is set first. A device also carries the system's
 * WebView provider package, which the app's web pages look for before they open. Activities report
 * their lifecycle to Robolectric's application; a device reports it to the app's own, so
 * bootWithLifecycle hands each step on to the callbacks the app registered. Between attach and
 * onCreate a device creates the manifest's content providers (androidx.startup's among them).
 */
public final class AppBoot {

    private AppBoot() {
    }

    /** The manifest's application class name, or null when that class is not in the build. */
    public static String manifestApplication() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppBoot.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Element application = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest")))
                .getElementsByTagName("application").item(0);
        String name = application.getAttribute("android:name");
        try {
            Class.forName(name);
            return name;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Application boot(String name) throws Exception {
        // The servers the app names are this machine (a closed port: requests fail quietly), unless
        // the test serves one there.
        for (String server : new String[]{"api", "settings", "splash", "ad", "log"}) {
            if (System.getProperty("sweetcam." + server + ".host") == null) {
                System.setProperty("sweetcam." + server + ".host", "http://127.0.0.1:9");
            }
        }
        // A fresh process: Robolectric starts the device clock again each case, and the app's last
        // tap time (a static) from an earlier case of the JVM could drop this case's first taps.
        ReflectionHelpers.setStaticField(com.lm.components.utils.ClickThrottle.class, "lastClickTime", 0L);
        Application host = RuntimeEnvironment.getApplication();
        ApplicationInfo info = host.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = host.getFilesDir().getPath();
        }
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        org.robolectric.Shadows.shadowOf(host.getPackageManager()).installPackage(webView);
        Application app = (Application) Class.forName(name).getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, host.getBaseContext()));
        ProviderInfo[] providers = host.getPackageManager()
                .getPackageInfo(host.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        app.onCreate();
        return app;
    }

    /** Boots as boot does, and hands the activities' lifecycle on to the app's callbacks. */
    public static Application bootWithLifecycle(String name) throws Exception {
        final Application app = boot(name);
        relayLifecycle(() -> app);
        return app;
    }

    /** Hands each step of the activities' lifecycle on to the callbacks of the app that app() gives at that step. */
    public static void relayLifecycle(final java.util.function.Supplier<Application> to) {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { relay(to.get(), "Created", a, state); }
            @Override public void onActivityStarted(Activity a) { relay(to.get(), "Started", a, null); }
            @Override public void onActivityResumed(Activity a) { relay(to.get(), "Resumed", a, null); }
            @Override public void onActivityPaused(Activity a) { relay(to.get(), "Paused", a, null); }
            @Override public void onActivityStopped(Activity a) { relay(to.get(), "Stopped", a, null); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { relay(to.get(), "SaveInstanceState", a, state); }
            @Override public void onActivityDestroyed(Activity a) { relay(to.get(), "Destroyed", a, null); }
        });
    }

    private static void relay(Application app, String step, Activity activity, Bundle state) {
        if (step.equals("Created") || step.equals("SaveInstanceState")) {
            ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivity" + step,
                    ClassParameter.from(Activity.class, activity), ClassParameter.from(Bundle.class, state));
        } else {
            ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivity" + step,
                    ClassParameter.from(Activity.class, activity));
        }
    }

    /** The device headers that the register service of {@link #serve} took, oldest first. */
    public static final List<JSONObject> REGISTERED = new CopyOnWriteArrayList<>();

    /**
     * A server on this machine (each exchange on a thread of its own) that the named host settings
     * (sweetcam.NAME.host) point at. It registers devices as the register service does, with ids
     * made from the device's header ({@link #deviceId}; the install id is "7" and the device id).
     */
    public static HttpServer serve(String... hosts) throws IOException {
        REGISTERED.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/2/device_register/", exchange -> {
            try {
                JSONObject header = new JSONObject(body(exchange)).getJSONObject("header");
                REGISTERED.add(header);
                String did = deviceId(header);
                answer(exchange, new JSONObject().put("device_id", did).put("install_id", "7" + did).toString());
            } catch (JSONException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        for (String host : hosts) {
            System.setProperty("sweetcam." + host + ".host", url(server));
        }
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server and clears the host settings that point at it. */
    public static void stop(HttpServer server) {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (url(server).equals(System.getProperty(key))) {
                System.clearProperty(key);
            }
        }
        server.stop(0);
    }

    public static String deviceId(JSONObject header) throws JSONException {
        return String.valueOf(1_000_000L + Math.abs((long) header.getString("openudid").hashCode()));
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    public static void answer(HttpExchange exchange, String json) throws IOException {
        answer(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    public static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
