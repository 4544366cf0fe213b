package com.garreza.sweet.common.compatibility.egl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * 设备硬件信息: GL strings read from a small offscreen GL context, GPU clock and shader figures,
 * CPU and memory facts from /proc and the activity manager.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * {vendor, version, renderer} of the GL driver, read from a 1x1 offscreen context; null when no
     * GL context can be made.
     */
    public static String[] getGlInfo() {
        OffscreenGlContext glContext = null;
        try {
            glContext = new OffscreenGlContext().initPbuffer(1, 1);
            GL10 gl = glContext.getGl();
            if (gl == null) {
                return null;
            }
            String vendor = gl.glGetString(GL10.GL_VENDOR);
            String version = gl.glGetString(GL10.GL_VERSION);
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            if (vendor == null && version == null && renderer == null) {
                return null;
            }
            return new String[]{vendor, version, renderer};
        } catch (Throwable e) {
            return null;
        } finally {
            if (glContext != null) {
                try {
                    glContext.destroy();
                } catch (Throwable ignored) {
                    // the context was never fully made
                }
            }
        }
    }

    /** The major GL ES version the device supports (e.g. 3), or -1 when unknown. */
    public static int getGlVersion(Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion == 0) {
            return -1;
        }
        return info.reqGlEsVersion >> 16;
    }

    /**
     * The GPU's max or min clock in MHz ("max" or "min"), read from the kgsl (Adreno) or Mali
     * devfreq nodes; 0 when the kernel does not expose it.
     */
    public static int getGpuFrequency(String renderer, String which) {
        boolean max = "max".equals(which);
        String[] paths;
        if (renderer != null && renderer.toLowerCase(Locale.ENGLISH).contains("adreno")) {
            paths = new String[]{max ? "/sys/class/kgsl/kgsl-3d0/max_gpuclk" : "/sys/class/kgsl/kgsl-3d0/min_clock_mhz",
                    max ? "/sys/class/kgsl/kgsl-3d0/devfreq/max_freq" : "/sys/class/kgsl/kgsl-3d0/devfreq/min_freq"};
        } else {
            paths = new String[]{max ? "/sys/class/misc/mali0/device/devfreq/gpufreq/max_freq"
                    : "/sys/class/misc/mali0/device/devfreq/gpufreq/min_freq"};
        }
        for (String path : paths) {
            String text = readFirstLine(path);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            try {
                long value = Long.parseLong(text.trim());
                // Hz, kHz or MHz depending on the node
                while (value > 100000) {
                    value /= 1000;
                }
                return (int) value;
            } catch (NumberFormatException ignored) {
                // try the next node
            }
        }
        return 0;
    }

    /**
     * The GPU's core count where the renderer name states it (Mali "MPn", e.g. "Mali-G72 MP12"
     * gives 12); -1 when the name does not say, which DevicePerformance treats as unknown.
     */
    public static double getAlusOrThroughput(String renderer) {
        if (TextUtils.isEmpty(renderer)) {
            return -1;
        }
        Matcher mali = Pattern.compile("mali-[gt]?\\d+\\s*mp(\\d+)").matcher(renderer.toLowerCase(Locale.ENGLISH));
        if (mali.find()) {
            return Integer.parseInt(mali.group(1));
        }
        return -1;
    }

    /** The "Hardware" line of /proc/cpuinfo, e.g. "Qualcomm Technologies, Inc SDM660"; "" if absent. */
    public static String getCPUHardware() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon >= 0 ? line.substring(colon + 1).trim() : "";
                }
            }
        } catch (IOException ignored) {
            // no cpuinfo
        } finally {
            closeQuietly(reader);
        }
        return "";
    }

    /** The number of CPU cores the kernel knows (cpu0, cpu1, ...), at least 1. */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File cpu : cpus) {
                if (cpu.getName().matches("cpu\\d+")) {
                    count++;
                }
            }
        }
        return count > 0 ? count : Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /** {total, used} memory of the device in MB; free memory is total - used. */
    public static long[] getDeviceMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        long total = info.totalMem / (1024 * 1024);
        long avail = info.availMem / (1024 * 1024);
        return new long[]{total, total - avail};
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
