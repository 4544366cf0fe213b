/*
 * Exposes named calls that a web page can make through a JS bridge controller and turns each into
 * a JSONObject handed to the shared JsTaskDispatcher under the same tag string. registerBridge
 * must run before the page's calls reach these methods. unregisterBridge both unhooks this object
 * and detaches the dispatcher. Calls that expect an answer switch off the prompt callback and pass
 * their jsCallbackId along, so the reply reaches the page later through the dispatcher's result
 * callback instead of on return. The activity field, which may be null, is read at each call and
 * forwarded to most dispatches.
 */
package com.garreza.plus.webjs

import android.app.Activity
import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod
import com.bytedance.article.common.jsbridge.annotations.JsCallBackRes
import com.bytedance.article.common.jsbridge.annotations.JsParam
import com.ss.android.adwebview.JsbridgeController
import com.ss.android.adwebview.base.JsCallResult
import org.json.JSONObject

class JsBridgeApi(var activity: Activity?) {
    //注册js bridge 与js bridge controller进行关联
    fun registerBridge(jsbridgeController: JsbridgeController?) {
        jsbridgeController?.registerJsbridge(this)
    }

    /**
     * Js、Java  解绑
     */
    fun unregisterBridge(jsbridgeController: JsbridgeController?) {
        // The dispatcher is a process-wide singleton, so detaching here clears its result callback
        // and share provider and cancels its pending tasks for every caller, not only for this
        // bridge.
        jsbridgeController?.unRegisterJsbridge(this)
        //停止所有task调度器
        JsTaskDispatcher.getDispatcher().detach()
    }

    /**
     * 保存图片
     * Params 路径
     */
    @JsBridgeMethod(
        value = "LMSave",
        EA = "public"
    )
    fun savePic(@JsParam("fileName") fileName: String) {
        val tag = "LMSave"

        val data = JSONObject()
        data.put("fileName", fileName)

        // No callback id is passed, and the dispatcher's listener does not forward LMSave events,
        // so nothing is reported back to the page.
        JsTaskDispatcher.getDispatcher().dispatch(tag, data, activity)
    }

    /**
     * 分享接口
     * Params 路径
     */
    @JsBridgeMethod(
        value = "LMMenuShare",
        EA = "public"
    )
    fun clientShare(
        @JsParam("fileName") fileName: String,
        @JsParam("pageUrl") pageUrl: String,
        @JsParam("topic") topic: String,
        @JsParam("shareType") shareType: String,
        @JsParam("title") title: String,
        @JsParam("desc") desc: String,
        @JsParam("ImgPrev") imagePrev: String,
        @JsParam("hasEncode") flag: String,
        @JsCallBackRes jsCallBack: JsCallResult
    ) {
        val tag = "LMMenuShare"
        val data = JSONObject()
        data.put("fileName", fileName)
        data.put("pageUrl", pageUrl)
        data.put("topic", topic)
        data.put("shareType", shareType)
        data.put("title", title)
        data.put("desc", desc)
        data.put("ImgPrev", imagePrev)
        data.put("hasEncode", flag)
        // The dispatcher runs no task for this tag: it stores the data string and this callback id
        // in ClientShareManager, and a later startShare call hands that id to the ShareTask it
        // creates.
        jsCallBack.setIsSendCallbackPromptly(false)
        JsTaskDispatcher.getDispatcher()
            .dispatch(tag, data, activity, callbackFunc = jsCallBack.jsCallbackId)

    }

    @JsBridgeMethod(
        value = "LMCamera",
        EA = "public"
    )
    fun camera(
        @JsParam("cameraRatio") camera_ratio: Int,
        @JsParam("dataType") type: String,
        @JsCallBackRes callResult: JsCallResult
    ) {
        val data = JSONObject()
        data.put("data", "null")
        callResult.setIsSendCallbackPromptly(false)
    }

    /**
     * 当前页面显示分享图标
     */
    @JsBridgeMethod(
        value = "LMToggleMenuShare",
        EA = "public"
    )
    fun toggleMenuShare(
        @JsParam("isShow") isShow: Boolean,
        @JsCallBackRes callResult: JsCallResult
    ) {
        val data = JSONObject()
        data.put("isShow", isShow)
        callResult.setIsSendCallbackPromptly(false)

        val tag = "LMToggleMenuShare"
        // No activity is passed, because the dispatcher answers this tag by invoking its result
        // callback directly with this data, using the callback id or an empty string when it is
        // null.
        JsTaskDispatcher.getDispatcher().dispatch(tag, data, callbackFunc = callResult.jsCallbackId)
    }

    /**
     * H5 页面自定义分享时
     * Params 路径
     */
    @JsBridgeMethod(
        value = "LMShare",
        EA = "public"
    )
    fun h5Share(
        @JsParam("fileName") fileName: String,
        @JsParam("pageUrl") pageUrl: String,
        @JsParam("topic") topic: String,
        @JsParam("shareType") shareType: String,
        @JsParam("ImgPrev") imagePrev: String,
        @JsParam("title") title: String,
        @JsParam("desc") desc: String,
        @JsCallBackRes callResult: JsCallResult
    ) {
        val tag = "LMShare"
        val data = JSONObject()
        data.put("fileName", fileName)
        data.put("pageUrl", pageUrl)
        data.put("topic", topic)
        data.put("shareType", shareType)
        data.put("ImgPrev", imagePrev)
        data.put("title", title)
        data.put("desc", desc)
        callResult.setIsSendCallbackPromptly(false)

        // H5ShareTask gets its share view from the dispatcher's ShareViewProvider, so it receives
        // null until attach has supplied a provider.
        JsTaskDispatcher.getDispatcher().dispatch(tag, data, activity, callResult.jsCallbackId)
    }

    /**
     * 获取反馈信息
     */
    @JsBridgeMethod(
        value = "LMGetInfo",
        EA = "public"
    )
    fun getInfo(@JsCallBackRes callResult: JsCallResult) {
        val tag = "LMGetInfo"
        // The task data is an empty object, so the task's setParams receives "{}".
        val data = JSONObject()

        callResult.setIsSendCallbackPromptly(false)
        JsTaskDispatcher.getDispatcher().dispatch(tag, data, activity, callResult.jsCallbackId)
    }

    /**
     * 上传日志
     */
    @JsBridgeMethod(
            value = "LMReportLog",
            EA = "public"
    )
    fun reportLog(
            @JsParam("logfile_key") key: String,
            @JsParam("qiniu_token") token: String
    ) {
        val tag = "LMReportLog"
        val data = JSONObject()
        data.put("logfile_key",key)
        data.put("qiniu_token",token)
        // Like LMSave, no callback id goes along, and the dispatcher's listener does not forward
        // LMReportLog events.
        JsTaskDispatcher.getDispatcher().dispatch(tag, data, activity)
    }


    /**
     * 接入应用深度link跳转
     */
    @JsBridgeMethod(
        value = "LMJumpToDeepLink",
        EA = "public"
    )
    fun deepLink(
        @JsParam("deepLink") deepLink: String
    ) {
        val tag = "LMJumpToDeepLink"
        val data = JSONObject()
        data.put("deepLink", deepLink)
        // No activity or extras are passed, so openDeepLink routes with a null source and extra,
        // and it returns before parsing when deepLink is empty.
        JsTaskDispatcher.getDispatcher().dispatch(tag, data)
    }


    /**
     * 判断某个App是否安装
     */
    @JsBridgeMethod(value = "isAppInstalled", EA = "public")
    fun getAppIsInstalled(@JsParam("packageName") packageName: String,
                          @JsParam("openUrl") openUrl: String,
                          @JsCallBackRes jsCallBack: JsCallResult) {
        val tag = "isAppInstalled"

        val data = JSONObject()
        jsCallBack.setIsSendCallbackPromptly(false)
        // Only packageName is put into the task data.
        data.put("packageName", packageName)

        JsTaskDispatcher.getDispatcher()
            .dispatch(tag, data, activity, callbackFunc = jsCallBack.jsCallbackId)
    }

    /**
     * Unlike the other methods here, this one is registered with EA "protect"; its task's events
     * are forwarded under the launchApp key with this callback id.
     */
    @JsBridgeMethod(value = "launchApp", EA = "protect")
    fun launchApp(@JsParam("openUrl") openUrl: String,
                  @JsCallBackRes jsCallBack: JsCallResult) {
        val tag = "launchApp"

        val data = JSONObject()
        jsCallBack.setIsSendCallbackPromptly(false)
        data.put("openUrl", openUrl)

        JsTaskDispatcher.getDispatcher()
            .dispatch(tag, data, activity, callbackFunc = jsCallBack.jsCallbackId)
    }

    /**
     * 下载一个应用程序
     */
    @JsBridgeMethod(value = "downloadApp", EA = "public")
    fun downloadApp(@JsParam("downloadUrl") downloadUrl: String,
                    @JsCallBackRes jsCallBack: JsCallResult) {
        val tag = "downloadApp"

        val data = JSONObject()
        jsCallBack.setIsSendCallbackPromptly(false)
        data.put("downloadUrl", downloadUrl)

        JsTaskDispatcher.getDispatcher()
            .dispatch(tag, data, activity, callbackFunc = jsCallBack.jsCallbackId)
    }

}
