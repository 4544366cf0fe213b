/*
 * Deletes a path through FileUtils.deleteFile, recursively for directories; a null path gives
 * false.
 */
package com.lm.components.utils;

import java.io.File;

/**
 * File deletion by path.
 */
public class FileManager {

    private FileManager() {
    }

    public static boolean deleteFile(String path) {
        return path != null && FileUtils.deleteFile(new File(path));
    }
}
