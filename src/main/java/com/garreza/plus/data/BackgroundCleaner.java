package com.garreza.plus.data;

import android.os.Environment;
import android.support.annotation.WorkerThread;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.CustomerServiceHelper;
import com.garreza.sweet.common.storage.ImgMsgInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BackgroundCleaner {

    private static final String TAG = "BackgroundTask";

    /**
     * Kept only in memory, so it starts at 0 in each new process.
     */
    static long lastBackgroundCleanTime;

    @WorkerThread
    public void start() {
        // Nothing is cleaned while external storage is not mounted, not even the deprecated cache
        // dir.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger2.info(TAG, "sdcard is not mount");
            return;
        }

        cleanupBackgroundImages();

        // 删除超过 5 天的日志文件
        long lastDeleteTime = KeyValueStore.getInstance().getLong(20020, 0L);
        long current = System.currentTimeMillis();
        // 86400000 ms is 24 hours. The timestamp is saved before deleting, so an interrupted run
        // still waits a full day.
        if (current - lastDeleteTime > 86400000L) {
            KeyValueStore.getInstance().setLong(20020, System.currentTimeMillis());
            deleteExpiredLogs();
        }
        // Runs on every call, outside the daily gate.
        IOUtil.deleteDirectory(Constants.volatileCacheDeprecatedDir);
    }

    void deleteExpiredLogs() {
        // 5 days: 5 × 86400000 ms.
        final long EXPIRED = 432000000L;
        File logsDir = new File(Constants.logsDir);
        File[] logFiles = logsDir.listFiles();
        if (logFiles == null) {
            return;
        }

        for (File logFile : logFiles) {
            String name = logFile.getName();
            if (name.startsWith("Fu") && (name.endsWith(".flog") || name.endsWith(".xlog"))) {
                Date date = parseLogFileDate("Fu", name);
                if (date != null && System.currentTimeMillis() - date.getTime() > EXPIRED) {
                    Logger2.debugFormat(TAG, "delete log file %s, result: %b", name, logFile.delete());
                }
            }
        }
    }

    /**
     * Reads the 8 date characters after "<prefix>_". For prefix "Fu" that is substring(3, 11).
     * Returns null when they don't parse, and such files are kept.
     */
    private static Date parseLogFileDate(String prefix, String fileName) {
        final String pattern = "yyyyMMdd";
        // SimpleDateFormat is not thread-safe, so keep it local rather than shared.
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            prefix += "_";
            return format.parse(fileName.substring(prefix.length(), prefix.length() + pattern.length()));
        } catch (ParseException e) {
            Logger2.error(TAG, "can't parse crash file name, " + e.getMessage());
            return null;
        } catch (IndexOutOfBoundsException e) {
            Logger2.error(TAG, "can't parse crash file name, " + e.getMessage());
            return null;
        }
    }

    void cleanupBackgroundImages() {
        long mNowTime = ScreenUtils.currentTimeMillis();
        Logger2.debugFormat(TAG, "go background callback, delimg, mLastTime:%d, mNowTime:%d", lastBackgroundCleanTime, mNowTime);
        if (mNowTime - lastBackgroundCleanTime > 86400000L) {
            lastBackgroundCleanTime = mNowTime;
            int delCount = 0;
            List<ImgMsgInfo> allImageMsgs = AppContextHolder.getInstance().getStorageCache().getImgMsgStorage().listPendingDelete();

            // Customer-service messages keep their stored record even after their file is deleted.
            // Other records are removed once the file is absent. delCount counts only deleted
            // files of non-customer messages.
            for (int i = 0; i < allImageMsgs.size(); i++) {
                Logger2.debugFormat(TAG, "delimg, imglocalid:%d, filepath:%s", allImageMsgs.get(i).getImgId(), allImageMsgs.get(i).getImagePath());
                File file = new File(allImageMsgs.get(i).getImagePath());
                if (file.isFile()) {
                    if (file.delete()) {
                        if (CustomerServiceHelper.isCustomerMsg(allImageMsgs.get(i))) {
                            Logger2.debug(TAG, "img msg is customer msg ,have no use for delete");
                            continue;
                        } else {
                            AppContextHolder.getInstance().getStorageCache().getImgMsgStorage().clearImagePath(allImageMsgs.get(i).getImgId());
                            delCount++;
                        }
                    }
                }
                if (!file.exists()) {
                    if (CustomerServiceHelper.isCustomerMsg(allImageMsgs.get(i))) {
                        Logger2.debug(TAG, "img msg is customer msg ,have no use for delete");
                    } else {
                        AppContextHolder.getInstance().getStorageCache().getImgMsgStorage().clearImagePath(allImageMsgs.get(i).getImgId());
                    }
                }
            }
            Logger2.debugFormat(TAG, "delimg, finish, count:%d", delCount);
        }
    }
}
