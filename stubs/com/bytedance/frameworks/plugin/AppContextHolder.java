// Stand-in for the Mira plug-in framework's AppContextHolder (outside SDK, not served): records
// the host's application context for HostContext.
package com.bytedance.frameworks.plugin;

import android.content.Context;

public class AppContextHolder {
    public static void setAppContext(Context context) {
        HostContext.sAppContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }
}
