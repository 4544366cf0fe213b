package com.garreza.plus.netinit

import android.content.Context

/**
 * Base of the app's init modules (net, passport, push, settings, log, slardar). A module
 * overrides init, or initModule, which init runs.
 */
abstract class BaseNetModule {
    open fun init(context: Context) {
        initModule(context)
    }

    protected open fun initModule(context: Context) {
    }
}
