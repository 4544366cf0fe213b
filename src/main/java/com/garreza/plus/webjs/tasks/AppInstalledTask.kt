/*
 * Reports to the callback whether a given Android package is installed. setParams must run before
 * execute because it reads the package name from a JSON string. execute then replies with an
 * "isAppInstalled" event that carries 1 or 0 under "installed" and is tagged with callbackId.
 */
package com.garreza.plus.webjs.tasks

import android.app.Activity
import android.text.TextUtils
import com.lm.components.utils.AppUtils
import org.json.JSONObject

internal class AppInstalledTask(activity: Activity?, callback: BaseTask.Callback2, private val callbackId: String?) : BaseTask(activity, callback) {

    private var mPackageName: String? = null

    companion object {
        private const val TAG = "AppIsInstalledTask"
    }

    override fun execute() {
        // No reply is sent when the name is null or empty. That happens when params lack
        // "packageName", since optString then gives "", or when params fail to parse.
        if (!TextUtils.isEmpty(mPackageName)) {
            var isInstalled = 1

            if (AppUtils.isAppInstalled(mActivity, mPackageName)) {
                isInstalled = 1
            } else {
                isInstalled = 0
            }

            val ret = JSONObject()
            ret.put("installed", isInstalled)
            callback.sendEvent("isAppInstalled", ret, callbackId)
        }
    }

    override fun setParams(params: String?) {
        try {
            val paramsJson = JSONObject(params)
            mPackageName = paramsJson.optString("packageName")
        } catch (e: Exception) {

        }
    }

    override fun getType(): Int {
        return 8
    }

    override fun cancel() {}

    override fun isDuplicate(task: BaseTask?): Boolean {
        return false
    }
}
