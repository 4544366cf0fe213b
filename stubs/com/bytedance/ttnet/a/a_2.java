// Stand-in for the TTNet client's AppConfig (outside SDK, not served): per-process client switches.
package com.bytedance.ttnet.a;

import android.content.Context;

public class a_2 {
    private static volatile a_2 sInstance;

    private volatile boolean configLoaded;

    private a_2() {
    }

    /** getInstance(context) */
    public static a_2 ct(Context context) {
        if (sInstance == null) {
            synchronized (a_2.class) {
                if (sInstance == null) {
                    sInstance = new a_2();
                }
            }
        }
        return sInstance;
    }

    /** Marks the client configuration as ready to use. */
    public void dc(boolean loaded) {
        configLoaded = loaded;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }
}
