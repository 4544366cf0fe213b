// Stand-in for the crash SDK's Npth facade (garbled name l; outside SDK, not served): init keeps the
// app's params and starts the SDK's scheduled tasks; crash monitoring installs an uncaught
// exception handler that builds a launch or Java crash report through the first-commit
// CrashContextAssembly, tells the registered callbacks, then hands the crash on.
package com.bytedance.crash;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.crash.assembly.CrashContextAssembly;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.sysinfo.CrashLogger;
import com.bytedance.crash.sysinfo.ReportDispatcher;
import com.bytedance.crash.sysinfo.ThrowableUtils;
import com.bytedance.crash.task.TaskManager;

public class l {
    /** A crash this soon after init counts as a launch crash. */
    static final long LAUNCH_WINDOW_MS = 10 * 1000L;

    private static volatile boolean sInit;
    private static volatile CrashHandler sHandler;

    public static synchronized void a(Context context, i_2 params, boolean javaCrash, boolean launchCrash,
                                      boolean nativeCrash) {
        if (sInit || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CrashSdk.init(app, params);
        CrashContextAssembly.init(app);
        HandlerThread thread = new HandlerThread("npth-tasks");
        thread.start();
        TaskManager.create(new Handler(thread.getLooper()), app).execute();
        ReportDispatcher.uploadPending(app);
        sInit = true;
        if (javaCrash || launchCrash) {
            FU();
        }
    }

    public static boolean isInit() {
        return sInit;
    }

    public static com.bytedance.crash.i.b_2 FX() {
        return CrashSdk.getConfigManager();
    }

    /** Reports an error message as an ensure report. */
    public static void cl(String error) {
        if (!sInit || error == null) {
            return;
        }
        CrashPayload payload = new CrashPayload();
        payload.put(CrashPayload.DATA, error);
        payload.put(CrashPayload.EVENT_TYPE, "ensure");
        payload.put(CrashPayload.CRASH_TIME, System.currentTimeMillis());
        CrashContextAssembly.getInstance().processReport(CrashType.ENSURE, payload);
        CrashSdk.notifyCrash(CrashType.ENSURE, error, Thread.currentThread());
    }

    public static void c(j_2 callback, g_2 type) {
        CrashSdk.addCrashCallback(callback, type);
    }

    public static void d(j_2 callback, g_2 type) {
        CrashSdk.addCrashCallback(callback, type);
    }

    public static void b(b_2 userData, g_2 type) {
        CrashSdk.addUserData(userData, type);
    }

    /** Starts crash monitoring. */
    public static synchronized void FU() {
        if (!sInit || sHandler != null) {
            return;
        }
        CrashHandler handler = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);
        sHandler = handler;
    }

    /** Stops crash monitoring, giving the previous handler back. */
    public static synchronized void FV() {
        CrashHandler handler = sHandler;
        if (handler != null && Thread.getDefaultUncaughtExceptionHandler() == handler) {
            Thread.setDefaultUncaughtExceptionHandler(handler.previous);
        }
        sHandler = null;
    }

    /** Enables crash capture: monitoring runs from here on. */
    public static void FW() {
        FU();
    }

    static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                long now = System.currentTimeMillis();
                Context context = CrashSdk.getContext();
                boolean launch = now - CrashSdk.getAppStartTime() < LAUNCH_WINDOW_MS;
                CrashType type = launch ? CrashType.LAUNCH : CrashType.JAVA;
                CrashPayload payload = launch
                        ? CrashPayload.createStartCrash(now, context, thread, throwable)
                        : CrashPayload.createJavaCrash(now, context, thread, throwable);
                CrashContextAssembly.getInstance().processReport(type, payload);
                CrashSdk.notifyCrash(type, ThrowableUtils.getStackTrace(throwable), thread);
            } catch (Throwable e) {
                CrashLogger.w(e);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        }
    }
}
