/*
 * Static helpers that describe the running Android process for crash reports. They check whether
 * the app is in the foreground, whether this process is the main or the upload process, and poll
 * for a process that is not responding. They also write memory snapshots into a caller's
 * JSONObject and read the app's version from its BuildConfig class by reflection. The process
 * name, the upload suffix, the BuildConfig class and the version fields are each looked up lazily
 * and kept in static fields. isMainProcess and isUploadProcess both rely on the cached process
 * name from getCurProcessName.
 */
package com.bytedance.crash.sysinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.crash.upload.CrashUploadService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessUtils {
    /**
     * Sleep between polls in waitForErrorState. Its count parameter is a number of polls, so 10
     * polls wait about 10 × 200 = 2000 ms in total.
     */
    private static final int ERROR_POLL_MS = 200;
    /**
     * Set after the first BuildConfig lookup whether or not the class was found, so a missing
     * class is not searched for again.
     */
    private static boolean buildConfigLoaded;
    private static Class<?> buildConfigClass;
    /**
     * Cached process name. getCurProcessName treats an empty value as unset and looks it up again.
     */
    private static String sCurProcessName;
    /**
     * Part of the upload service's process name from its last colon onward, resolved once by
     * isUploadProcess.
     */
    private static String uploadProcessSuffix;

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }

        String pkg = context.getPackageName();

        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }

            // Before Lollipop the top activity of the most recent task decides. From Lollipop on,
            // the first process marked IMPORTANCE_FOREGROUND decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                if (runningTasks != null && !runningTasks.isEmpty()) {
                    ComponentName componentName = runningTasks.get(0).topActivity;
                    if (componentName != null) {
                        return pkg.equals(componentName.getPackageName());
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                        if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // Only the first foreground process is checked, and only the first
                            // package in its pkgList. A mismatch returns false without looking
                            // further.
                            return pkg.equals(runningAppProcess.pkgList[0]);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when nothing matched or any call threw.
        return false;
    }

    // 轮询等待处于 NOT_RESPONDING 状态的进程
    @Nullable
    public static ActivityManager.ProcessErrorStateInfo waitForErrorState(Context context, int waitSeconds) {
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityMgr == null) {
            return null;
        }
        // Sleeps before every query, so even the first check comes 200 ms late. A waitSeconds of
        // zero or less returns null without querying.
        for (int timeAcc = 0; timeAcc < waitSeconds; timeAcc++) {
            SystemClock.sleep(ERROR_POLL_MS);

            List<ActivityManager.ProcessErrorStateInfo> procList = activityMgr.getProcessesInErrorState();
            if (procList == null) {
                continue;
            }

            // Returns the first NOT_RESPONDING entry in the list, whichever process it belongs to;
            // other error conditions are skipped.
            for (ActivityManager.ProcessErrorStateInfo item : procList) {
                if (item.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    continue;
                }

                return item;
            }
        }
        return null;
    }


    public static boolean isMainProcess(Context context) {
        String procName = getCurProcessName(context);

        // 如果当前进程名有 :
        if (procName != null && procName.contains(":")) {
            return false;
        }

        if (procName != null && procName.equals(context.getPackageName())) {
            return true;
        }

        // Also accepts a process name set for the application in its manifest that differs from
        // the package name.
        if (procName != null && procName.equals(context.getApplicationInfo().processName)) {
            return true;
        }

        return false;
    }

    public static boolean isUploadProcess(Context context) {
        String procName = getCurProcessName(context);

        // The suffix is looked up once and reused by later calls.
        if (uploadProcessSuffix == null) {
            try {
                ComponentName componentName = new ComponentName(context, CrashUploadService.class);
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName, PackageManager.MATCH_DEFAULT_ONLY);
                uploadProcessSuffix = serviceInfo.processName;
                // Keeps the text from the last colon, so "com.example:upload" gives ":upload". A
                // name with no colon makes lastIndexOf return -1, and the resulting exception
                // leads to the fallback below, as does a service that cannot be found.
                uploadProcessSuffix = uploadProcessSuffix.substring(uploadProcessSuffix.lastIndexOf(":"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                uploadProcessSuffix = ":npth";
            }
        }

        // Matching is by suffix only, against the cached current process name.
        return procName != null && procName.endsWith(uploadProcessSuffix);
    }

    @Nullable
    public static String getCurProcessName(Context context) {
        String processName = sCurProcessName;
        // Returns the cache only when it holds a non-empty name.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            // first from android.
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Matches this pid among the running processes. A null list throws inside the loop
                // and is caught, which leads to the /proc fallback.
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        sCurProcessName = process.processName;
                        processName = sCurProcessName;
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            CrashLogger.w(e);
        }

        // Fallback that reads the name from /proc. A null result is cached as null, so the next
        // call tries again.
        sCurProcessName = getCurProcessNameFromProc();
        if (sCurProcessName == null) {
            // Callers get "" rather than null when both lookups fail.
            processName = "";
        } else {
            processName = sCurProcessName;
        }
        return processName;
    }

    @Nullable
    private static String getCurProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        try {
            // Each byte maps to one char under ISO-8859-1, so no byte sequence can fail to decode.
            cmdlineReader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"),
                            "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // The arguments in cmdline are separated by NUL bytes. The loop stops at the first 0
            // or at end of stream (-1), which keeps only the first argument, the process name. An
            // empty file gives "".
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable ignored) {
        } finally {
            // Runs on success and on failure, so the reader is closed on every path.
            IoUtils.close(cmdlineReader);
        }
        return null;
    }

    public static void getMemoryInfo(@NonNull Context context, @NonNull JSONObject json) {
        // Debug Memory Info
        try {
            // Debug.MemoryInfo
            putDebugMemoryInfo(json);

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // sys
            if (manager != null) {
                putSysMemoryInfo(json, manager);
            }

            // app
            putAppMemoryInfo(json, manager);
        } catch (Throwable e) {
            // ignore
        }
    }

    private static void putAppMemoryInfo(@NonNull JSONObject json, ActivityManager manager) throws JSONException {
        // Start to get app memory info.
        JSONObject appMemInfo = new JSONObject();

        // Debug heap sizes and Runtime values are in bytes. getMemoryClass and getLargeMemoryClass
        // report megabytes.
        appMemInfo.put("native_heap_size", Debug.getNativeHeapSize());
        appMemInfo.put("native_heap_alloc_size", Debug.getNativeHeapAllocatedSize());
        appMemInfo.put("native_heap_free_size", Debug.getNativeHeapFreeSize());

        Runtime runtime = Runtime.getRuntime();
        appMemInfo.put("max_memory", runtime.maxMemory());
        appMemInfo.put("free_memory", runtime.freeMemory());
        appMemInfo.put("total_memory", runtime.totalMemory());

        if (manager != null) {
            appMemInfo.put("memory_class", manager.getMemoryClass());
            appMemInfo.put("large_memory_class", manager.getLargeMemoryClass());
        }

        json.put("app_memory_info", appMemInfo);
    }

    private static void putSysMemoryInfo(@NonNull JSONObject json, ActivityManager manager) throws JSONException {
        JSONObject memorySnapshot = new JSONObject();

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Fills memInfo in place; the fields read below come from this one call.
        manager.getMemoryInfo(memInfo);
        memorySnapshot.put("availMem", memInfo.availMem);
        memorySnapshot.put("lowMemory", memInfo.lowMemory);
        memorySnapshot.put("threshold", memInfo.threshold);
        memorySnapshot.put("totalMem", MemoryUtils.getTotalMem(memInfo));

        json.put("sys_memory_info", memorySnapshot);
    }

    private static void putDebugMemoryInfo(@NonNull JSONObject json) throws JSONException {
        Debug.MemoryInfo debugMemInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debugMemInfo);

        JSONObject debugMemorySnapshot = new JSONObject();

        // Debug.MemoryInfo reports kilobytes, which kbToBytes turns into bytes, so 2048 becomes
        // 2097152.
        debugMemorySnapshot.put("dalvikPrivateDirty", kbToBytes(debugMemInfo.dalvikPrivateDirty));

        debugMemorySnapshot.put("dalvikPss", kbToBytes(debugMemInfo.dalvikPss));

        debugMemorySnapshot.put("dalvikSharedDirty", kbToBytes(debugMemInfo.dalvikSharedDirty));

        debugMemorySnapshot.put("nativePrivateDirty", kbToBytes(debugMemInfo.nativePrivateDirty));

        debugMemorySnapshot.put("nativePss", kbToBytes(debugMemInfo.nativePss));

        debugMemorySnapshot.put("nativeSharedDirty", kbToBytes(debugMemInfo.nativeSharedDirty));

        debugMemorySnapshot.put("otherPrivateDirty", kbToBytes(debugMemInfo.otherPrivateDirty));

        debugMemorySnapshot.put("otherPss", kbToBytes(debugMemInfo.otherPss));

        debugMemorySnapshot.put("otherSharedDirty", debugMemInfo.otherSharedDirty);

        debugMemorySnapshot.put("totalPrivateClean", MemoryInfoCompat.getTotalPrivateClean(debugMemInfo));

        debugMemorySnapshot.put("totalPrivateDirty", debugMemInfo.getTotalPrivateDirty());

        debugMemorySnapshot.put("totalPss", kbToBytes(debugMemInfo.getTotalPss()));

        debugMemorySnapshot.put("totalSharedClean", MemoryInfoCompat.getTotalSharedClean(debugMemInfo));

        debugMemorySnapshot.put("totalSharedDirty", kbToBytes(debugMemInfo.getTotalSharedDirty()));

        debugMemorySnapshot.put("totalSwappablePss", kbToBytes(MemoryInfoCompat.getTotalSwappablePss(debugMemInfo)));

        json.put("memory_info", debugMemorySnapshot);
    }

    @NonNull
    public static String getVersionName(Context context) {
        Class<?> clazz = getBuildConfigClass(context);
        // The Field is looked up only while still null. If VERSION_NAME is missing it stays null,
        // and the lookup is retried on each call while the class exists.
        if (versionNameField == null && clazz != null) {
            try {
                versionNameField = clazz.getDeclaredField("VERSION_NAME");
            } catch (NoSuchFieldException ignore) {
            }
        }
        if (versionNameField != null) {
            try {
                // VERSION_NAME is static, so there is no instance to read it from. A missing
                // field, failed access or non-String value all yield "".
                return (String) versionNameField.get(null);
            } catch (Throwable ignore) {
            }
        }
        return "";
    }

    /**
     * Cached reflective handles to BuildConfig fields; null means not found yet.
     */
    private static Field versionCodeField;
    private static Field versionNameField;
    public static int getVersionCode(Context context) {
        Class<?> clazz = getBuildConfigClass(context);
        if (versionCodeField == null && clazz != null) {
            try {
                versionCodeField = clazz.getDeclaredField("VERSION_CODE");
            } catch (NoSuchFieldException ignore) {
            }
        }
        if (versionCodeField != null) {
            try {
                // The Integer from the field is unboxed to int. Any failure, or a missing field or
                // class, returns -1.
                return (int) versionCodeField.get(null);
            } catch (Throwable ignore) {
            }
        }
        return -1;
    }

    @Nullable
    private static Class<?> getBuildConfigClass(Context context) {
        // The class is loaded at most once. After a failed attempt buildConfigLoaded keeps later
        // calls from retrying.
        if (buildConfigClass == null && !buildConfigLoaded) {
            try {
                // The class name is the package name plus ".BuildConfig", so "com.example.app"
                // looks for "com.example.app.BuildConfig".
                buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
            } catch (ClassNotFoundException ignore) {
            }
            // Marked even when the class was not found, so a failed lookup is not repeated.
            buildConfigLoaded = true;
        }
        return buildConfigClass;
    }

    private static long kbToBytes(int kb) {
        // Negative counts are reported as 0 bytes.
        if (kb < 0) {
            return 0;
        }

        // The 1024L makes the multiply use long. Then 3,000,000 kB gives 3,072,000,000 bytes,
        // which is larger than an int can hold.
        return kb * 1024L;
    }

    private ProcessUtils() {
        // no instance
    }
}
