/*
 * Keeps string-keyed values in dataMap and mirrors each one into its own VersionedLiveData of
 * KeyValuePair, which is created only when the key is first observed. The put family of methods
 * writes only on the main thread. When called from another thread, they post themselves to the
 * main thread and return at once, so the write happens later. Observing a key creates its LiveData
 * seeded with any value already stored, and later puts are pushed to it. onCleared drops both
 * maps.
 */
package com.garreza.plus.mc.preview.panel.module.base

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.support.annotation.MainThread
import android.text.TextUtils
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair
import com.garreza.plus.mc.preview.panel.module.pose.VersionedLiveData
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.ltcommon.permission.MainThreadUtils

abstract class BaseViewModel : ViewModel() {

    protected val dataMap = mutableMapOf<String, Any>()
    protected val liveDataMap = mutableMapOf<String, VersionedLiveData<KeyValuePair>>()

    /**
     * When called off the main thread, the whole bundle is posted and copied later. A null bundle
     * does nothing, and null values inside the bundle are skipped because dataMap holds only
     * non-null values.
     */
    fun putAll(bundle: Bundle?): BaseViewModel {
        if (!MainThreadUtils.isMainThread()) {
            MainThreadUtils.runOnMainThread {
                putAll(bundle)
            }
            return this
        }

        bundle?.let {
            it.keySet().forEach { key ->
                val value = it.get(key) ?: return@forEach
                put(key, value)
            }
        }
        return this
    }

    /**
     * Off the main thread, this returns before the value is stored, so an immediate get on that
     * thread may not see it.
     */
    fun put(key: String, value: Any): BaseViewModel {
        // 放到主线程执行
        if (!MainThreadUtils.isMainThread()) {
            MainThreadUtils.runOnMainThread {
                put(key, value!!)
            }
            return this
        }
        Logger2.i("Widget", "put key $key ,value $value")
        dataMap[key] = value
        // If no LiveData exists yet for the key, the value stays only in dataMap until
        // getOrCreateLiveData seeds a new LiveData with it.
        liveDataMap[key]?.value = KeyValuePair(key, value)
        return this
    }

    /**
     * put under the name the posture model uses: stored, and pushed on the main thread.
     */
    fun postData(key: String, value: Any): BaseViewModel {
        return put(key, value)
    }

    /**
     * The cast is unchecked, so asking for the wrong T fails where the result is used, not here. A
     * stored key returns its value and ignores defaultValue.
     */
    fun <T> get(key: String, defaultValue: T? = null): T? {
        return if (containsKey(key)) {
            dataMap[key] as T
        } else {
            defaultValue
        }
    }

    fun containsKey(key: String): Boolean {
        return dataMap.containsKey(key)
    }

    /**
     * need invoke on main thread.
     */
    @MainThread
    open fun observe(lifeCycleOwner: LifecycleOwner, key: String, observer: Observer<KeyValuePair>, sticky: Boolean = false): BaseViewModel {
        // An empty key is ignored and no LiveData is created for it.
        if (TextUtils.isEmpty(key))
            return this

        getOrCreateLiveData(key).observe(lifeCycleOwner, observer, sticky)
        return this
    }

    @MainThread
    fun observeKey(lifeCycleOwner: LifecycleOwner, key: String, observer: Observer<KeyValuePair>, sticky: Boolean = false): BaseViewModel {
        return observe(lifeCycleOwner, key, observer, sticky)
    }

    @MainThread
    fun observeForever(key: String, observer: Observer<KeyValuePair>, sticky: Boolean): BaseViewModel {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        getOrCreateLiveData(key).observeForever(observer, sticky)
        return this
    }

    /**
     * A null or empty key removes the observer from every key's LiveData. A named key with no
     * LiveData does nothing.
     */
    @MainThread
    fun removeObserverForKey(observer: Observer<KeyValuePair>, key: String? = null): BaseViewModel {
        if (TextUtils.isEmpty(key)) {
            for (liveData in liveDataMap.values) {
                liveData.removeObserver(observer)
            }
        } else {
            liveDataMap[key]?.removeObserver(observer)
        }
        return this
    }

    /**
     * For example, put("a", 1) with no observers stores the value only in dataMap. A later
     * observe("a") creates the LiveData holding KeyValuePair("a", 1) and registers it, so later
     * puts for "a" reach it.
     */
    private fun getOrCreateLiveData(key: String): VersionedLiveData<KeyValuePair> {
        return liveDataMap[key] ?: VersionedLiveData<KeyValuePair>().let {
            // if not created liveData and dataMap contains data, we should post the data into LiveData.
            if (dataMap.containsKey(key)) {
                it.value = KeyValuePair(key, dataMap[key]!!)
            }
            liveDataMap[key] = it
            it
        }
    }

    /**
     * After this call, get returns defaults and observing a key creates a fresh, empty LiveData.
     */
    override fun onCleared() {
        dataMap.clear()
        liveDataMap.clear()
    }
}
