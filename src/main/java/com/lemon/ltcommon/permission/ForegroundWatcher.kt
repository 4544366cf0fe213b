/*
 * Base class that turns ActivityStack's foreground events into onForeground and onBackground calls
 * on the main thread. Subclasses implement both and bracket their use with start and stop.
 */
package com.lemon.ltcommon.permission

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * App 前后台切换监听
 */
abstract class ForegroundWatcher() {
    private var disposable: Disposable? = null

    protected abstract fun onForeground(count: Int)
    protected abstract fun onBackground()

    fun start() {
        // Stopping first keeps only one subscription alive. Because the subject replays its latest
        // value, the current state is delivered right after subscribing.
        this.stop()
        disposable = ActivityStack
                .foregroundSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { foreground ->
                    when (foreground) {
                        true -> onForeground(ActivityStack.foregroundCount)
                        false -> onBackground()
                    }
                }
    }

    fun stop() {
        disposable?.dispose()
        disposable = null
    }
}
