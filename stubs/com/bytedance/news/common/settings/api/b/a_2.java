// Stand-in for the settings SDK's obfuscated exposed-settings manager (outside SDK, not served):
// records which setting keys the app has read in this process.
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static volatile a_2 instance;

    private final Set<String> exposedKeys = Collections.synchronizedSet(new HashSet<String>());

    private a_2() {
    }

    public static a_2 ce(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    /** Marks the key as read. */
    public void fy(String key) {
        exposedKeys.add(key);
    }
}
