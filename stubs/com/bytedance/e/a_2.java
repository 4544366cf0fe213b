// Stand-in for the analytics SDK's entry point (outside SDK, not served; obfuscated names kept):
// a(...) configures it at attach time, start() starts it once configured. It sends nothing.
package com.bytedance.e;

import android.app.Application;

public class a_2 {
    private static Application application;
    private static b_2 config;

    public static synchronized void a(Application app, b_2 initConfig) {
        application = app;
        config = initConfig;
    }

    public static synchronized void start() {
        if (application == null || config == null) {
            throw new IllegalStateException("start() before a(application, config)");
        }
    }
}
