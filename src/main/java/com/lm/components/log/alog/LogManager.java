/*
 * Sets up the ALog file logger and returns a provider that collects ALog's log files for a time
 * range. init stores the application context and sets ALog's debug mode. When both logEnable and
 * enable are true, it creates a "logs" folder under the app's files directory and starts ALog with
 * the given size limits, encrypting and compressing unless isDev. The same static provider comes
 * back on every path, including when setup throws.
 */
package com.lm.components.log.alog;

import android.content.Context;

import com.lm.components.log.Logger;
import com.ss.android.agilelogger.ALog;
import com.ss.android.agilelogger.ALogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class LogManager {
    static Context mContext;
    private static final String TAG = "alog";

    /**
     * The provider remembers its last result: getLogFiles refreshes the list only when startTime <
     * endTime, and otherwise returns the previous list, which starts out empty. So isEnabled turns
     * true only after a query that found at least one file.
     */
    private static LogFileProvider logFileProvider =
            new LogFileProvider() {

                private List<String> files = new ArrayList<>();

                @NotNull
                @Override
                public List<String> getLogFiles(long startTime, long endTime, @NotNull JSONObject other) {
                    if (startTime < endTime) {
                        // Flushing, forcing a shard and sleeping run before the listing so that
                        // recently logged lines can be included; the call blocks its thread for at
                        // least a second.
                        ALog.flush();
                        ALog.forceLogSharding();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        files = ALog.getALogFiles(startTime, endTime);
                    }
                    return files;
                }

                @Override
                public boolean isEnabled() {
                    return files != null && files.size() > 0;
                }

            };

    public static LogFileProvider init(
            Context context, boolean logEnable, boolean isDev, boolean enable, int maxDirSize, int perSize) {
        mContext = context.getApplicationContext();
        try {
            ALog.setDebug(isDev);
            // With logEnable false, ALog.init is never called, but debug mode is already set and
            // the provider is still returned.
            if (!logEnable) {
                return logFileProvider;
            }

            Logger.i(TAG, "init alog enable: " + enable + " maxDirSize: " + maxDirSize + " perSize: " + perSize);
            if (enable) {
                String logDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "logs";

                File logDir = new File(logDirPath);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }

                ALogConfig config =
                        new ALogConfig.Builder(context)
                                .setMaxDirSize(maxDirSize)
                                .setPerSize(perSize)
                                .setEncrypt(!isDev)
                                .setCompress(!isDev)
                                .setLogDirPath(logDirPath)
                                .build();
                ALog.setsPackageClassName("");
                ALog.init(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logFileProvider;
    }
}
