/*
 * Keeps the latest settings object and a list of registrars; each update is stored, then pushed to
 * every listener, and a listener added later receives the stored value at once.
 */
package com.lm.component.settings

import com.bytedance.news.common.settings.api.d_2
import com.bytedance.news.common.settings.e_2
import com.lm.component.settings.api.SettingsCallbackRegistrar

class ListenerRegistry : e_2 {
    private val list: MutableList<SettingsCallbackRegistrar> = ArrayList()
    private var settingsData: d_2? = null

    override fun a(data: d_2?) {
        settingsData = data
        for (listener in list) {
            listener.setCallback(data)
        }
    }

    fun addListener(listener: SettingsCallbackRegistrar) {
        // hand the latest settings to the new listener right away
        if (settingsData != null) {
            listener.setCallback(settingsData)
        }
        // A registrar added twice is called twice per update; removeListener drops only the first
        // entry.
        list.add(listener)
    }

    fun removeListener(listener: SettingsCallbackRegistrar) {
        list.remove(listener)
    }
}
