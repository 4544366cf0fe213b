// Stand-in for the VE SDK's VEFileUtils (outside SDK, not served): plain java.io file helpers.
package com.ss.android.vesdk;

import java.io.File;

public class VEFileUtils {
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File f = new File(path);
        return f.exists() && f.delete();
    }
}
