// Stand-in for an obfuscated debug-only leak watcher of the outside build (not served): this
// process is never its analyzer process, and install watches nothing.
package com.c.a;

import android.app.Application;

public class a_2 {
    public static boolean gQ(Application application) {
        return false;
    }

    public static void n(Application application) {
    }
}
