// Stand-in for the Mira plug-in framework's PluginPathUtils (outside SDK, not served): where a
// plug-in version's files live under the host's files dir: plugins/<package>/version-<code>/.
package com.bytedance.frameworks.plugin.path;

import android.content.Context;

import com.bytedance.frameworks.plugin.HostContext;

import java.io.File;

public class PluginPathUtils {

    private static File root() {
        Context context = HostContext.getAppContext();
        return new File(context.getFilesDir(), "plugins");
    }

    /** The directory a version's native libraries are extracted into. */
    public static String getLibDir(String packageName, int version) {
        File dir = new File(root(), packageName + "/version-" + version + "/lib");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The plug-in package (apk) of that version, which holds the libraries under lib/<abi>/. */
    public static String getApkLibDir(String packageName, int version) {
        return new File(root(), packageName + "/version-" + version + "/apk/base-1.apk").getPath();
    }
}
