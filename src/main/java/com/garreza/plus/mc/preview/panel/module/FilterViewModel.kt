/*
 * Panel view model that binds observation to a single stored lifecycle owner instead of taking one
 * per call; storage and dispatch are inherited from BaseViewModel.
 */
package com.garreza.plus.mc.preview.panel.module

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair

class FilterViewModel : BaseViewModel() {
    var lifecycleOwner: LifecycleOwner? = null
    private val id = "Main"

    /**
     * lifecycleOwner must be assigned before this is called, or the !! throws a
     * NullPointerException.
     */
    fun observe(key: String, observer: Observer<KeyValuePair>, sticky: Boolean): BaseViewModel {
        return super.observe(lifecycleOwner!!, key, observer, sticky)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
