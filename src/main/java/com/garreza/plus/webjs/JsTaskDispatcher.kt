/*
 * Keeps one process-wide dispatcher that turns bridge tags into tasks, runs them, and routes their
 * events back through a callback installed by attach. dispatch maps each tag either to a BaseTask
 * subclass or to a direct action, such as invoking the result callback, storing share data or
 * opening a deep link. A task gets the data as a JSON string and is executed unless it duplicates
 * the current task. Started tasks stay in pendingTasks until taskListener hears they finished or
 * detach cancels them. attach should come before dispatch, since forwarded results and the share
 * and title views read fields that are null until then.
 */
package com.garreza.plus.webjs

import android.app.Activity
import android.net.Uri
import com.garreza.plus.router.Router
import com.garreza.plus.share.ShareView
import com.garreza.plus.webjs.tasks.AppInstalledTask
import com.garreza.plus.webjs.tasks.BaseTask
import com.garreza.plus.webjs.tasks.ClientShareManager
import com.garreza.plus.webjs.tasks.DownloadAppTask
import com.garreza.plus.webjs.tasks.FeedBackTask
import com.garreza.plus.webjs.tasks.FeedBackUploadLog
import com.garreza.plus.webjs.tasks.GetNetworkTask
import com.garreza.plus.webjs.tasks.LaunchAppTask
import com.garreza.plus.webjs.tasks.SaveTask
import com.garreza.plus.webjs.tasks.SetPageTitleTask
import com.garreza.plus.webjs.tasks.ShareTask
import com.garreza.plus.webjs.tasks.H5ShareTask
import com.garreza.sweet.sdk.utils.Logger2
import org.json.JSONException
import org.json.JSONObject
import java.util.Vector

class JsTaskDispatcher private constructor() {

    /**
     * Set by attach and nulled by detach; while it is null, forwarded results are lost.
     */
    private var resultCallback: ((keyCode: String, eventResult: JSONObject, callBack: String) -> Unit)? =
        null
    /**
     * The most recently started task, used for duplicate checks and currentTaskStatus; a replaced
     * task is not cancelled and stays in pendingTasks.
     */
    private var currentTask: BaseTask? = null
    private var shareViewProvider: ShareViewProvider? = null
    private val pendingTasks = Vector<BaseTask>() //线程安全

    //Task状态监听
    private val taskListener = object : BaseTask.Callback2 {
        override fun sendEvent(keyCode: String, jsonResult: JSONObject, callbackFunc: String) {
            // Only these keys reach the page; events under LMSave, LMReportLog or any other key
            // are dropped.
            when (keyCode) {
                "getNetwork",
                "downloadApp",
                "launchApp",
                "isAppInstalled",
                "setPageTitle",
                "LMGetInfo",
                "LMShare",
                "LMMenuShare" -> {
                    resultCallback?.invoke(keyCode, jsonResult, callbackFunc)
                }
                else -> {
                    //Others discards the result

                }
            }
        }

        override fun onTaskFinished(success: Boolean, self: BaseTask) {
            removeTask(self)
            // currentTask is cleared only when the finished task matches it, so a newer task that
            // replaced it stays current.
            if (self.isDuplicate(currentTask)) {
                currentTask = null
            }
        }
    }

    /**
     * 绑定服务,回调
     * @param cb
     * @param shareViewProvider 分享view ,titleView
     */
    fun attach(cb: (keyCode: String, eventResult: JSONObject, callBack: String) -> Unit,
               shareViewProvider: ShareViewProvider?) {
        this.resultCallback = cb
        this.shareViewProvider = shareViewProvider
    }

    /**
     * 1解绑回调
     * 2取消所有正在执行的task
     */
    fun detach() {
        this.resultCallback = null
        this.shareViewProvider = null

        for (task in pendingTasks) {
            task.cancel()
        }

        pendingTasks.clear()
    }

    /**
     * 当前的task状态
     */
    val currentTaskStatus: Int?
        get() = currentTask?.type


    /**
     * 主动取消正在使用的task
     */
    fun cancelCurrentTask() {
        // Does nothing when no task is current; otherwise the task is cancelled and forgotten at
        // once, without waiting for onTaskFinished.
        currentTask?.run {
            cancel()
            removeTask(this)
            currentTask = null
        }
    }


    /**
     * 调用内部分享
     */
    fun startShare(activity: Activity, shareItemsLayout: ShareView) {
        // Reads the callback id that an earlier LMMenuShare dispatch stored in ClientShareManager,
        // so the share result answers that page call.
        val mCallBackId = ClientShareManager.getInstance().callbackId

        val task: BaseTask =
            ShareTask(activity, shareItemsLayout, this.taskListener, mCallBackId)

        // Unlike dispatch, this skips the duplicate check and replaces currentTask
        // unconditionally, with null params.
        task.setParams(null)
        currentTask = task
        addTask(task)
        currentTask?.execute()
    }


    /**
     * jsBridge 会调用这个方法
     * 1判断是否是同一个任务,否则创建新的任务
     */
    fun dispatch(
        code: String,
        data: JSONObject,
        activity: Activity? = null,
        callbackFunc: String? = null,
        extra1: String? = null,
        extra2: String? = null
    ) {
        Logger2.i(
            "JsTaskDispatcher", "code $code,dataStr ${data.toString()}," + "callbackFunc " + callbackFunc)

        var task: BaseTask? = null
        when (code) {
            "getNetwork" ->
                task = GetNetworkTask(activity, taskListener, callbackFunc)
            "LMSave" ->
                task = SaveTask(activity, taskListener)

            "setPageTitle" -> {
                // Receives a null text view when no provider is attached.
                task = SetPageTitleTask(activity, taskListener, shareViewProvider?.getTextView(), callbackFunc)
            }
            "LMMenuShare" ->
                ClientShareManager.getInstance().setShareData(data.toString(), callbackFunc)

            "LMShare" ->
                task = H5ShareTask(
                    activity, shareViewProvider?.getShareView(), taskListener, callbackFunc)

            "LMToggleMenuShare" ->
                resultCallback?.invoke(code, data, callbackFunc ?: "")
            "LMGetInfo" ->
                task = FeedBackTask(activity, taskListener, callbackFunc)
            "LMReportLog" ->
                task = FeedBackUploadLog(activity,taskListener)
            "LMCamera" -> {
            }
            "LMJumpToDeepLink" -> {
                //接入应用专有的跳转链接
                openDeepLink(data, extra1, extra2)
            }
            "isAppInstalled" ->
                task = AppInstalledTask(activity, taskListener, callbackFunc)

            "launchApp" ->
                task = LaunchAppTask(activity, taskListener, callbackFunc)
            "downloadApp" ->
                task = DownloadAppTask(activity, taskListener, callbackFunc)

            "closeWebView" ->
                resultCallback?.invoke(code, data, "")

        }

        if (task != null) {
            task.setParams(data.toString())
            // When currentTask.isDuplicate matches the new task, the new task is discarded before
            // execute and the running one is left as is.
            if (isCurrentTask(task)) {
                //不应该再重复操作了
            } else {
                // The task is made current and tracked before execute, so a finish event raised
                // during execute finds it in pendingTasks and clears currentTask.
                currentTask = task
                addTask(task)
                currentTask?.execute()
            }
        }
    }

    private fun isCurrentTask(task: BaseTask?): Boolean {
        return if (currentTask != null) {
            currentTask!!.isDuplicate(task)
        } else false
    }

    private fun removeTask(task: BaseTask?) {
        if (task != null) {
            pendingTasks.remove(task)
        }
    }

    private fun addTask(task: BaseTask) {
        pendingTasks.add(task)
    }

    private fun openDeepLink(data: JSONObject, source: String?, extra: String?): Boolean {
        try {
            // optString yields an empty string for a missing key, so an absent or empty deepLink
            // both return early without routing.
            var deepLink: String? = data.optString("deepLink").takeIf { it.isNotEmpty() } ?: return true

            var deepLinkUri = Uri.parse(deepLink)

            var arouter = Router.instance
            val routingInfo =
                arouter.routeByUri(deepLinkUri, "h5_deeplink", source, extra)

            // Nothing is opened when routeByUri returns null.
            routingInfo?.dispatch(
                null, null, null)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The holder object is initialized on first access, so the single instance is created lazily
     * through class initialization.
     */
    private object SingletonHolder {
        val dispatcher = JsTaskDispatcher()
    }

    companion object {

        fun getDispatcher(): JsTaskDispatcher {
            return JsTaskDispatcher.SingletonHolder.dispatcher
        }

    }
}
