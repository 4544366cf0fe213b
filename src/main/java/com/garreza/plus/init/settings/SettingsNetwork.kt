/*
 * Supplies the settings component's network dependency by passing each URL to NetworkManager's
 * synchronous GET and returning its string unchanged.
 */
package com.garreza.plus.init.settings

import com.garreza.sweet.common.http.network.NetworkManager
import com.lm.component.settings.depend.ISettingsNetwork

internal class SettingsNetwork : ISettingsNetwork {
    override fun fetchSync(url: String): String {
        return NetworkManager.getInstance().excuteGetSync(url)
    }
}
