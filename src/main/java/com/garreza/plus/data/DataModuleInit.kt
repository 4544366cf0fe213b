package com.garreza.plus.data

import android.app.Application
import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.netinit.AppNetworkEnvironment
import com.garreza.plus.netinit.NetModuleInit
import com.garreza.sweet.common.http.network.NetworkManager
import com.lm.components.network.ttnet.api.TtNetApiClient

/**
 * The data side of Application onCreate (main process): the network stack first, then event
 * reporting, which sends through it.
 */
object DataModuleInit {

    fun onAppCreate(application: Application) {
        NetModuleInit().init(application)
        NetworkManager.getInstance().init(AppNetworkEnvironment(application))
        PageReporter.getInstance().init(TtNetApiClient())
    }
}
