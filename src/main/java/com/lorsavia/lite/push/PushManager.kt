/*
 * Everything the push component needs is passed in the single init call. It gets a PushConfig that
 * reads the app's identity from the analytics config and keeps the push switch in the key-value
 * store. It gets a ThreadPoolService that hands every task to ThreadUtils, and an AppLogDepend
 * that reads ids, common headers and events from AppLog. After init the push component calls into
 * these three objects itself. Device ids reach it later, through a listener on ReportFacade, once
 * the app log reports that its info is ready.
 */
package com.lorsavia.lite.push

import android.app.Application
import android.content.Context
import android.os.Handler
import com.garreza.plus.datareport.DataReportConfigImpl
import com.garreza.sweet.common.config.VersionDiffer
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.push.internal.MessageHandler
import com.lm.components.push.api.PushApiImpl
import com.lm.components.push.applog.AppLogDepend
import com.lm.components.push.applog.AppLogListener
import com.lm.components.push.config.PushConfig
import com.lm.components.push.config.PushConfigHolder
import com.lm.components.push.depend.thread.ThreadPoolService
import com.lm.components.push.depend.thread.ThreadPriority
import com.lm.components.report.ApplogInfo
import com.lm.components.report.ReportFacade
import com.lm.components.thread.ThreadUtils
import com.lm.components.threadpool.ExecutorType
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

/**
 * Sets up the push component for this app: its config (push switch, the action that opens the
 * app, the app's identity), the thread pool it posts work to and the app-log ids it registers with.
 */
class PushManager(private val application: Application) {

    /**
     * Each call builds new instances of all three adapters. The config's own getContext returns
     * the constructor's Application, not this context, so the two need not be the same object.
     */
    fun init(context: Context) {
        PushApiImpl.init(context, AppPushConfig(application), AppThreadPoolService(), AppLogDependImpl())
    }

    /**
     * Name, aid, channel and version are read from the one app context object captured when this
     * config is built. Region and language are instead read from VersionDiffer on every call.
     */
    private class AppPushConfig(private val application: Application) : PushConfig {
        // The same app identity the analytics SDK is given.
        private val appContext = DataReportConfigImpl().getAppContext()
        /**
         * A single holder per config instance, handed out unchanged, so the push component sees
         * the same object on every call to getPushConfigHolder.
         */
        private val configHolder = PushConfigHolder()

        override val pushServiceClass: Class<*>
            get() = MessageHandler::class.java

        // Used as the action of the intent that opens the app from a push; LoadPageActivity
        // handles it.
        override fun getPushKey(): String = "com.garreza.plus.login.LoadPageActivity"

        override fun getPushConfigHolder(): PushConfigHolder = configHolder

        // Stored under the same key the settings page writes: 0 is on, 1 is off.
        override fun setPushEnabled(isEnabled: Boolean) {
            KeyValueStore.getInstance().setInt(20114, if (isEnabled) 0 else 1)
        }

        /**
         * The default of 0 makes a key that was never written read as enabled, so push stays on
         * until something stores 1.
         */
        override fun isPushEnabled(): Boolean = KeyValueStore.getInstance().getInt(20114, 0) == 0

        override fun getContext(): Context = application

        override fun getAppName(): String = appContext.appName

        override fun getAid(): Int = appContext.aid

        override fun getTweakedChannel(): String = appContext.tweakedChannel

        override fun getVersion(): String = appContext.version

        override fun getVersionCode(): Int = appContext.versionCode

        /**
         * Both may be null, which the nullable return types allow.
         */
        override fun getRegion(): String? = VersionDiffer.getLocale()

        override fun getLanguage(): String? = VersionDiffer.getAppLanguage()
    }

    private class AppThreadPoolService : ThreadPoolService {
        /**
         * The push component posts to the handler that ThreadUtils provides, so those messages run
         * on that handler's looper.
         */
        override fun getHandler(): Handler = ThreadUtils.getHandler()

        override fun execute(runnable: Runnable?, name: String?, priority: ThreadPriority?) {
            ThreadUtils.executeTaskWithType(runnable, name, toExecutorType(priority))
        }

        override fun schedule(runnable: Runnable?, name: String?, delayMillis: Long) {
            ThreadUtils.executeDelayed(runnable, name, delayMillis)
        }

        override fun schedule(runnable: Runnable?, name: String?, priority: ThreadPriority?, delayMillis: Long) {
            ThreadUtils.executeDelayedWithType(runnable, name, toExecutorType(priority), delayMillis)
        }

        override fun remove(r: Runnable?) {
            ThreadUtils.removeTask(r)
        }

        /**
         * Each listed priority maps to the executor type of the same name. A null priority, or any
         * value not listed, falls through to NORMAL; for example LOW maps to LOW and null maps to
         * NORMAL.
         */
        private fun toExecutorType(priority: ThreadPriority?): ExecutorType = when (priority) {
            ThreadPriority.IMMEDIATE -> ExecutorType.IMMEDIATE
            ThreadPriority.HIGH -> ExecutorType.HIGH
            ThreadPriority.LOW -> ExecutorType.LOW
            ThreadPriority.BACKGROUND -> ExecutorType.BACKGROUND
            else -> ExecutorType.NORMAL
        }
    }

    private class AppLogDependImpl : AppLogDepend {
        /**
         * Each id getter turns a null from AppLog into an empty string, because the properties are
         * declared as non-null Strings.
         */
        override val installId: String
            get() = AppLog.getInstallId() ?: ""

        override val userId: String
            get() = AppLog.getUserId() ?: ""

        override val serverDeviceId: String
            get() = AppLog.getServerDeviceId() ?: ""

        /**
         * A new map is built on every read and filled by NetUtil with its common parameters, so
         * callers never share or keep a live map.
         */
        override val headers: Map<String, String>
            get() = HashMap<String, String>().also { NetUtil.putCommonParams(it, false) }

        override fun trackEvent(context: Context, category: String, tag: String, label: String,
                                value: Long, extValue: Long, extras: JSONObject) {
            AppLog.onEvent(context, category, tag, label, value, extValue, extras)
        }

        override fun onEventV3(eventName: String, jsonObject: JSONObject) {
            AppLogNewUtils.onEventV3(eventName, jsonObject)
        }

        // The push component learns the ids once the app log has them.
        override fun setListener(listener: AppLogListener) {
            // Every call adds another ReportFacade listener, and none is removed here. When the
            // info becomes ready, both ids are read fresh through the getters above rather than
            // from applogInfo, so an id AppLog still lacks arrives as an empty string.
            ReportFacade.addApplogListener(object : com.lm.components.report.AppLogListener {
                override fun onApplogInfoReady(applogInfo: ApplogInfo) {
                    listener.onDeviceRegistrationInfoChanged(serverDeviceId, installId)
                }
            })
        }
    }
}
