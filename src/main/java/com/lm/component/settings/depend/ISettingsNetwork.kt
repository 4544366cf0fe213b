package com.lm.component.settings.depend

import com.lm.component.settings.api.SettingsResolver

/**
 * The host's network for the settings component: a settings URL is resolved by a plain GET.
 */
interface ISettingsNetwork : SettingsResolver {
    fun fetchSync(url: String): String

    override fun resolve(url: String): String {
        return fetchSync(url)
    }
}
