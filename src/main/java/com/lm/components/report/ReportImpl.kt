/*
 * Sends events to TeaAgent/AppLog and is the Report that ReportFacade.init registers with
 * ReportDispatcher. Map-based events are copied into a JSONObject and then go through onEventV3,
 * while JSON and Bundle events go straight to AppLogNewUtils. Lifecycle calls go straight to
 * TeaAgent, and onEvent goes to AppLog. The four report methods each write two debug lines to
 * logger when it is set.
 */
package com.lm.components.report

import android.content.Context
import android.os.Bundle
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object ReportImpl : Report {

    private var TAG = "ReportImpl"
    /**
     * Set by ReportFacade.init; while it is null, the report methods skip logging.
     */
    var logger: ReportLogger? = null

    override fun onActivityCreate(context: Context) {
        TeaAgent.onActivityCreate(context)
    }

    override fun onPause(context: Context) {
        TeaAgent.onPause(context)
    }

    override fun onResume(context: Context) {
        TeaAgent.onResume(context)
    }

    /**
     * A null or empty map gives an empty JSONObject, and the event is still sent. Example: a map
     * of "page" to "home" sends {"page":"home"}.
     */
    override fun reportEvent(eventId: String, argument: Map<String, String>?) {
        val jsonObject = JSONObject()
        if (argument != null && !argument.isEmpty()) {
            // The try wraps the whole loop, so a JSONException stops copying at the failing key
            // and the partial object is still reported.
            try {
                for (key in argument.keys) {
                    jsonObject.put(key, argument[key] ?: "")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        logger?.d(TAG, "report---> eventId:$eventId\nargument:$jsonObject")
        logger?.d(TAG,
            "-------------------------------------------------------------------------------------------------"
        )
        onEventV3(eventId, jsonObject)
    }

    override fun reportJsonEvent(eventId: String, argument: JSONObject?) {
        logger?.d(TAG, "report---> eventId:$eventId\nargument:$argument\n")
        logger?.d(TAG,
            "-------------------------------------------------------------------------------------------------"
        )
        // argument is passed on as given, null included, with no conversion.
        AppLogNewUtils.onEventV3(eventId, argument)
    }

    override fun reportBundleEvent(eventId: String, bundle: Bundle?) {
        logger?.d(TAG, "report---> eventId:$eventId\nargument:$bundle\n")
        logger?.d(TAG,
            "-------------------------------------------------------------------------------------------------"
        )
        AppLogNewUtils.onEventV3Bundle(eventId, bundle)
    }

    /**
     * Uses the same conversion as reportEvent, but values may be of any type. JSONObject.put
     * rejects NaN or infinite numbers with JSONException, which ends the copy early.
     */
    override fun reportHashMapEvent(eventId: String, argument: HashMap<String, Any>?) {
        val jsonObject = JSONObject()
        if (argument != null && !argument.isEmpty()) {
            try {
                for (key in argument.keys) {
                    jsonObject.put(key, argument[key] ?: "")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        logger?.d(TAG, "report---> eventId:$eventId\nargument:$jsonObject")
        logger?.d(TAG,
            "-------------------------------------------------------------------------------------------------"
        )
        onEventV3(eventId, jsonObject)
    }

    override fun onEvent(
        context: Context?,
        category: String?,
        tag: String?,
        label: String?,
        value: Long?,
        extValue: Long?,
        params: JSONObject?
    ) {
        // A null value or extValue is sent as 0. Example: value = null and extValue = 7 pass 0 and
        // 7.
        AppLog.onEvent(context, category, tag, label, value ?: 0L, extValue ?: 0L, params)
    }

    /**
     * reportEvent and reportHashMapEvent also end here after converting their maps.
     */
    override fun onEventV3(event: String, param: JSONObject) {
        AppLogNewUtils.onEventV3(event, param)
    }

    override fun onEventV3Bundle(event: String, bundle: Bundle) {
        AppLogNewUtils.onEventV3Bundle(event, bundle)
    }
}
