package com.lm.components.push.applog

import android.content.Context
import org.json.JSONObject

/**
 * Host-side hook into the app log layer; the listener passed to setListener is how device and
 * install id changes reach push setup.
 */
interface AppLogDepend {
    /**
     * Returns the installation ID.
     */
    val installId: String

    /**
     * Returns the USER ID.
     */
    val userId: String


    /**
     * Returns the server device ID.
     */
    val serverDeviceId: String

    /**
     * Returns the header map.
     */
    val headers: Map<String, String>


    /**
     * Tracks events.
     */
    fun trackEvent(context:Context, category: String, tag: String, label: String,
                   value: Long, extValue: Long, extras: JSONObject)

    /**
     * Tracks events V3.
     */
    fun onEventV3(eventName: String, jsonObject: JSONObject)


    /**
     * Set listener
     */
    fun setListener(listener: AppLogListener)

}
