package com.garreza.plus.webjs.tasks;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Checks on a downloaded app package before it is handed to the installer.
 */
public class ApkUtils {

    private ApkUtils() {
    }

    /**
     * True when the file is a readable zip archive holding an AndroidManifest.xml, as every app
     * package does; a broken or partial download is not.
     */
    public static boolean isValidApk(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
