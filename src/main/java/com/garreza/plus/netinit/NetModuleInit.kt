/*
 * Sets up the TTNet networking stack once per process and keeps its request header in step with
 * the app's device, install and version data. initSdk does the one-time wiring under a lock. It
 * registers an applog listener and a NetConfig provider, and three adapters that route TTNet's
 * monitoring, task scheduling and common-parameter calls into the app's monitor, thread pool and
 * AppLog/MobClickCombiner libraries. buildNetConfig assembles the AppInfo used as the header. It
 * runs again whenever applog info changes or a synchronous init is requested. initModule is the
 * module entry point and runs the whole setup on the calling thread.
 */
package com.garreza.plus.netinit

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import com.garreza.sweet.common.compatibility.CompatUtils
import com.garreza.sweet.common.config.VersionDiffer
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.service.net.NetConfigRegistry
import com.bytedance.common.utility.Logger
import com.lm.components.network.ttnet.AppInfo
import com.lm.components.network.ttnet.NetConfig
import com.lm.components.network.ttnet.VersionInfo
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.executor.TaskExecutor
import com.lm.components.network.ttnet.executor.TaskPriority
import com.lm.components.network.ttnet.monitor.MonitorReporter
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import com.lm.components.network.ttnet.util.TextSanitizer
import com.lm.components.report.ApplogInfo
import com.lm.components.report.ApplogUpdateListener
import com.lm.components.report.ReportManager
import com.lm.components.thread.ThreadUtils as ThreadPoolUtil
import com.lm.components.threadpool.ExecutorType as TaskType
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class NetModuleInit : BaseNetModule() {

    companion object {
        private const val TAG = "NetModuleInit"

        /**
         * Set only after the one-time wiring has finished and never reset. Once it is true, later
         * initSdk calls skip straight to the optional header registration.
         */
        @Volatile
        private var isInited: Boolean = false

        @JvmStatic
        @Synchronized
        fun initSdk(context: Context, syncInitNet: Boolean) {
            Log.d("sliver", "isInited: $isInited")
            if (VersionDiffer.isLogToLogcatEnabled(context)) {
                Logger.setLogLevel(Log.VERBOSE)
            }
            val sliver = System.currentTimeMillis()
            if (!isInited) {
                // From here on, each applog info change builds a new AppInfo and registers it as
                // the header.
                ReportManager.instance.registerApplogListener(AppLogListener(context))
                registerNetConfig()
                // applicationContext is preferred for the long-lived TTNet singleton; the passed
                // context is used only when applicationContext is null.
                val c = context.applicationContext ?: context
                TTNetServiceImpl.holder.sharedInstance.init(
                    c, MonitorLogAdapter(), TaskExecutorAdapter(), AppLogAdapter()
                )
                // This URL is passed to TTNet's common-parameter ignore list with the flag true.
                val ignoreTestUrl = "https://abtest.example"
                TTNetServiceImpl.holder.sharedInstance
                    .updateIgnoreAddCommonParamsList(ignoreTestUrl, true)
                // Set last, so if any call above throws, the next initSdk call runs the whole
                // wiring again, including another listener registration.
                isInited = true
            }
            Log.e("sliver", "syncInitNet000: ${System.currentTimeMillis() - sliver}")
            // Builds the AppInfo on the caller's thread and pushes it as the header, independent
            // of whether this call did the one-time init.
            if (syncInitNet) {
                val h = TTNetServiceImpl.holder.sharedInstance
                h.registerHeader(buildNetConfig(context))
            }
            Log.e("sliver", "syncInitNet111: ${System.currentTimeMillis() - sliver}")
        }

        private fun registerNetConfig() {
            val registry = NetConfigRegistry.getInstance()
            val netConfig = NetConfigProvider()
            registry.register(netConfig)
        }

        /**
         * Reads the current values on each call, so the result reflects whatever device and
         * install ids are known at that moment. A null context falls back to the core context,
         * which is the path NetConfigProvider takes.
         */
        fun buildNetConfig(context: Context? = null): AppInfo {
            val appLang = VersionDiffer.getAppLanguage()
            val appId = FuCore.getCore().getAppId().toString()
            // channelId is filled from the version code, while the separate channel field below
            // takes Constants.CHANNEL.
            val channelId = Constants.versionCode.toString()
            // 优先使用serverDeviceId，取不到时使用FuCore的deviceId
            val deviceId = TeaAgent.getServerDeviceId() ?: FuCore.getCore().getDeviceId()
            // A missing install id becomes an empty string instead of null.
            val installId = FuCore.getCore().getInstallId() ?: ""
            val systemVersion = Build.VERSION.SDK
            val channel = Constants.CHANNEL
            val uniquePsuedoID = CompatUtils.getPseudoUniqueId()
            val location = VersionDiffer.getLocale()
            val ctx = context ?: FuCore.getCore().context
            // The GPU string from the device info is passed through TextSanitizer before it goes
            // into the header.
            val gpu = TextSanitizer.sanitize(CompatUtils.getDeviceInfo(ctx).gpu)
            Log.e(TAG, "device_id = $deviceId")

            // Only the version code and app name come from VersionDiffer; the other four version
            // fields are fixed literals.
            val versionInfo = VersionInfo(
                VersionDiffer.getVersionCode(), VersionDiffer.getAppName(),
                138.toString(),
                "2.8.2.4", "2.8.2.4",
                138.toString()
            )
            // Arguments are positional, so their order must match AppInfo's constructor. The
            // fourth and twelfth fields are empty strings and the thirteenth is false.
            return AppInfo(
                appLang, appId, channelId, "", deviceId, installId, systemVersion, channel, uniquePsuedoID, location, "2.8.2",
                "",
                false, gpu, versionInfo
            )
        }

        /**
         * Keeps the context given to the first initSdk call and reuses it for every rebuild.
         */
        private class AppLogListener(private val context: Context) : ApplogUpdateListener {
            override fun onApplogInfoChanged(applogInfo: ApplogInfo) {
                val registry = TTNetServiceImpl.holder.sharedInstance
                registry.registerHeader(buildNetConfig(context))
            }
        }

        /**
         * Forwards TTNet's monitoring calls to the app monitor. Nullable url, host, path and extra
         * map arguments are replaced with empty strings or an empty JSONObject, so the monitor
         * never receives null.
         */
        private class MonitorLogAdapter : MonitorReporter {
            override fun monitorLogSend(type: String, logJson: JSONObject) {
                com.lm.components.monitor.manager.MonitorManager.shared.getInstance().getMonitor()
                    .monitorLogSend(type, logJson)
            }

            override fun reportApiSample(
                startTime: Long, endTime: Long, url: String?, host: String?, path: String?, success: Int,
                retCode: Int, extraMap: JSONObject?,
            ) {
                com.lm.components.monitor.manager.MonitorManager.shared.getInstance().getMonitor().monitorApiSample(
                    startTime, endTime, url ?: "", host ?: "", path ?: "", success, retCode,
                    extraMap ?: JSONObject(),
                )
            }

            override fun reportApiError(
                startTime: Long, endTime: Long, url: String?, host: String?, path: String?, success: Int,
                retCode: Int, extraMap: JSONObject?,
            ) {
                com.lm.components.monitor.manager.MonitorManager.shared.getInstance().getMonitor().monitorApiError(
                    startTime, endTime, url ?: "", host ?: "", path ?: "", success, retCode,
                    extraMap ?: JSONObject(),
                )
            }

            /**
             * A null type is looked up as the empty string.
             */
            override fun getLogTypeSwitch(type: String?): Boolean {
                return com.lm.components.monitor.manager.MonitorManager.shared.getInstance().getMonitor()
                    .getLogTypeSwitch(type ?: "")
            }
        }

        /**
         * Runs TTNet's tasks on the app's shared thread pool and handler, translating TTNet
         * priorities into pool executor types.
         */
        private class TaskExecutorAdapter : TaskExecutor {

            override fun getHandler(): Handler {
                return ThreadPoolUtil.getHandler()
            }

            override fun post(task: Runnable, taskName: String, netTaskType: TaskPriority) {
                ThreadPoolUtil.executeTaskWithType(task, taskName, toThreadPoolType(netTaskType))
            }

            override fun postDelayed(task: Runnable, taskName: String, delayMillis: Long) {
                ThreadPoolUtil.executeDelayed(task, taskName, delayMillis)
            }

            override fun postDelayed(task: Runnable, taskName: String, netTaskType: TaskPriority, delayMillis: Long) {
                ThreadPoolUtil.executeDelayedWithType(task, taskName, toThreadPoolType(netTaskType), delayMillis)
            }

            override fun remove(task: Runnable) {
                ThreadPoolUtil.removeTask(task)
            }

            /**
             * Each TaskPriority maps to the TaskType of the same name; for example, NETWORK goes
             * to TaskType.NETWORK. Any value not listed falls back to IO.
             */
            private fun toThreadPoolType(netTaskType: TaskPriority): TaskType {
                return when (netTaskType) {
                    TaskPriority.IO -> TaskType.IO
                    TaskPriority.NETWORK -> TaskType.NETWORK
                    TaskPriority.DATABASE -> TaskType.DATABASE
                    TaskPriority.IMMEDIATE -> TaskType.IMMEDIATE
                    TaskPriority.HIGH -> TaskType.HIGH
                    TaskPriority.NORMAL -> TaskType.NORMAL
                    TaskPriority.LOW -> TaskType.LOW
                    TaskPriority.COMPUTE -> TaskType.COMPUTE
                    TaskPriority.BACKGROUND -> TaskType.BACKGROUND
                    TaskPriority.SCHEDULER -> TaskType.SCHEDULER
                    else -> TaskType.IO
                }
            }

        }

        /**
         * AppLog工具类, 用于处理公参逻辑
         */
        private class AppLogAdapter : CommonParamsProvider {
            /**
             * AppLog.getSSIDs fills the given map in place, and that same map is returned. Callers
             * must pass a non-null map, because the !! throws NullPointerException on null.
             */
            override fun processCommonParams(map: MutableMap<String, String>?): MutableMap<String, String> {
                AppLog.getSSIDs(map)
                return map!!
            }

            override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) {
                AppLog.onNetConfigUpdate(config, localData)
            }

            /**
             * User info is forwarded as an event through MobClickCombiner.onEvent, with tag and
             * jsonString passed as given.
             */
            override fun setUserInfo(context: Context?, tag: String?, jsonString: String?) {
                MobClickCombiner.onEvent(context, tag, jsonString)
            }

            override fun onEvent(
                context: Context?, event: String?, send_data: String?, label: String?, param1: Long, param2: Long,
                jsonObject: JSONObject?
            ) {
                MobClickCombiner.onEvent(context, event, send_data, label, param1, param2, jsonObject)
            }

            override fun initDeviceInfo(context: Context?, jsonObject: JSONObject?) {
                // Device info is reported as a get_domain_stat event with an empty string and two
                // zero values, carrying only the given JSON object.
                MobClickCombiner.onEvent(context, "get_domain_stat", "", 0, 0, jsonObject)
            }

            override fun addCommonParams(url: String, isApi: Boolean): String {
                return AppLog.addCommonParams(url, isApi)
            }

            override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {
                NetUtil.putCommonParams(params, isApi)
            }

            override fun tryWaitDeviceInit() {
                AppLog.tryWaitDeviceInit()
            }

            override fun getUserId(): String {
                return AppLog.getUserId()
            }
        }
    }

    /**
     * The NetConfig handed to NetConfigRegistry. getAppInfo builds a fresh AppInfo from the core
     * context on each call, and network work runs on the pool's NETWORK executor.
     */
    private class NetConfigProvider : NetConfig() {
        override fun getAppInfo(): AppInfo {
            return buildNetConfig()
        }

        override fun onSessionChanged(session: String?) {

        }

        override fun getExecutorService(): ExecutorService {
            return ThreadPoolUtil.getExecutor(TaskType.NETWORK)
        }
    }

    /**
     * The BOE flag is set before initSdk, so the environment choice is in place before TTNet init
     * and the first header registration.
     */
    override fun initModule(context: Context) {
        TTNetServiceImpl.holder.sharedInstance.setBoeFlag(context, VersionDiffer.isBoeEnvEnabled())
        // 这里直接同步初始化TT网络，避免异步初始化
        val sliver = System.currentTimeMillis()
        initSdk(context, true)
        Log.e("sliver", "initModule time: ${System.currentTimeMillis() - sliver}")
    }

}
