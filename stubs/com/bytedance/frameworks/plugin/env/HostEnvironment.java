// Stand-in for the Mira plug-in framework's HostEnvironment (outside SDK, not served): the host
// Application, taken from the context the framework was given.
package com.bytedance.frameworks.plugin.env;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.plugin.HostContext;

public class HostEnvironment {
    public static Application getHostApplication() {
        Context context = HostContext.getAppContext();
        return context instanceof Application ? (Application) context : null;
    }
}
