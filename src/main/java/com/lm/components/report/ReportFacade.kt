/*
 * Wires up the AppLog/TeaAgent reporting library once and hands out report and device-info access
 * afterwards. init builds a TeaConfigBuilder from the caller's URL, encryption and header settings
 * and registers a ConfigListener. It also registers ReportImpl with ReportDispatcher, which
 * getReport returns. Listeners that need device info are queued until the server device id exists,
 * then flushed by ConfigListener on the next config update. The queue is guarded by a lock on
 * ReportFacade.
 */
package com.lm.components.report

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.ss.android.common.AppContext
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.applog.UrlConfig
import org.json.JSONObject
import java.util.LinkedList

/**
 * ReportFacade 负责初始化日志上报并分发上报事件
 * */
object ReportFacade {

    private var applogInfo: ApplogInfo? = null
    /**
     * Set before any setup work, so a second init call, or one after setup throws partway, returns
     * at once without retrying.
     */
    var isInit: Boolean = false

    var logger: ReportLogger? = null
    var configListener: ConfigListener? = null
    /**
     * Read and changed under synchronized(ReportFacade); holds only listeners still waiting for a
     * device id.
     */
    var applogListeners: MutableList<AppLogListener> = LinkedList()

    fun init(
        context: Context,
        appContext: AppContext,
        iIdentityUpdate: IdentityUpdate,
        networkClient: com.bytedance.common.utility.n,
        bundle: Bundle,
        urlConfig: UrlConfig,
        disableEncrypt: Boolean,
        logger: ReportLogger? = null,// I/O 输出 log 或者别的
        useGoogleAdId: Boolean = false
    ) {
        if (isInit) return
        isInit = true

        applogInfo = ApplogInfoImpl(context)
        (applogInfo as ApplogInfoImpl).initialize()
        configListener = ConfigListener(iIdentityUpdate)
        this.logger = logger
        // Must be registered before TeaAgent.init so that config updates raised during startup
        // reach the queued listeners.
        TeaAgent.setConfigUpdateListener(configListener)
        com.bytedance.common.utility.n.a(networkClient)
        // The application context is passed, so the library does not hold on to an Activity or
        // other short-lived context.
        val builder = TeaConfigBuilder.create(context.applicationContext, true, urlConfig, appContext)
        builder.setEncryptConfig(EncryptConfig(disableEncrypt))
        builder.setCustomerHeader(bundle)
        builder.setReportCrash(true)
        AppLog.setUseGoogleAdId(useGoogleAdId)
        TeaAgent.init(builder.build())
        ReportImpl.logger = logger
        // ReportImpl gets the logger before it is added, so it can log from its first dispatched
        // event.
        ReportDispatcher.addReport(ReportImpl)
    }

    fun addReport(report: Report) = ReportDispatcher.addReport(report)

    fun setSessionHook(sessionHook: SessionHook) {
        AppLog.setSessionHook(SessionHookAdapter(sessionHook))
    }

    fun requireApplogInfo(): ApplogInfo {
        if (!isInit) throw RuntimeException("you need init ReportFacade first!")
        return applogInfo!!
    }

    /**
     * Returns the dispatcher that fans events out to every added Report, not ReportImpl alone.
     */
    fun getReport(): Report? {
        if (!isInit) throw RuntimeException("you need init ReportFacade first!")
        return ReportDispatcher
    }

    /**
     * When a device id is already known, the listener runs at once on the caller's thread;
     * otherwise it is queued for ConfigListener.
     */
    fun addApplogListener(applogListener: AppLogListener) {
        if (hasDeviceId()) {
            applogListener.onApplogInfoReady(applogInfo!!)
        } else {
            synchronized(this) {
                applogListeners.add(applogListener)
            }
        }
    }

    /**
     * An empty or null server device id counts as not ready.
     */
    private fun hasDeviceId(): Boolean = applogInfo != null && !TextUtils.isEmpty(TeaAgent.getServerDeviceId())

    class ConfigListener(val iIdentityUpdate: IdentityUpdate) :
        AppLog.ConfigUpdateListenerEnhanced {
        override fun onConfigUpdate() {
            // The identity callback runs on every config update, even when no listener is waiting.
            iIdentityUpdate.onUpdate()
            if (applogInfo != null && applogListeners.isNotEmpty() && hasDeviceId()) {
                synchronized(ReportFacade) {
                    // Flushing and clearing happen under one lock, so each queued listener is
                    // notified once and then dropped.
                    applogListeners.forEach { listener ->
                        listener.onApplogInfoReady(applogInfo!!)
                    }
                    applogListeners.clear()
                }
            }
        }

        override fun onRemoteConfigUpdate(success: Boolean) {

        }

        override fun handleConfigUpdate(json: JSONObject?) {

        }

    }

    private class EncryptConfig internal constructor(private val disableEncrypt: Boolean) : AppLog.ILogEncryptConfig {

        override fun getEncryptSwitch(): Boolean {
            // The flag is inverted: disableEncrypt = true turns encryption off.
            return !disableEncrypt
        }

        override fun getRecoverySwitch(): Boolean {
            return true
        }

        override fun getEventV3Switch(): Boolean {
            return true
        }
    }

    /**
     * Passes each AppLog session callback to the caller's SessionHook with the same arguments.
     */
    private class SessionHookAdapter internal constructor(private val sessionHook: SessionHook) :
        AppLog.ILogSessionHook {

        override fun onLogSessionTerminate(sessionSequence: Long, session: String, app_log: JSONObject) {
            sessionHook.onLogSessionTerminate(sessionSequence, session, app_log)
        }

        override fun onLogSessionStart(sessionSequence: Long) {
            sessionHook.onLogSessionStart(sessionSequence)
        }

        override fun onLogSessionBatchEvent(sessionSequence: Long, session: String, app_log: JSONObject) {
            sessionHook.onLogSessionBatchEvent(sessionSequence, session, app_log)
        }
    }
}
