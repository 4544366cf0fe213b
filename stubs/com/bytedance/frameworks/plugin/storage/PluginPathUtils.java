// Stand-in for the Mira plug-in framework's PluginPathUtils (outside SDK, not served; the code
// names it in two packages): the installed apk of a plug-in version.
package com.bytedance.frameworks.plugin.storage;

import android.content.Context;

import com.bytedance.frameworks.plugin.HostContext;

import java.io.File;

public class PluginPathUtils {

    private static File root() {
        Context context = HostContext.getAppContext();
        return new File(context.getFilesDir(), "plugins");
    }

    public static String getApkPath(String packageName, int version) {
        return new File(root(), packageName + "/version-" + version + "/apk/base-1.apk").getPath();
    }
}
