/*
 * Base for UI pieces driven by a lifecycle. Host calls and view-model creation are forwarded to
 * the WidgetHost set by attachHost, and the annotated methods run when the widget is registered as
 * a lifecycle observer. Without a host, every forwarding call does nothing and the getters return
 * null. The created flag tracks the span between ON_CREATE and ON_DESTROY.
 */
package com.garreza.plus.mc.preview.panel.module.pose

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.garreza.sweet.common.core.FuCore

abstract class Widget : LifecycleObserver, WidgetHost {

    protected var context: Context? = null
    protected var contentParent: ViewGroup? = null

    protected var contentView: View? = null

    protected var host: WidgetHost? = null

    /**
     * Forwarding methods have an effect only after this is called; passing null detaches the host.
     */
    fun attachHost(host: WidgetHost?) {
        this.host = host
    }

    override fun startActivity(intent: Intent) {
        host?.startActivity(intent)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        host?.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        host?.startActivityForResult(intent, requestCode)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        host?.startActivityForResult(intent, requestCode, options)
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        return host?.getLifecycleOwner()
    }

    //create ViewModel
    override fun <T : ViewModel> createViewModel(clazz: Class<T>, factory: ViewModelProvider.Factory): T? {
        // Returns null when no host is attached; otherwise it returns whatever the host produces
        // with the given factory.
        return host?.createViewModel<T>(clazz, factory)
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T? {
        return host?.getViewModel(clazz)
    }

    private var created: Boolean = false

    protected fun isCreated(): Boolean {
        return created
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        this.created = true
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        this.created = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    /**
     * Resolves the color against the context from FuCore, not the widget's context field, so it
     * works before that field is set.
     */
    protected fun getColor(id: Int): Int {
        return ContextCompat.getColor(FuCore.getCore().getContext(), id)
    }

    /**
     * 0 means no layout id; subclasses override this to supply one.
     */
    open fun getLayoutId(): Int {
        return 0
    }

    var viewModel: PostureViewModel? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }
}
