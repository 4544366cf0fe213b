package com.lm.component.api.passport

import android.content.Context
import com.lm.component.api.passport.depend.IPassportLogger
import com.lm.component.api.passport.depend.IPassportNetwork
import com.lm.component.api.passport.depend.PassportConfig as PassportNetworkService

/**
 * Entry of the passport component for the host: init hands the settings, the host's network and
 * its logger to PassportClient.
 */
object PassportManager {

    fun init(config: PassportConfig, network: IPassportNetwork, logger: IPassportLogger) {
        PassportClient.initialize(config, NetworkService(network), logger)
    }

    /**
     * The host's network as PassportClient calls it: the version check at init adds the token
     * interceptor, a signed request is a JSON post, a fetch is a GET, and errors map to the
     * host's codes.
     */
    private class NetworkService(private val network: IPassportNetwork) : PassportNetworkService {
        override fun checkVersion() {
            network.addTokenInterceptor()
        }

        override fun signRequest(url: String, queryParams: Map<String, String>?): String {
            return network.postJson(url, queryParams)
        }

        override fun fetchUrl(url: String): String {
            return network.fetchSync(url)
        }

        override fun handleException(context: Context?, e: Throwable?): Int {
            return network.parseErrorCode(context, e)
        }
    }
}
