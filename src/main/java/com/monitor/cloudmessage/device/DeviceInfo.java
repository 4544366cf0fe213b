/*
 * Collects device statistics as plain values: JVM heap figures in megabytes, external storage
 * size, kernel and build strings, and text from the first two lines of /proc/cpuinfo. Every method
 * is static and stands alone, with no shared state or call order; the file readers swallow
 * IOException and return their defaults.
 */
package com.monitor.cloudmessage.device;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    /**
     * totalMemory is the heap the JVM currently holds, not only live objects; integer division
     * truncates, so 5.9 MB reports 5.
     */
    public static long getUsedMemory() {
        return (Runtime.getRuntime().totalMemory()/1024)/1024;
    }

    public static long getTotalMemory() {
        return (Runtime.getRuntime().maxMemory()/1024)/1024;
    }

    // size[0] total size, size[1] available size
    public static long[] getSdCardSize() {
        long[] size = new long[2];
        size[0] = 0;
        size[1] = 0;
        // If storage is not mounted, both entries stay 0.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return size;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();

        // Counts are multiplied by block size before dividing; 1000000 blocks of 4096 bytes gives
        // 3906.
        size[0] = blockCount * blockSize / 1024 / 1024; //total
        size[1] = availCount * blockSize / 1024 / 1024;  //available
        return size;
    }

    public static String[] getVersion() {
        // Entry 0 keeps the text "null" if reading the file fails.
        String[] version = {"null", "null", "null", "null"};
        String line = "null";

        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader("/proc/version");
            reader = new BufferedReader(fr, 8 * 1024);
            line = reader.readLine();
            String[] tokens = line.split("\\s+");
            // Takes the third whitespace-separated token of the first line.
            version[0] = tokens[2];
        } catch (IOException e) {
        } finally {
            CloseUtils.close(reader);
            CloseUtils.close(fr);
        }

        // The Build fields are filled whether or not the file read succeeded.
        version[1] = Build.VERSION.RELEASE; //version;
        version[2] = Build.MODEL;  //model
        version[3] = Build.DISPLAY;  //display
        return version;
    }

    public static String[] getCpuInfo() {
        String[] cpuinfo = {"",""};
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fr, 8 * 1024);
            String[] tokens = reader.readLine().split("\\s+");
            // Joins tokens from the third onward, each followed by a space, so the result ends in
            // a space.
            for (int i = 2; i < tokens.length; i++) {
                cpuinfo[0] = cpuinfo[0] + tokens[i] + " ";
            }
            // From the second line, only the third token is kept.
            tokens = reader.readLine().split("\\s+");
            cpuinfo[1] = cpuinfo[1] + tokens[2];
        } catch (IOException e) {
        } finally {
            CloseUtils.close(reader);
            CloseUtils.close(fr);
        }
        return cpuinfo;
    }
}
