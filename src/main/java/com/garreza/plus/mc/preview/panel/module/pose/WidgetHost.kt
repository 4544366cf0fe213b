package com.garreza.plus.mc.preview.panel.module.pose

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle

/**
 * What a widget asks of the screen that holds it: starting activities, the lifecycle owner and view
 * models. It is PoseHost with the names Widget forwards under; each pair of names
 * (getLifecycle/getLifecycleOwner, getViewModel with a factory/createViewModel) falls back on the
 * other, so a host gives one of each pair. Without options, startActivityForResult with options
 * starts the plain form.
 */
interface WidgetHost {
    fun startActivity(intent: Intent)

    fun startActivity(intent: Intent, options: Bundle?)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        startActivityForResult(intent, requestCode)
    }

    fun getLifecycle(): LifecycleOwner? = getLifecycleOwner()

    fun getLifecycleOwner(): LifecycleOwner? = getLifecycle()

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T?

    fun <T : ViewModel> getViewModel(clazz: Class<T>, factory: ViewModelProvider.Factory): T? =
        createViewModel(clazz, factory)

    fun <T : ViewModel> createViewModel(clazz: Class<T>, factory: ViewModelProvider.Factory): T? =
        getViewModel(clazz, factory)
}
