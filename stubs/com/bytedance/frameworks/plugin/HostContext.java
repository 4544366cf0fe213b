// Stand-in for the Mira plug-in framework's HostContext (outside SDK, not served): the host
// application's context, set by AppContextHolder when the framework is initialised.
package com.bytedance.frameworks.plugin;

import android.content.Context;

public class HostContext {
    static volatile Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }
}
