/*
 * One analytics back end's contract: activity lifecycle hooks, and event entry points that differ
 * by payload shape (string map, JSON, Bundle, HashMap). There is also a category/tag/label form in
 * onEvent and a named-event form in onEventV3.
 */
package com.lm.components.report

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

/**
 * One analytics back end: page lifecycle and events in the shapes the app sends them.
 */
interface Report {
    fun onActivityCreate(context: Context)

    fun onPause(context: Context)

    fun onResume(context: Context)

    fun reportEvent(eventId: String, argument: Map<String, String>?)

    fun reportJsonEvent(eventId: String, argument: JSONObject?)

    fun reportBundleEvent(eventId: String, bundle: Bundle?)

    fun reportHashMapEvent(eventId: String, argument: java.util.HashMap<String, Any>?)

    fun onEvent(
        context: Context?,
        category: String?,
        tag: String?,
        label: String?,
        value: Long?,
        extValue: Long?,
        params: JSONObject?
    )

    fun onEventV3(event: String, param: JSONObject)

    fun onEventV3Bundle(event: String, bundle: Bundle)
}
