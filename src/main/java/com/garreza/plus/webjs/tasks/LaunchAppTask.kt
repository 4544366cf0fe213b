/*
 * Opens another app on behalf of the web side, based on JSON parameters. A non-empty "openUrl"
 * wins: it is launched as an ACTION_VIEW intent, and a "launchApp" event with an empty body is
 * sent only when an activity accepted it. Otherwise a non-empty "packageName" is started through
 * its launch intent, and no event is sent in either case.
 */
package com.garreza.plus.webjs.tasks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import org.json.JSONObject

internal class LaunchAppTask(activity: Activity?, callback: BaseTask.Callback2, private val callbackId: String?) : BaseTask(activity, callback) {

    private var mOpenUrl: String? = null
    private var mPackageName: String? = null

    companion object {
        private const val TAG = "LaunchAppTask"
    }

    override fun execute() {
        // optString returns "" for a missing key, so this check covers both absent and empty
        // values.
        if (!TextUtils.isEmpty(mOpenUrl)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(mOpenUrl)
            try {
                mActivity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app handles the URL, the task returns quietly and the caller receives no
                // event.
                return
            }

            callback.sendEvent(
                    "launchApp",
                    JSONObject(),
                    callbackId)
        } else if (!TextUtils.isEmpty(mPackageName)) {
            val packageManager = mActivity.packageManager
            val intent = packageManager.getLaunchIntentForPackage(mPackageName!!)
            // no launch intent when the package is not installed
            if (intent != null) {
                mActivity.startActivity(intent)
            }
        }
    }

    /**
     * If the JSON cannot be parsed, both fields stay null and execute does nothing.
     */
    override fun setParams(params: String?) {
        try {
            val paramsJson = JSONObject(params)
            mOpenUrl = paramsJson.optString("openUrl")
            mPackageName = paramsJson.optString("packageName")
        } catch (e: Exception) {

        }
    }

    override fun getType(): Int {
        return 9
    }

    override fun cancel() {}

    override fun isDuplicate(task: BaseTask?): Boolean {
        return false
    }
}
