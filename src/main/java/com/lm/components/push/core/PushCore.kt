/*
 * Sets up the push SDK once per process, starts push configuration when both device identifiers
 * are known, and handles push clicks and the postBack carried in opening links. `init` registers
 * the config and message dependencies, then attaches a `ConfigListener` whose callbacks funnel
 * into a one-shot check. That check runs `tryConfigPush` on a background thread, which forwards
 * request headers, queues a delayed OPPO registration on the main looper and logs which channels
 * are available. The context stored by `init` is the one that background run uses, so `init` has
 * to come first.
 */
package com.lm.components.push.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import com.garreza.sweet.push.settings.PushSwitches
import com.garreza.sweet.push.internal.PushDependProvider
import com.lm.components.network.ttnet.services.PushServiceLocator
import com.lm.components.push.applog.AppLogListener
import com.lm.components.push.depend.thread.ThreadPriority
import com.lm.components.push.utils.IntentUtils
import com.lm.components.push.utils.PushLog
import com.ss.android.pushmanager.IMessageContext
import com.ss.android.pushmanager.IMessageDepend
import com.ss.android.pushmanager.MessageConstants
import com.ss.android.pushmanager.client.MessageAppManager
import com.ss.android.pushmanager.thirdparty.PushManager
import org.json.JSONException
import org.json.JSONObject

class PushCore private constructor() {

    // region - RegisterConfig
    private var context: Context? = null

    /**
     * One-shot guard for starting configuration; it is set before the background task runs and
     * nothing in this class clears it.
     */
    private var configPushStarted = false
    private val configListener: ConfigListener = ConfigListener()

    /**
     * Failures while wiring the SDK are caught and printed, so the rest of this method still runs.
     * The job service is turned off only on API 22 and 23.
     */
    fun init(context: Context){
        val pushConfig = PushServiceLocator.pushCore
        this.context = context

        try {
            PushRegistry.getInstance().register(pushConfig)
            MessageConstants.setIMessageDepend(PushDependProvider.getInstance() as IMessageDepend?)
            MessageAppManager.inst().initOnApplication(context, pushConfig as IMessageContext?)

            // whether allow push wakeup process by child process.
            PushSwitches.notifyAllowPushDaemonMonitor(this.context, false)

            /// whether allow start push job service
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                PushSwitches.notifyAllowPushJobService(this.context, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is outside the try, so the listener is attached even if registration threw. It
        // comes after the context is stored, so callbacks reach `tryConfigPush` with that context.
        PushServiceLocator.pushConfig.setListener(configListener)
    }

    /**
     * The headers are sent to the message manager before the null check, so a null context still
     * triggers that update and only then throws.
     */
    fun tryConfigPush(context: Context?) {
        PushLog.d(tag, "tryConfigPush")

        MessageAppManager.inst().handleAppLogUpdate(context, PushServiceLocator.pushConfig.headers)


        if(context==null){
            throw NullPointerException()
        }
        //
        // delay registering OPPO push
        //
        scheduleOppoRegister(context)

        //
        // log push availability
        //
        logPushAvailability(context)
    }

    /**
     * delay registering OPPO push by 300 ms on the main looper
     */
    private fun scheduleOppoRegister(context: Context) {
        // The 300 ms delay runs on the main looper, so `OppoRegisterTask` runs on the main thread
        // even when `tryConfigPush` was called from the background thread.
        val handler = Handler(context.mainLooper)
        val task = OppoRegisterTask(context)

        handler.postDelayed(task, 300)
    }

    private class OppoRegisterTask internal constructor(private val context: Context) :
        Runnable {

        /**
         * Channel 10 is registered only on devices whose lowercased manufacturer contains "oppo",
         * and only if that channel reports itself available.
         */
        override fun run() {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                var manufacturer = Build.MANUFACTURER
                manufacturer = manufacturer.lowercase()
                if (manufacturer.contains("oppo")) {
                    if (PushManager.inst().isPushAvailable(context, 10)) {
                        PushManager.inst().registerPush(context, 10)
                    }
                }
            }
        }
    }


    /**
     * All three callbacks end in the same guarded start. Two of them ignore their arguments and
     * read the current ids from the shared config instead.
     */
    private inner class ConfigListener : AppLogListener {
        override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
            tryStartConfigPush(did, iid)
        }

        override fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean) {
            PushLog.d(tag, "onRemoteConfigUpdate")
            tryStartConfigPush(PushServiceLocator.pushConfig.serverDeviceId, PushServiceLocator.pushConfig.installId)
        }

        override fun onDidLoadLocally(success: Boolean) {
            PushLog.d(tag, "onDidLoadLocally")
            tryStartConfigPush(PushServiceLocator.pushConfig.serverDeviceId, PushServiceLocator.pushConfig.installId)
        }

        /**
         * Returns early on an empty or null device id, an empty or null install id, or an earlier
         * start. Only the first call that passes all three checks schedules work.
         */
        private fun tryStartConfigPush(cdid: String?, iid: String?) {
            if (TextUtils.isEmpty(cdid)) {
                return
            }

            if (TextUtils.isEmpty(iid)) {
                return
            }

            if (configPushStarted) {
                return
            }

            // The flag is set before the push-enabled check runs. If push is disabled at that
            // moment, later callbacks still return early and configuration is not attempted again.
            configPushStarted = true
            PushServiceLocator.pushEvent.execute(Runnable{
                if (PushServiceLocator.pushCore.isPushEnabled()) {
                    tryConfigPush(context)
                }
            }, "Config_Push_Thread", ThreadPriority.BACKGROUND)
        }
    }



    private fun logPushAvailability(context: Context) {
        // 查看各推送是否开启
        val channels = SparseArray<String>()
        channels.put(1, "MI_PUSH")
        channels.put(2, "MYSELF_PUSH")
        channels.put(3, "IXINTUI_PUSH")
        channels.put(4, "GETUI_PUSH")
        channels.put(5, "FCM_PUSH")
        channels.put(6, "UMENG_PUSH")
        channels.put(7, "HW_PUSH")
        channels.put(8, "MZ_PUSH")
        channels.put(10, "OPPO_PUSH")
        channels.put(11, "VIVO_PUSH")
        // Iterating by index walks the keys in ascending order, so ten lines are logged from 1 to
        // 11, with 9 absent.
        val N = channels.size()
        for (i in 0 until N) {
            val channel = channels.keyAt(i)
            val ret = PushManager.inst().isPushAvailable(context, channel)
            PushLog.i(tag, "check push support, " + channels.get(channel) + ": " + ret)
        }
    }
    // endregion


    // region - PushHandler
    fun trackClick(context: Context, pushId: Int, postBack: String, channel: Int) {
        // An empty postBack just opens the app and skips click tracking.
        if (TextUtils.isEmpty(postBack)) {
            startAppActivity(context)
            return
        }
        PushLog.d(tag, "postBack =$postBack")

        val json = JSONObject()
        try {
            json.put("extra_str", postBack)
            // Only channels 7 and 10 get a `push_channel` label; any other channel leaves the JSON
            // with `extra_str` alone.
            when (channel) {
                7 -> json.put("push_channel", "huawei")
                10 -> json.put("push_channel", "oppo")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            startAppActivity(context)
        }

        MessageAppManager.inst().trackClickPush(context, pushId, true, postBack, null)
    }

    /**
     * 通过startActivity打开
     */
    private fun startAppActivity(context: Context) {
        val intent = Intent()
        intent.putExtra("launch_case", "launch_app")
        intent.putExtra("is_push", true)

        // The intent has no component, so which activity opens depends on what resolves this
        // action.
        intent.action = PushServiceLocator.pushCore.getPushKey()

        context.startActivity(intent)
    }


    /**
     * Returns null for a null URI or any other scheme. Otherwise it reads `extra_str` and falls
     * back to scanning the raw query by hand when that lookup is empty.
     */
    fun parsePostBack(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var postBack: String? = null
        if (!TextUtils.equals("snssdk10001", uri.scheme)) {
            return null
        }
        postBack = uri.getQueryParameter("extra_str")
        if (TextUtils.isEmpty(postBack)) {
            val path = uri.query ?: return postBack
            // Reached only when the query parameter is empty; a URI with no query at all returns
            // the empty result as is.
            PushLog.d(tag, "params = $path")
            if (path.contains("extra_str")) {
                // The match is the first occurrence anywhere in the query, plus one character for
                // the '='. For example, the query "myextra_str=v" gives index 2, start 12, result
                // "v". All text up to the end of the query is taken.
                val startIndex = path.indexOf("extra_str") + "extra_str".length + 1
                if (path.length >= startIndex) {
                    postBack = path.substring(startIndex, path.length)
                }
            }
        }

        // Only a non-empty result is decoded; null or empty values come back unchanged.
        return if (TextUtils.isEmpty(postBack)) postBack else Uri.decode(postBack)
    }

    fun getIntParam(intent: Intent, name: String, defaultValue: Int): Int {
        return IntentUtils.getIntExtra(intent, name, defaultValue)
    }
    // endregion

    private object Holder {
        /**
         * A nested object is created on first access to `core`, so the single instance is built
         * lazily.
         */
        val core = PushCore()
    }

    companion object {
        private var tag = "TTPushManager"
        val core: PushCore
            get() = PushCore.Holder.core
    }
}
