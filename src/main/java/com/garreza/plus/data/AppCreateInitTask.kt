/*
 * Runs the onCreate-phase setup once per process. Every process loads the channel into
 * Constants.CHANNEL and records the start time. Only the process named in the isProcess check also
 * starts cache cleanup on a new thread, runs initDelayed, and installs the crash protector,
 * AppManager and the wake alarm. The debug-only LeakCanary step, the push module and a_2.start()
 * follow. The nested PatchLogger and DeviceIdProvider adapt Logger2 and AppLog to Patch's types.
 */
package com.garreza.plus.data

import android.app.Application
import com.garreza.plus.booter.BooterReceiver
import com.garreza.plus.crash.RepeatedStartupCrashProtector
import com.garreza.plus.manager.AppManager
import com.garreza.plus.passport.PassportModuleInit
import com.garreza.plus.push.PushModuleInit
import com.garreza.sweet.common.config.ConfigReader
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.common.timing.AppStateFlags
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.storage.dao.HalfConfigDaoImpl
import com.garreza.sweet.common.thread.WorkThreadExecutor
import com.garreza.sweet.debug.PerfTracker
import com.garreza.sweet.patch.Patch
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.utils.AssistUtils
import com.lm.components.utils.ParseUtils
import com.squareup.leakcanary.LeakCanary
import com.ss.android.common.applog.AppLog

/**
 * Application onCreate() 阶段的初始化任务
 */
object AppCreateInitTask {

    private var TAG = "AppCreateInitTask"

    private var initialized = false

    fun init(application: Application) {
        // The flag is set before any step runs, so a step that throws leaves it true and a second
        // call does nothing; AppAttachInitTask does the opposite.
        if (initialized) return
        initialized = true

        // 1. 加载渠道信息
        loadChannel(application)
        // 记录应用启动时间
        AppStateFlags.appStartTime = System.currentTimeMillis()

        // 2. 仅在主进程中执行的初始化
        val isReady = ParseUtils.isProcess(application, "com.camera.beauty.plus.photoeditor.sweetcam")
        // isProcess checks against one fixed process name, so other processes skip this block and
        // go straight to the debug, push and start steps.
        if (isReady) {
            startCacheCleanup()
            initDelayed(application)
            // Counts crashes right after start (three in a row clear the app data).
            RepeatedStartupCrashProtector.instance.install(application)
            AppManager.getInstance().init(application)
            // The 15-minute wake alarm re-arms itself on each delivery.
            BooterReceiver.AlarmReceiver.installAlarm(application)
        }

        // 3. 仅在调试标记开启时执行
        if (ScreenUtils.VALUE_APP_DEBUG) {
            // In LeakCanary's analyzer process this returns from init, so the push module and
            // a_2.start() are skipped there as well.
            if (LeakCanary.isInAnalyzerProcess(application)) return
            LeakCanary.install(application)
        }
        // 4. 推送模块
        PushModuleInit(application).init(application)

        // 5. 启动在 attach 阶段配置的 SDK
        com.bytedance.e.a_2.start()
    }

    /**
     * 加载渠道信息，debug 渠道按 googleplay 处理
     */
    private fun loadChannel(application: Application) {
        // Falls back to "googleplay" when the key is missing. A value such as "Debug" also ends as
        // "googleplay", any other accepted value is stored as read, and a value that isEmpty
        // rejects leaves Constants.CHANNEL unchanged.
        val channelTweaked = ConfigReader.from(application)
            .getString("meta_umeng_channel", "googleplay")
        if (!ParseUtils.isEmpty(channelTweaked)) {
            Constants.CHANNEL = channelTweaked
            if ("debug".equals(channelTweaked, ignoreCase = true)) {
                Constants.CHANNEL = "googleplay"
            }
        }
    }

    /**
     * 启动缓存清理（后台线程）
     */
    private fun startCacheCleanup() {
        // The thread is started and never joined, so cleanCache runs alongside initDelayed and the
        // rest of init.
        Thread(CacheCleaner).start()
    }

    /**
     * 缓存清理任务
     */
    private object CacheCleaner : Runnable {
        override fun run() {
            KeyValueStore.getInstance().cleanCache()
        }
    }

    /**
     * 主进程中的初始化
     */
    private fun initDelayed(application: Application) {
        // 初始化 FuCore
        FuCore.initialize(application)
        
        // 记录 onCreate 耗时（开始）
        PerfTracker.getInstance()
            .markStart("application_oncreate_time")
        initNoop(application)
        initImageLoader(application)

        WorkThreadExecutor.init()
        PassportModuleInit().init(application)

        // 记录 onCreate 耗时（结束）
        PerfTracker.getInstance().markEnd("application_oncreate_time")

        // This runs after markEnd, so it and every step below fall outside the
        // application_oncreate_time span, which covers only the image loader, executor and
        // passport setup.
        HalfConfigDaoImpl.getInstance().halfAsync()

        DataModuleInit.onAppCreate(application)
        if (AssistUtils.hasAssist(application)) {
            Logger2.setLogLevel(0)
            Logger2.i(TAG, "have assist, log verbose message")
        }

        // Stamped at the very end of main-process init, so other processes never set
        // perfTimeAllPageStart here.
        AppStateFlags.perfTimeAllPageStart = System.currentTimeMillis()
    }

    private fun initImageLoader(application: Application) {
        ImageLoaderProvider.init(application)
    }
    
    private fun initNoop(application: Application) { }

    class PatchLogger : Patch.PatchLogger {
        /**
         * Uses Logger2.i's three-argument overload only when a throwable is given, otherwise the
         * two-argument one.
         */
        override fun i(tag: String?, message: String?, throwable: Throwable?) {
            throwable?.let {
                Logger2.i(tag, message, it)
            } ?: run {
                Logger2.i(tag, message)
            }
        }

        override fun e(tag: String?, message: String?, throwable: Throwable?) {
            // 只取到错误日志函数，并不调用
            ErrorLogFunction
        }

        private object ErrorLogFunction : Function3<String, String, Throwable?, Unit> {
            /**
             * Makes the same overload choice for Logger2.e, keyed on whether e is null.
             */
            override fun invoke(tag: String, msg: String, e: Throwable?) {
                if (e != null) {
                    Logger2.e(tag, msg, e)
                } else {
                    Logger2.e(tag, msg)
                }
            }
        }
    }
    /**
     * Supplies Patch with AppLog's install ID and server device ID, read afresh on each call;
     * either may be null.
     */
    class DeviceIdProvider : Patch.PatchParam() {
        override fun getInstallId(): String? = AppLog.getInstallId()
        override fun getServiceDeviceId(): String? = AppLog.getServerDeviceId()
    }
}
