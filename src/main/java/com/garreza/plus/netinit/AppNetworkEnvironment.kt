package com.garreza.plus.netinit

import android.content.Context
import com.lm.components.network.ttnet.AppInfo
import com.lm.components.network.ttnet.NetworkEnvironment

/**
 * The app's network environment, which NetworkManager needs before any request: its app info is
 * the one the net module builds, read afresh at each call so ids that arrive later go along.
 */
class AppNetworkEnvironment(private val context: Context) : NetworkEnvironment() {

    override fun getNetworkClient(): AppInfo = NetModuleInit.buildNetConfig(context)

    // Every scene gives its full url (ServerUrl), so no base url is kept.
    override fun setBaseUrl(baseUrl: String) {
    }
}
