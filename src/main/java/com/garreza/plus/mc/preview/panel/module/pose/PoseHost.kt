/*
 * Declares what a pose widget's host must offer: starting activities with or without a request
 * code and options bundle, looking up a ViewModel by class (optionally through a factory), and a
 * lifecycle owner. The lookups may return null.
 */
package com.garreza.plus.mc.preview.panel.module.pose

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.os.Bundle

interface PoseHost {
    fun startActivity(intent: Intent)
    fun startActivity(intent: Intent, options: Bundle?)
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?)
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T?
    fun <T : ViewModel> getViewModel(modelClass: Class<T>, factory: ViewModelProvider.Factory): T?
    fun getLifecycle(): LifecycleOwner?
}
