// Stand-in for the Mira plug-in framework's PluginEnvironment2 (outside SDK, not served): the
// resources plug-ins share with the host; kept in step with configuration changes.
package com.bytedance.frameworks.plugin.core;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class PluginEnvironment2 {
    private static volatile PluginEnvironment2 instance;
    private final Application application;

    private PluginEnvironment2(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new PluginEnvironment2(application);
        }
    }

    public static PluginEnvironment2 getInstance() {
        return instance;
    }

    public Resources getResources() {
        return application.getResources();
    }

    @SuppressWarnings("deprecation")
    public void updateConfiguration(Configuration configuration, DisplayMetrics metrics) {
        application.getResources().updateConfiguration(configuration, metrics);
    }
}
