/*
 * Implements PushSettings over a key-value store. updateSettings copies the push_keepalive string
 * from incoming or locally read settings JSON into mStorage, and getPushConfig parses that string
 * into a PushConfig with Gson. Parsed values stay in mCachedSettings until an update for the key
 * removes them, so later reads do not parse again. When nothing is stored or parsing fails, a
 * DefaultPushConfigProvider built through mInstanceCreator supplies the value.
 */
package com.garreza.plus.settings

import com.garreza.plus.settings.push.DefaultPushConfigProvider
import com.garreza.plus.settings.push.PushConfig
import com.bytedance.news.common.service.manager.f
import com.bytedance.news.common.settings.api.d_2
import com.bytedance.news.common.settings.api.g
import com.bytedance.news.common.settings.runtime.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `PushSettings$$Impl`(private val mStorage: g?) :
        PushSettings {
    private var iEnsure: IEnsure? = null

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds the PushConfig for each key, and the value type is nullable so that a null entry can
     * be detected on read.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any?>()

    /**
     * Instance factory that only knows DefaultPushConfigProvider and returns null for any other
     * class.
     */
    private val mInstanceCreator = object : com.bytedance.news.common.settings.b.d_2 {
        override fun <T : Any?> E(c: Class<T>?): T? {
            if (c == DefaultPushConfigProvider::class.java) {
                return DefaultPushConfigProvider() as T
            }
            return null
        }
    }

    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2

    init {
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.ce(
                com.bytedance.news.common.settings.b.a_2.getContext())
        // iEnsure may stay null, so every report through it is guarded.
        iEnsure = f.z(IEnsure::class.java)
    }

    override fun updateSettings(update: d_2?) {
        val metaStore = h.cg(com.bytedance.news.common.settings.b.a_2.getContext())
        var json: d_2? = update
        // With no update passed, local JSON is read in only two cases. The first is when the value
        // metaStore holds for TYPE differs from VERSION, and then TYPE and VERSION are passed to
        // metaStore first. The second is when the av check for TYPE is true. Otherwise json stays
        // null and nothing is written.
        if (json == null) {
            if (`PushSettings$$Impl`.VERSION != metaStore.fE(
                    `PushSettings$$Impl`.TYPE)) {
                metaStore.A(
                        `PushSettings$$Impl`.TYPE, `PushSettings$$Impl`.VERSION)
                val localJson: d_2? = com.bytedance.news.common.settings.b.f.cf(
                        com.bytedance.news.common.settings.b.a_2.getContext()).fB("")
                json = localJson
            } else if (metaStore.av(`PushSettings$$Impl`.TYPE, "")) {
                val localJson: d_2? = com.bytedance.news.common.settings.b.f.cf(
                        com.bytedance.news.common.settings.b.a_2.getContext()).fB("")
                json = localJson
            }
        }
        // Without a storage object, or with a null json, both the storage and the cache stay
        // untouched.
        if (json != null && mStorage != null) {
            val settingsJson =
                    json.NE()
            if (settingsJson != null && settingsJson.has(`PushSettings$$Impl`.key_push_keepalive)) {
                mStorage.putString(
                        `PushSettings$$Impl`.key_push_keepalive,
                        settingsJson.optString(`PushSettings$$Impl`.key_push_keepalive))
                // Dropping the cached entry makes the next getPushConfig parse the new string
                // instead of returning the old PushConfig.
                mCachedSettings.remove(`PushSettings$$Impl`.key_push_keepalive)
            }
            // apply runs even when the key was absent, and then json's token is stored against
            // TYPE.
            mStorage.apply()
            metaStore.au(`PushSettings$$Impl`.TYPE, json.getToken())
        }
    }

    override fun getPushConfig(): PushConfig {
        mExposedManager.fy(key_push_keepalive)
        // A cached entry wins over storage. A cached null, which this method itself never stores,
        // is replaced by a fresh default and reported through iEnsure, but it is not written back.
        if (mCachedSettings.containsKey(key_push_keepalive)) {
            var value = mCachedSettings[key_push_keepalive] as PushConfig?
            if (value == null) {
                value = com.bytedance.news.common.settings.b.c_2.a(
                        DefaultPushConfigProvider::class.java, mInstanceCreator).createDefaultConfig()
                if (iEnsure != null) {
                    iEnsure?.ensureNotReachHere("value == null $key_push_keepalive")
                }
            }
            return value
        }

        var value: PushConfig
        // Storage is read only on a cache miss, and a missing storage object or key goes straight
        // to the default.
        if (mStorage != null && mStorage.contains(key_push_keepalive)) {
            val json = mStorage.getString(key_push_keepalive)
            try {
                // Any exception from Gson, including one from malformed JSON, falls back to the
                // default and reports the raw string.
                value = GSON.fromJson(json, object : TypeToken<PushConfig>() {}.type) as PushConfig
            } catch (e: Exception) {
                value = com.bytedance.news.common.settings.b.c_2.a(
                        DefaultPushConfigProvider::class.java, mInstanceCreator).createDefaultConfig()
                if (iEnsure != null) {
                    iEnsure?.ensureNotReachHere(e, "gson from json error$json")
                }
                e.printStackTrace()
            }

        } else {
            value = com.bytedance.news.common.settings.b.c_2.a(
                    DefaultPushConfigProvider::class.java, mInstanceCreator).createDefaultConfig()
        }

        // Parsed values and defaults are both cached, so a default chosen after a parse failure
        // stays until updateSettings removes the key.
        mCachedSettings[key_push_keepalive] = value
        return value
    }

    companion object {
        private val GSON = Gson()

        /**
         * updateSettings compares VERSION with the value metaStore holds for TYPE.
         */
        private val VERSION = 63957379
        private val TYPE = "push_keepalive_settings_com.garreza.plus.settings.PushSettings"
        private val key_push_keepalive = "push_keepalive"
    }
}
