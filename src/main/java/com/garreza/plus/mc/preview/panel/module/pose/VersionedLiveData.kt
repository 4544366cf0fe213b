/*
 * Extends MutableLiveData so that observers can skip the value that was current when they
 * subscribed. setValue counts versions, and each wrapped observer forwards only values set after
 * its registration unless alwaysNotify is true.
 */
package com.garreza.plus.mc.preview.panel.module.pose

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import com.garreza.sweet.sdk.utils.Logger2

class VersionedLiveData<T> : MutableLiveData<T>() {

    private var version = -1

    @MainThread
    fun observe(owner: LifecycleOwner, observer: Observer<T>, alwaysNotify: Boolean = false) {
        super.observe(owner, VersionedObserver(version, observer, alwaysNotify))
    }

    @MainThread
    fun observeForever(observer: Observer<T>, alwaysNotify: Boolean = false) {
        super.observeForever(VersionedObserver(version, observer, alwaysNotify))
    }

    @MainThread
    override fun setValue(t: T?) {
        version++
        super.setValue(t)
    }

    inner class VersionedObserver<S>(
            private var initVersion: Int,
            private var observer: Observer<S>,
            private var alwaysNotify: Boolean
    ) : Observer<S> {
        // Equal to the observer it wraps, so removeObserver with that observer finds this wrapper.
        override fun equals(other: Any?): Boolean = other === this || other === observer

        override fun hashCode(): Int = observer.hashCode()

        override fun onChanged(t: S?) {
            Logger2.i("Widget", "PostureObserve onChanged called. initVersion $initVersion,latestVersion $version")
            // Example: after two setValue calls the version is 1. An observer added then stores 1,
            // so the replay of the current value is dropped, and the next setValue (version 2) is
            // forwarded.
            if (alwaysNotify || initVersion < version)
                observer.onChanged(t)
        }
    }
}
