/*
 * Picks the base url for each api path and joins the path onto it. Once, when the class
 * initializes, urlMap gets a host for every path: the https-prefixed custom IP from preferences
 * when one is set, otherwise the built-in hosts. The sweetcam.api.host system property then
 * overrides all of them. netUrlJson holds the "api" object from the settings json under
 * DOMAIN_KEY. On each lookup, getUrl prefers a host listed there under the path when host plus
 * path forms a web url, and otherwise falls back to urlMap. The alias getters, facade and INSTANCE
 * expose the same resolved values under other names.
 */
package com.garreza.sweet.common.url

import android.util.Patterns
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.sdk.utils.Logger2
import com.lm.components.utils.ParseUtils
import com.lm.components.utils.PrefUtils
import org.json.JSONObject

class ServerUrl {
    interface HostConstants {
        companion object {
            const val httpsScheme: String = "https://"
            const val defaultApiHost: String = "https://api2.app.example"
            const val stickerHost: String = "https://sticker-api3.app.example"
        }
    }

    /**
     * Each path string is three things at once: the key in urlMap, the key looked up in the
     * settings "api" object, and the suffix appended to the chosen host.
     */
    interface ApiPaths {
        companion object {
            const val ttUploadAuthPath: String = "/api/v1/guest/tt_upload_auth_v4"
            const val abTestConfigPath: String = "/api/v1/abtestconfig"
            const val posturePath: String = "/api/v1/posture"
            const val uploadTokenPath: String = "/api/v1/guest/uploadtoken"
            const val selfDefUploadPath: String = "/api/v1/selfdefupload.php"
            const val globalConfigPath: String = "/api/v1/globalconfig"
            const val androidConfigPath: String = "/api/v1/androidconfig"
            const val graffitiPath: String = "/ulike/v1/graffiti"
            const val beautyFilterPath: String = "/api/v2/beautyfilter"
        }
    }

    companion object MyUrlSet {
        private var DOMAIN_KEY = "beauty_me_api_domain"
        private val urlMap = mutableMapOf<String, String>()
        private var TAG = "UrlSetManager"
        /**
         * It is read on every lookup, so a value set later through setApiJson applies to all later
         * urls; null means every path falls back to urlMap.
         */
        private var netUrlJson: JSONObject?

        init {
            netUrlJson = null
            val customIp = PrefUtils.getString("beauty_pref_key_ip_list")
            val rootJson = TtSettings.getInstance().getSettingsJson(DOMAIN_KEY)
            netUrlJson = rootJson?.optJSONObject("api")
            Logger2.i(TAG, "netUrlJson is ${netUrlJson?.toString()}")
            val scheme = HostConstants.httpsScheme
            // A custom IP redirects every path, graffiti included; without one, graffiti alone
            // goes to the sticker host.
            if (!customIp.isNullOrEmpty()) {
                urlMap[ApiPaths.beautyFilterPath] = scheme + customIp
                urlMap[ApiPaths.ttUploadAuthPath] = scheme + customIp
                urlMap[ApiPaths.abTestConfigPath] = scheme + customIp
                urlMap[ApiPaths.posturePath] = scheme + customIp
                urlMap[ApiPaths.uploadTokenPath] = scheme + customIp
                urlMap[ApiPaths.selfDefUploadPath] = scheme + customIp
                urlMap[ApiPaths.globalConfigPath] = scheme + customIp
                urlMap[ApiPaths.androidConfigPath] = scheme + customIp
                urlMap[ApiPaths.graffitiPath] = scheme + customIp
            } else {
                urlMap[ApiPaths.beautyFilterPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.ttUploadAuthPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.abTestConfigPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.posturePath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.uploadTokenPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.selfDefUploadPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.globalConfigPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.androidConfigPath] = HostConstants.defaultApiHost
                urlMap[ApiPaths.graffitiPath] = HostConstants.stickerHost
            }
            // A run points every api path at a server of its own (e.g. "http://127.0.0.1:8080").
            System.getProperty("sweetcam.api.host")?.let { host -> urlMap.keys.forEach { urlMap[it] = host } }
        }

        /**
         * This url set under the names other modules reach it by (ServerUrl.facade,
         * ServerUrl.INSTANCE), and the urls under the names those modules call.
         */
        @JvmField
        val facade: MyUrlSet = this

        @JvmField
        val INSTANCE: MyUrlSet = this

        fun getUploadAuthUrl(): String = getTtUploadAuthUrl()

        fun getFileTokenUrl(): String = getUploadTokenUrl()

        fun getServerUrl(): String = getPostureUrl()

        fun getShareUploadUrl(): String = getSelfDefUploadUrl()

        fun getResourceRoot(): String = getGraffitiUrl()

        /** The effect and filter resource list the data provider requests. */
        fun getRequestUrl(): String = getBeautyFilterUrl()

        /**
         * The settings service's host (its path is added by TtSettingsUrls); a run points it at a
         * server of its own with sweetcam.settings.host (e.g. "http://127.0.0.1:8080").
         */
        fun getBaseUrl(): String = System.getProperty("sweetcam.settings.host") ?: "https://api3.app.example"

        fun getDomainKey(): String {
            return DOMAIN_KEY
        }


        /**
         * This returns the live map, not a copy, so writes through it change the fallback host
         * that later getUrl calls use.
         */
        fun getUrlMap(): MutableMap<String, String> {
            return urlMap
        }


        fun getTag(): String {
            return TAG
        }

        fun getApiJson(): JSONObject? {
            return netUrlJson
        }

        /**
         * Passing null drops all settings-provided hosts, and lookups go back to urlMap.
         */
        fun setApiJson(value: JSONObject?) {
            netUrlJson = value
        }

        fun getBeautyFilterUrl(): String {
            return getUrl(ApiPaths.beautyFilterPath)
        }

        fun getTtUploadAuthUrl(): String {
            return getUrl(ApiPaths.ttUploadAuthPath)
        }

        fun getAbTestConfigUrl(): String {
            return getUrl(ApiPaths.abTestConfigPath)
        }

        fun getPostureUrl(): String {
            return getUrl(ApiPaths.posturePath)
        }

        fun getUploadTokenUrl(): String {
            return getUrl(ApiPaths.uploadTokenPath)
        }

        fun getSelfDefUploadUrl(): String {
            return getUrl(ApiPaths.selfDefUploadPath)
        }

        fun getGlobalConfigUrl(): String {
            return getUrl(ApiPaths.globalConfigPath)
        }

        fun getAndroidConfigUrl(): String {
            return getUrl(ApiPaths.androidConfigPath)
        }

        fun getGraffitiUrl(): String {
            return getUrl(ApiPaths.graffitiPath)
        }

        // Uses the host from the settings json when it forms a valid url, otherwise the built-in host.
        private fun getUrl(keyApi: String): String {
            // optString gives an empty string for a missing key, so an absent entry ends up empty
            // rather than null.
            val host = netUrlJson?.optString(keyApi)?.trim()?.toString()
            val clean = if (!ParseUtils.isEmpty(host) && !Patterns.WEB_URL.matcher(host + keyApi).matches()) {
                Logger2.e(getTag(), "netUrlJson get mDomain but not matcher!!")
                null
            } else {
                host
            }
            // An empty or rejected host falls back to the entry urlMap got during init.
            val resolved = if (ParseUtils.isEmpty(clean)) urlMap[keyApi] else clean
            Logger2.i(getTag(), "$keyApi get url is: $resolved${keyApi}")
            return resolved + keyApi
        }

        /**
         * The settings host (sweetcam.settings.host when set), unaffected by the custom host or the
         * settings overrides.
         */
        fun getServiceSettingsUrl(): String {
            // The path ends in "?", so callers can append query parameters straight away.
            return getBaseUrl() + "/service/settings/v2/?"
        }
    }
}
