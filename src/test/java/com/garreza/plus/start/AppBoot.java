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

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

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
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { relay(app, "Created", a, state); }
            @Override public void onActivityStarted(Activity a) { relay(app, "Started", a, null); }
            @Override public void onActivityResumed(Activity a) { relay(app, "Resumed", a, null); }
            @Override public void onActivityPaused(Activity a) { relay(app, "Paused", a, null); }
            @Override public void onActivityStopped(Activity a) { relay(app, "Stopped", a, null); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { relay(app, "SaveInstanceState", a, state); }
            @Override public void onActivityDestroyed(Activity a) { relay(app, "Destroyed", a, null); }
        });
        return app;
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
}
