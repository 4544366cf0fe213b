package com.lm.components.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Directory creation and flushing written files to the disk.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static boolean ensureDirectory(String dirPath) {
        return ParseUtils.mkdirs(dirPath);
    }

    /** Forces the file's written bytes to the storage device. */
    public static boolean syncFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.getFD().sync();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(raf);
        }
    }
}
