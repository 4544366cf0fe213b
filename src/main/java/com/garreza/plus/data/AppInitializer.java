/*
 * Performs process start-up work on one background thread, guarded by a static flag so that only
 * the first startInitialization call creates it. That thread runs a fixed sequence of steps. It
 * fills in device info and module setup, then prepares storage folders after moving an old picture
 * folder to its new place. Next it starts debug monitoring and wires the effect, splash, upgrade
 * and reporting components to the app's logging and event reporting. The last steps read stored
 * settings and the upgrade state to decide whether to reset config versions or delete old effect
 * files. Slow work goes to thread pools or delayed tasks, and initLMGraphic separately lets
 * callers initialize the graphics library once.
 */
package com.garreza.plus.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.effect.EffectSubCore;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.mc.preview.panel.module.style.StyleStartGuide;
import com.garreza.plus.posture.PostureEnvironment;
import com.garreza.plus.posture.PostureProvider;
import com.garreza.plus.rejected.RejectedFilmWasteFacade;
import com.garreza.plus.scoreguide.DailyActiveRecorder;
import com.garreza.plus.userguide.GlobalFlags;
import com.garreza.plus.splash.SplashController;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.config.AppConfig;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.common.core.FuCore;
import com.garreza.sweet.common.reddot.NoticeManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.debug.MonitorConfig;
import com.garreza.plus.monitor.BlockInstrument;
import com.garreza.sweet.debug.PerfTracker;
import com.garreza.sweet.plugin.camera.capture.DeviceIdListener;
import com.garreza.sweet.plugin.camera.effect.EffectConfigImpl;
import com.garreza.sweet.plugin.effect2.TTEffectManager;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EventReporter;
import com.lemon.dataprovider.effect.RequesterHelper;
import com.lemon.dataprovider.reqeuest.ConfigVersionImpl;
import com.lemon.libgraphic.LMGraphic;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.ParseUtils;
import com.lm.upgrade.UpgradeConfig;
import com.lm.upgrade.UpgradeManager;
import com.ss.android.common.applog.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs app start-up steps on its own thread named InitializeThread, once a process (the app's
 * start and the end of the splash ad both ask for it).
 */
public class AppInitializer extends Thread {

    private static final String TAG = "InitializeService";

    /**
     * Guards initLMGraphic only and is independent of started, so the graphics library can be
     * initialized before, after or without the start-up thread.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set by the first startInitialization call and never cleared, so that method starts at most
     * one AppInitializer per process.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    public AppInitializer() {
        super("InitializeThread");
    }

    public static void startInitialization() {
        // compareAndSet checks and sets in one atomic step, so two callers racing on different
        // threads cannot both start a thread; later calls return doing nothing.
        if (started.compareAndSet(false, true)) {
            new AppInitializer().start();
        }
    }

    @Override
    public void run() {
        // Runs on the new thread, so any blocking in the steps below stays off the caller's
        // thread.
        runInitSteps();
    }

    private void runInitSteps() {
        Logger2.infoFormat(TAG, "app_version_name_build %s", "2.8.2.4");

        initDeviceInfo();
        ModuleInitializer.init();

        // All steps run in this order on one thread, so the folders exist before the cleaner
        // thread starts and before any later step runs.
        initDirectories();
        // Old pictures of deleted messages, logs older than 5 days and the old cache folder.
        new BackgroundCleaner().start();

        initDebugTools();

        NoticeManager.getInstance().init();

        initModules();

        StyleStartGuide.getInstance().recordStart();
        reportAppList();

        reserved();

        // Keyed events with their map go to reportMapEvent; plain messages go to
        // reportChannelEvent.
        DataProvider.getInstance().setEffectCallback(new EventReporter() {
            @Override
            public void reportEvent(String key, Map<String, String> map) {
                PageReporter.reportMapEvent(key, map);
            }

            @Override
            public void logEvent(String msg) {
                PageReporter.reportChannelEvent(msg);
            }
        });

        resetConfigIfNeeded();
        initUpgrade();
        RejectedFilmWasteFacade.getInstance();

        GlobalFlags.getInstance();

        // This check may also reset the config version, but it returns early on upgrade launches,
        // where resetConfigIfNeeded already did that.
        if (FeedbackConfig.Companion.isLocationCheckEnabled()) {
            checkLocationChange();
        }
        clearOlderEffects();
    }

    public static void initLMGraphic () {
        // The flag is set before LMGraphic.init runs, so a second caller can return while the
        // first is still inside init.
        if (initialized.compareAndSet(false, true)) {
            LMGraphic.init(FuApplication.getInstance());
        }
    }

    private void resetConfigIfNeeded() {
        if (AppContextHolder.getInstance().isUpgradeVersion()) {
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }
    }

    private void initDirectories() {
        // Runs before the mkdirs calls, so the old picture folder is moved into ulikeDir first.
        migratePictureDir();
        ParseUtils.mkdirs(Constants.beautyDir);
        ParseUtils.mkdirs(Constants.beautyTmpDir);
        ParseUtils.mkdirs(Constants.downloadDir);
        ParseUtils.mkdirs(Constants.ulikeDir);
        ParseUtils.mkdirs(Constants.crashDir);
        ParseUtils.mkdirs(Constants.dmpsDir);
        ParseUtils.mkdirs(Constants.volatileCacheDir);
        ParseUtils.mkdirs(Constants.downloadTempDir);
        ParseUtils.mkdirs(Constants.effectDir);
        ParseUtils.mkdirs(Constants.spreadDir);
        ParseUtils.mkdirs(Constants.adsDir);
        ParseUtils.mkdirs(Constants.audioDir);
        ParseUtils.mkdirs(Constants.resUnlimitDir);
        ParseUtils.mkdirs(Constants.oneoffLimitDir);
        ParseUtils.mkdirs(Constants.commonLimitDir);
        ParseUtils.mkdirs(Constants.thumbPhotoDir);
        ParseUtils.mkdirs(Constants.filterDir);
        ParseUtils.mkdirs(Constants.gridCacheDir);
        ParseUtils.mkdirs(Constants.interEffectDir);
        ParseUtils.mkdirs(RequesterHelper.getVeDir(0));
        ParseUtils.mkdirs(RequesterHelper.getVeDir(1));
        ParseUtils.mkdirs(IOUtil.getVideoTmpDir());
        ParseUtils.mkdirs(Constants.brushTmpDir);
        ParseUtils.mkdirs(Constants.brushCoverDir);
    }

    private void migratePictureDir() {
        File targetFile = new File(Constants.beautyAltDir);
        File targetDir = new File(Constants.ulikeDir);
        // Stored gallery path under key 20143, empty if never set; it is read before the existence
        // check so it is always logged.
        String path = KeyValueStore.getInstance().getString(20143, "");
        Logger2.info(TAG, "current gallery path:" + path);

        // With no old folder there is nothing to move, so once a move has completed later launches
        // return here at once.
        if (!targetFile.exists()) {
            return;
        }
        // Only a stored path equal to the old folder is repointed to ulikeDir; any other
        // user-chosen path is left alone.
        if (Constants.beautyAltDir.equals(path)) {
            Logger2.info(TAG, "picture path has changed by user,so we will rename old path to new");
            KeyValueStore.getInstance().setString(20143, Constants.ulikeDir);
        }
        if (!targetDir.exists()) {
            // A mkdirs failure is only logged; the rename is still attempted.
            if (!ParseUtils.mkdirs(Constants.ulikeDir)) {
                Logger2.info(TAG, "execute mkdir failed");
            }else {
                Logger2.info(TAG, "execute mkdir success");
            }
        }
        // renameTo reports failure by returning false. The copy then runs on an IO thread without
        // being awaited, so later start-up steps may run while it is in progress.
        if (!targetFile.renameTo(targetDir)) {
            Logger2.info(TAG, "rename failed will start to copy dir");
            copyPictureDirAsync();
        } else {
            Logger2.info(TAG, "rename success");
            WorkerHub.getExecutor().refresh();
        }
    }

    private void copyPictureDirAsync() {
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                try {
                    long begin = System.currentTimeMillis();
                    // The old folder is deleted only after the copy finishes without an
                    // IOException. On an exception the delete and refresh are skipped and only the
                    // message is logged. The old folder then still exists, so the next launch
                    // tries the move again.
                    IOUtil.copyRecursively(Constants.beautyAltDir, Constants.ulikeDir);
                    long afterCopy = System.currentTimeMillis();
                    Logger2.info(TAG, "copy duration : " + (afterCopy - begin));
                    IOUtil.deletePath(Constants.beautyAltDir);
                    Logger2.info(TAG, "delete duration : " + (System.currentTimeMillis() - afterCopy));
                    WorkerHub.getExecutor().refresh();
                    Logger2.info(TAG, "duration : " + (System.currentTimeMillis() - begin));
                } catch (IOException e) {
                    Logger2.info(TAG, e.getMessage());
                }
            }
        }, "copy_pic", ExecutorType.IO);
    }

    private void initDebugTools() {
        MonitorConfig config = MonitorConfig.of(FuApplication.getInstance());
        PerfTracker.getInstance().init(config);
        // The block monitor runs unless the global config turned it off, with the threshold it names.
        if (KeyValueStore.getInstance().getInt("sys.disable.block_monitor", 0) == 0) {
            // The stored threshold defaults to 0 and is applied only when positive, so 0 keeps
            // BlockInstrument's own threshold; a stored 500 gives setThresholdMs(500) before
            // start.
            long threshold = KeyValueStore.getInstance().getLong("sys.block_monitor.threshold", 0L);
            if (threshold > 0) {
                BlockInstrument.Companion.getInstance().setThresholdMs(threshold);
            }
            BlockInstrument.Companion.getInstance().start();
        }
    }

    private void initModules() {
        EffectSubCore.Companion.createInstance().init();
        SplashController.LAUNCHER.prepare();
        DailyActiveRecorder.getInstance().init();
        // The effect platform, as the camera page starts it: the album editor's lists need it too.
        if (!TextUtils.isEmpty(FuCore.getCore().getDeviceId())) {
            TTEffectManager.Companion.getInstance().init(new EffectConfigImpl());
        }
        EventCenter.getInstance().register("DeviceIDChangeEvent", new DeviceIdListener());
    }

    private void initDeviceInfo() {
        SvrDeviceInfo.init();
    }

    private void reportAppList() {
        // The upload is scheduled only when the feedback config enables it, then runs 2000 ms
        // later on the low-priority executor.
        if (FeedbackConfig.Companion.isReportAppListEnabled()) {
            ThreadUtils.executeDelayedWithType(new Runnable() {
                @Override
                public void run() {
                    InstalledAppTracker.tryUploadAppList();
                }
            }, "initReportApplist", ExecutorType.LOW, 2000L);
        }
    }

    private void initUpgrade() {
        // IDs are fetched from AppLog each time the upgrade manager asks, not captured here.
        UpgradeConfig params = new UpgradeConfig() {
            @Override
            public String getServerDeviceId() {
                return AppLog.getServerDeviceId();
            }

            @Override
            public String getInstallId() {
                return AppLog.getInstallId();
            }
        };
        params.taskPoster = new UpgradeConfig.TaskPoster() {
            @Override
            public void post(Runnable runnable) {
                // Each task the upgrade manager posts runs on the background executor.
                ThreadUtils.executeTaskWithType(runnable, "iUpgradeTaskPoster", ExecutorType.BACKGROUND);
            }
        };
        params.logger = new UpgradeConfig.UpgradeLogger() {
            @Override
            public void i(String tag, String msg, @Nullable Throwable tr) {
                Logger2.info(tag, msg);
            }

            @Override
            public void e(String tag, String msg, @Nullable Throwable tr) {
                // A null throwable logs the message alone; otherwise the cause is logged with it.
                if (tr == null) {
                    Logger2.error(tag, msg);
                } else {
                    Logger2.errorWithCause(tag, msg, tr);
                }
            }

            @Override
            public void reportException(String tag, @NonNull Throwable throwable) {
                // The tag is not passed on; only the throwable is reported.
                ErrorReporter.reportError(throwable);
            }

            @Override
            public void reportEvent(String key, Map<String, String> map) {
                PageReporter.reportMapEvent(key, map);
            }

            @Override
            public void reportEventName(String msg) {
                PageReporter.reportChannelEvent(msg);
            }
        };
        params.fullVersionName = "2.8.2.4";
        params.versionCode = AppConfig.getVersionCode() + "";
        params.context = FuApplication.getInstance();
        params.appName = AppConfig.getOverseasAppTag();
        params.channel = Constants.CHANNEL;
        params.versionName = "2.8.2";
        // Called only after every field of params is set.
        UpgradeManager.Companion.getInstance().init(params);
    }

    private void checkLocationChange() {
        // Empty on the first run, before any location was cached.
        String locationInfo = KeyValueStore.getInstance().getString("sys_location_info_cache", "");
        String currentLocationInfo = DeviceInfo.getLocationInfo();
        // An empty current location returns without touching the cache, so the earlier value stays
        // for the next comparison.
        if (ParseUtils.isEmpty(currentLocationInfo)) {
            return;
        }
        // The cache is written before the upgrade check. With "A" cached and "B" current, a normal
        // launch resets both config and posture environment. An upgrade launch only stores "B".
        KeyValueStore.getInstance().setString("sys_location_info_cache", currentLocationInfo);
        if (AppContextHolder.getInstance().isUpgradeVersion()) {
            return;
        }
        // On the first run the cached value is empty, so any non-empty current location counts as
        // a change and triggers the reset.
        if ((!locationInfo.equals(currentLocationInfo))) {
            ConfigVersionImpl.getInstance().resetConfigVersion();
            PostureEnvironment.getInstance().reset();
        }
    }

    private void clearOlderEffects() {
        // Defaults to 1, so clearing stays enabled until deleteOlderEffectFiles writes 0.
        boolean clear = KeyValueStore.getInstance().getInt("sys.clear.older.effect", 1) == 1;
        if (!clear) {
            return;
        }
        // Deletion needs all three: the flag at 1, an upgrade launch and an existing deprecated
        // effect folder.
        if (!AppContextHolder.getInstance().isUpgradeVersion()) {
            return;
        }
        if (!new File(RequesterHelper.getDeprecatedOlderPath()).exists()) {
            return;
        }
        Log.i(TAG, "start delete file");
        // The delete waits 5000 ms and runs on the low-priority executor, so it does not compete
        // with the rest of start-up.
        ThreadUtils.executeDelayedWithType(
                () -> deleteOlderEffectFiles(),
                "clearOlderEffect",
                ExecutorType.LOW,
                5000
        );
    }

    private static void deleteOlderEffectFiles() {
        IOUtil.deletePath(RequesterHelper.getDeprecatedOlderPath());
        IOUtil.deletePath(RequesterHelper.getUpdateEffectPath());
        IOUtil.deletePath(PostureProvider.getInstance().getDeprecatedOlderPath());
        // deletePath results are not checked here, so the flag is written as 0 whatever the
        // deletes did, and later upgrade launches skip clearing.
        KeyValueStore.getInstance().setInt("sys.clear.older.effect", 0);
        Logger2.error(TAG, "safe delete old file success");
        Log.i(TAG, "safe delete old file success");
    }

    private void reserved() {

    }
}
