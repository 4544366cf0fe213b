package com.lm.components.network.ttnet.util;

import java.io.File;
import java.io.IOException;

/**
 * Flag files: an empty file whose presence switches a behaviour on.
 */
public class FileHelper {

    private FileHelper() {
    }

    /** Creates the (empty) flag file and its directory; true when it exists afterwards. */
    public static boolean createFlagFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
