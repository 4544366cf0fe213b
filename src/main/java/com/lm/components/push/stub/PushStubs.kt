package com.lm.components.push.stub

import android.content.Context
import android.os.Handler
import com.lm.components.push.config.PushConfig
import com.lm.components.push.config.PushConfigHolder
import com.lm.components.push.applog.AppLogDepend
import com.lm.components.push.applog.AppLogListener
import com.lm.components.push.stub.monitor.MonitoringService
import com.lm.components.push.depend.thread.ThreadPoolService
import com.lm.components.push.depend.thread.ThreadPriority
import org.json.JSONObject

object PushStubs {

    /**
     * Every member, including the pushServiceClass getter, throws, so any code that reads this
     * config fails on its first access.
     */
    class DummyPushConfig : PushConfig {
        override val pushServiceClass: Class<*>
            get() = throw Exception("DumyIPushConfig invoke")

        override fun getPushKey(): String = throw Exception("DumyIPushConfig invoke")

        override fun getPushConfigHolder(): PushConfigHolder = throw Exception("DumyIPushConfig invoke")

        override fun setPushEnabled(isEnabled: Boolean) {
            throw Exception("DumyIPushConfig invoke")
        }

        override fun isPushEnabled(): Boolean = throw Exception("DumyIPushConfig invoke")

        override fun getContext(): Context = throw Exception("DumyIPushConfig invoke")

        override fun getAppName(): String = throw Exception("DumyIPushConfig invoke")

        override fun getAid(): Int = throw Exception("DumyIPushConfig invoke")

        override fun getTweakedChannel(): String = throw Exception("DumyIPushConfig invoke")

        override fun getVersion(): String = throw Exception("DumyIPushConfig invoke")

        override fun getVersionCode(): Int = throw Exception("DumyIPushConfig invoke")

        /**
         * These overrides narrow the nullable String? return types of the interface to non-null
         * String, which Kotlin allows in an override.
         */
        override fun getRegion(): String = throw Exception("DumyIPushConfig invoke")

        override fun getLanguage(): String = throw Exception("DumyIPushConfig invoke")
    }

    /**
     * Every method throws, so tasks passed to execute or schedule never run and remove cancels
     * nothing.
     */
    class DummyThreadPoolService : ThreadPoolService {
        override fun getHandler(): Handler = throw Exception("DumyThreadPoolService invoke")

        override fun execute(runnable: Runnable?, name: String?, priority: ThreadPriority?) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun schedule(runnable: Runnable?, name: String?, delayMillis: Long) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun schedule(runnable: Runnable?, name: String?, priority: ThreadPriority?, delayMillis: Long) {
            throw Exception("DumyThreadPoolService invoke")
        }

        override fun remove(r: Runnable?) {
            throw Exception("DumyThreadPoolService invoke")
        }
    }

    class DummyMonitoringService : MonitoringService {
        /**
         * Unlike the reporting methods below, this switch query throws, so a caller that checks
         * whether a log type is enabled gets an exception rather than false.
         */
        override fun getLogTypeSwitch(type: String?): Boolean {
            throw Exception("DumyMonitoringService invoke")
        }

        /**
         * The empty body accepts the report and discards it, with no effect and no error.
         */
        override fun reportEvent(eventId: Long, timeMillis: Long, logType: String?, eventType: String?, id: String?, info: Int, code: Int, extra: JSONObject?) {
        }

        override fun reportEventLite(eventId: Long, timeMillis: Long, logType: String?, eventType: String?, id: String?, info: Int, code: Int, extra: JSONObject?) {
        }

        override fun monitorLogSend(type: String?, logJson: JSONObject?) {
        }

    }

    class DummyAppLogService : AppLogDepend {
        /**
         * This is the only member of this class that returns normally, and it drops the event
         * without recording it.
         */
        override fun onEventV3(eventName: String, jsonObject: JSONObject) = Unit
        /**
         * Each read calls buildHeaderParams again, and that method throws NotImplementedError, so
         * reading headers always fails.
         */
        override val headers: Map<String, String>
            get() = buildHeaderParams()

        override val userId: String
            get() = TODO("not implemented")

        override val serverDeviceId: String
            get() = TODO("not implemented")

        override val installId: String
            get() = TODO("not implemented")

        override fun trackEvent(context: Context, category: String, eventName: String, labelName: String, value: Long, ext: Long, ext_json: JSONObject) {
            TODO("not implemented")
        }

        override fun setListener(updateWrapListener: AppLogListener) {
            TODO("not implemented")
        }

        open fun buildHeaderParams(): HashMap<String, String> {
            TODO("not implemented")
        }
    }
}
