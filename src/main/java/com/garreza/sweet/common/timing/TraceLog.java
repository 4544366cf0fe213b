/*
 * Logs launch timing relative to AppStateFlags.appStartTime and does nothing unless
 * ScreenUtils.enabled is true. logMethodBegin stores a start offset under a message key, and
 * logMethodEnd looks it up and logs start, end, duration and thread name; logTime logs a single
 * offset. begin and end only forward to those two methods.
 */
package com.garreza.sweet.common.timing;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;

    public class TraceLog {

        private static final String TAG = "LaunchTimeLog";

        private static final String SEPARATOR = "======";

        /**
         * Shared across threads, so each access locks on the map itself; a repeated begin with the
         * same message overwrites the start, and entries stay in the map after end.
         */
        private static final HashMap<String, Long> timings = new HashMap<>(12);

        public static void logMethodBegin(String msg) {
            if (!ScreenUtils.enabled) {
                return;
            }
            long beginTime = System.currentTimeMillis() - AppStateFlags.appStartTime;
            synchronized (timings) {
                timings.put(msg, beginTime);
            }
        }

        public static void logMethodEnd(String msg) {
            if (!ScreenUtils.enabled) {
                return;
            }
            long startTime;
            synchronized (timings) {
                if (!timings.containsKey(msg)) {
                    // Thrown when no start was stored for this message, including when begin ran
                    // while logging was disabled.
                    throw new RuntimeException("call logMethodEnd method must call logMethodBegin first msg : " + msg);
                }
                startTime = timings.get(msg);
            }
            long endTime = System.currentTimeMillis() - AppStateFlags.appStartTime;
            String threadName = " thread:" + Thread.currentThread().getName();
            // Example: a start of 120 and an end of 450 log an invoke time of 330ms.
            Logger2.debug(TAG, SEPARATOR + msg + " start time: [" + startTime + "ms] end time: [" + endTime + "ms] invoke time: [" + (endTime - startTime) + "ms] " + threadName);

        }

        public static void begin(String msg) {
            logMethodBegin(msg);
        }

        public static void end(String msg) {
            logMethodEnd(msg);
        }

        public static void logTime(String msg) {
            if (!ScreenUtils.enabled) {
                return;
            }
            String threadName = " thread:" + Thread.currentThread().getName();
            Logger2.debug(TAG, SEPARATOR + msg + " time: [" + (System.currentTimeMillis() - AppStateFlags.appStartTime) + "ms] " + threadName);
        }
    }
