package com.garreza.plus.start;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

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
 * WebView provider package, which the app's web pages look for before they open.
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
        app.onCreate();
        return app;
    }
}
