/*
 * Sets up app logging when the module's init runs: installs an Alog printer as the log sink,
 * starts Alog with the default log config, and hands the returned file provider to a consumer
 * registered with the cloud message manager. That consumer answers pull requests by listing log
 * files in a time range and reporting whether the provider is enabled. A companion helper decides
 * separately whether logs should also go to logcat.
 */
package com.garreza.plus.logging

import android.content.Context
import com.garreza.plus.netinit.BaseNetModule
import com.garreza.sweet.common.config.AppConfig
import com.garreza.sweet.common.filestorage.ScreenUtils
import com.garreza.sweet.log.LogConfigFactory
import com.lm.components.log.LogRegistry
import com.lm.components.log.alog.LogManager as ALogInit
import com.lm.components.log.alog.AgileLogPrinter as AlogLogger
import com.lm.components.log.alog.LogFileProvider
import com.lm.components.npth.NpthConstants
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.SharedPrefUtils
import com.monitor.cloudmessage.CloudMessageManager
import com.monitor.cloudmessage.consumer.AlogConsumer
import com.monitor.cloudmessage.result.ConsumerResult
import org.json.JSONObject

/**
 * @Description: 封装底层日志模块
 * 使用LogRegistry注入Alog日志能力，并向云控注册日志文件的获取能力。
 */
class LogModuleInit : BaseNetModule() {
    private val TAG = "LogModuleInit"


    override fun init(context: Context) {
        // 注入Alog底层日志能力
        LogRegistry.setSink(AlogLogger())
        // 注入云控上传能力
        val logFileProvider = createAlogConfig(context)
        // The consumer wraps the provider returned by Alog init, so Alog has to be initialised
        // before this registration.
        CloudMessageManager.registerConsumer(LogFileConsumer(logFileProvider))
        // Pulled logs go to the log collector; the log host setting points it at another server.
        val logHost = System.getProperty("sweetcam.log.host")
        CloudMessageManager.setUploadUrl(if (logHost.isNullOrEmpty()) NpthConstants.LOG_COLLECT_URL
            else NpthConstants.LOG_COLLECT_URL.replace("http://stats.example", logHost))
    }


    private fun createAlogConfig(context: Context): LogFileProvider {
        val config = LogConfigFactory().createDefault()
        return ALogInit.init(
            context,
            true,
            AppConfig.isDebug(context),
            config.enable,
            config.maxDirSize,
            config.perSize
        )
    }

    companion object {
        fun isLogToLogcatEnabled(context: Context): Boolean {
            val forceLogToLogCat = ScreenUtils.forceLogToLogcat
            // The forced flag wins over any stored preference.
            if (forceLogToLogCat) {
                return true
            }
            val value = SharedPrefUtils.getString(
                context,
                "beauty_pref_log_to_logcat"
            )
            // Only the exact stored string "true" enables logcat output; an empty value or any
            // other text gives false.
            return if (!ParseUtils.isEmpty(value)) {
                value == "true"
            } else {
                false
            }
        }
    }

    /**
     * 封装日志文件提供者，供云控获取日志文件
     */
    class LogFileConsumer(private val fileProvider: LogFileProvider) :
        AlogConsumer {
        override fun collectLogFiles(
            start: Long,
            end: Long,
            extra: JSONObject?,
        ): MutableList<String> {
            // A null extra is passed on as an empty JSON object, and the file list is copied into
            // a new mutable list.
            return fileProvider.getLogFiles(start, end, extra ?: JSONObject()).toMutableList()
        }

        /**
         * 构建云控日志结果
         */
        override fun buildResult(): ConsumerResult {
            val ready = fileProvider.isEnabled()
            // When the provider is disabled, the result carries a failure message; otherwise the
            // message is empty.
            return ConsumerResult.build(ready, if (ready) "" else "alog file not get", null)
        }
    }
}
