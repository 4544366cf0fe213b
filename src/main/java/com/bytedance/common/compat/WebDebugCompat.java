/*
 * Covers two unrelated API-level cases, WebView content debugging and alarm scheduling, through an
 * implementation picked once when the class loads. Alarms are set with setExact on API 19 and up,
 * and through AlarmManagerSetProxy, which logs and runs the SensitiveMonitor check, below that.
 * All errors are swallowed, so callers never see a failure.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.webkit.WebView;

public class WebDebugCompat {
    /**
     * Assigned once in the static block below and shared by both public methods.
     */
    static WebDebugBaseImpl webDebugImpl;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webDebugImpl = new WebDebugImplApi19();
        } else {
            webDebugImpl = new WebDebugBaseImpl();
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        webDebugImpl.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * A null alarmManager does nothing in either implementation.
     */
    public static void setAlarmTime(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operation) {
        webDebugImpl.setAlarmTime(alarmManager, type, triggerAtTime, operation);
    }

    private static class WebDebugBaseImpl {
        /**
         * WebView content debugging cannot be switched below API 19, so this does nothing.
         */
        public void setWebContentsDebuggingEnabled(boolean enabled) {}

        public void setAlarmTime(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operation) {
            if (alarmManager != null) {
                try {
                    // Any Throwable from the proxy, including from its check, is dropped, and the
                    // caller cannot tell whether the alarm was set.
                    AlarmManagerSetProxy.setAlarm(alarmManager, type, triggerAtTime, operation);
                } catch (Throwable e) {

                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static class WebDebugImplApi19 extends WebDebugBaseImpl {
        @Override
        public void setWebContentsDebuggingEnabled(boolean enabled) {
            try {
                WebView.setWebContentsDebuggingEnabled(enabled);
            } catch (Exception e) {

            }
        }


        @Override
        public void setAlarmTime(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operation) {
            if (alarmManager != null) {
                try {
                    // setExact asks for delivery at triggerAtTime without the batching that set
                    // allows on API 19 and up.
                    alarmManager.setExact(type, triggerAtTime, operation);
                } catch (Throwable e) {
                    // Falls back to AlarmManagerSetProxy only when setExact is missing at runtime.
                    // Any other Throwable, such as a SecurityException, is dropped and no alarm is
                    // set.
                    if (e instanceof java.lang.NoSuchMethodError && alarmManager != null) {
                        try {
                            AlarmManagerSetProxy.setAlarm(alarmManager, type, triggerAtTime, operation);
                        } catch (Throwable e2) {

                        }
                    }
                }
            }
        }

    }
}
